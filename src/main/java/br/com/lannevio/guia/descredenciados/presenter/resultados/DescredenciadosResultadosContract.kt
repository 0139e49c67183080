package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Prestador

/**
 * One tab of the results: the presenter searches with the filters and opens a provider's details.
 */
interface DescredenciadosResultadosContract {

    interface View {
        /**
         * A null list is allowed, so the view must handle it as well as an empty one.
         */
        fun notifyDataChanged(items: List<Descredenciados.Sumario.DescredenciadoSubstituto>?)
        fun showErro(text: String)
        fun callActivity(intent: Intent)
        fun showNoInternetConection()
    }

    interface Presenter {
        fun filter()
        /**
         * The provider may be null, so the presenter must check it before opening details.
         */
        fun exibirDetalhes(activity: FragmentActivity, prestador: Prestador?)
    }
}
