package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.content.Context
import android.content.Intent

import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros

/**
 * The filters screen of the de-accredited providers search: each filter row opens its options
 * screen, whose result the presenter adds to the filters, and the search button opens the results.
 */
interface DescredenciadosFiltrosContract {

    interface View {
        fun callActivity(intent: Intent)
        fun callActivityForResult(intent: Intent, requestCode: Int)
        /**
         * One overload names the missing filter. The other is keyed by the request code of the
         * options screen whose result it concerns.
         */
        fun showErrorMessage(missingFilter: String)
        fun showErrorMessage(requestCode: Int)
        fun setSelectedFilterText(filtro: DescredenciadosFiltros, text: String)
        fun showNoInternetConection()
    }

    interface Presenter {
        fun onItemSelected(filtro: DescredenciadosFiltros, context: Context, intent: Intent)
        /**
         * data is nullable because an options screen closed without choosing returns no Intent.
         */
        fun adicionarFiltro(requestCode: Int, resultCode: Int, data: Intent?)
        /**
         * The context may be null, so implementations must check it before use.
         */
        fun buscarDescredenciados(activity: Context?)
    }
}
