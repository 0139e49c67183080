package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.content.Intent

import br.com.lannevio.guia.descredenciados.repository.to.OptionItem

/**
 * The options screen of one filter: the presenter loads the options, filters them by the search
 * text and returns the chosen one to the caller.
 */
interface DescredenciadosOpcoesContract {

    interface View {
        /**
         * A null list is allowed, so the view must handle it as well as an empty one.
         */
        fun notifyDataChanged(items: List<OptionItem>?)
        fun showErro(text: String)
        /**
         * The Intent is the result handed back to the screen that opened the options.
         */
        fun finishActivityWithResult(data: Intent)
    }

    interface Presenter {
        fun load()
        fun onItemSelected(item: OptionItem)
        fun filter(text: String)
    }
}
