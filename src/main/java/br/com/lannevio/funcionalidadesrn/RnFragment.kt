/*
 * Supplies funcionalidadesRN as the component name that ReactFragment starts.
 */
package br.com.lannevio.funcionalidadesrn

class RnFragment : ReactFragment() {
    override val mainComponentName: String
        get() = "funcionalidadesRN"
}
