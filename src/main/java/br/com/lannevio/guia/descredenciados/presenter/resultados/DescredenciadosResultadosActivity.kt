/*
 * Container activity titled "Resultados" that shows the results view-pager, passing it the
 * launching intent's extras as its arguments.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import androidx.fragment.app.Fragment
import br.com.lannevio.ContainerFragActivity

class DescredenciadosResultadosActivity: ContainerFragActivity() {

    companion object {
        const val KEY_FILTROS = "filtros"
    }

    override fun getActivityTitle(): String = "Resultados"

    override fun getFragment(): Fragment = DescredenciadosResultadosViewPage().apply {
        arguments = intent.extras
    }
}
