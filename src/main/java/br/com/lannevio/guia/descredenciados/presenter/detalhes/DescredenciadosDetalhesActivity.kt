/*
 * Hosts DescredenciadosDetalhesFragment under the title "Detalhes". It passes the launching
 * Intent's extras through as the fragment arguments that its presenter reads.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

class DescredenciadosDetalhesActivity : ContainerFragActivity() {

    companion object {
        const val KEY_FILTROS = "filtros"
    }

    override fun getFragment(): Fragment = DescredenciadosDetalhesFragment().also {
        it.arguments = intent.extras
    }

    override fun getActivityTitle() = "Detalhes"

}
