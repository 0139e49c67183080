/*
 * Hosts the option-selection fragment in a container activity, handing the launching intent's
 * extras to the fragment as its arguments and titling the action bar from one of those extras.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

class DescredenciadosOpcoesActivity : ContainerFragActivity() {

    companion object {
        const val KEY_FILTROS = "filtros"
        const val KEY_TIPO_FILTRO = "filtro"
        const val KEY_TITLE = "title"
        const val KEY_SELECTED_ITEM = "optionItem"
    }

    override fun onStart() {
        super.onStart()
        // When the intent carries no title extra, the bar shows "Selecione", the same text
        // getActivityTitle returns.
        supportActionBar?.title = intent?.extras?.getString(KEY_TITLE) ?: "Selecione"
    }

    override fun getFragment(): Fragment =
        DescredenciadosOpcoesFragment().apply {
            arguments = intent.extras
        }

    override fun getActivityTitle(): String = "Selecione"
}
