/*
 * Presents one results tab: it reads the filters and a tab type from its arguments, loads the list
 * through DescredenciadosService and hands the view a list narrowed by that type. Both filter and
 * exibirDetalhes first check connectivity and stop with a no-internet message when offline. The
 * filtros object is shared state: exibirDetalhes writes the chosen provider id into it before
 * passing it to the details screen.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import br.com.lannevio.Application
import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.presenter.detalhes.DescredenciadosDetalhesActivity
import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.Prestador
import br.com.lannevio.guia.descredenciados.service.DescredenciadosService

class DescredenciadosResultadosPresenter(var view: DescredenciadosResultadosContract.View?, var arguments: Bundle?) :
	DescredenciadosResultadosContract.Presenter {

	private val service = DescredenciadosService()
	private var filtros : FiltrosTO? = this.arguments?.getSerializable("filtros") as? FiltrosTO
	/**
	 * Defaults to 0, the show-everything case, when there are no arguments or no "tipo" key.
	 */
	private var tipo : Int = this.arguments?.getInt("tipo") ?: 0

	override fun filter() {
		if (!FragmentExtended.isOnline(Application.getAppContext())) {
			this.view?.showNoInternetConection()
			return
		}

		// The result arrives through onSuccess or onFailure, so the view is updated only from
		// those callbacks.
		this.service.descredenciados(filtros, onSuccess, onFailure)
	}

	/**
	 * With tipo 1, entries are kept only when substituto is set. If sumario or its lista is null,
	 * the view receives null.
	 */
	private val onSuccess : (Descredenciados.Sumario?) -> Unit = { sumario ->
		val list = when(tipo) {
			1 -> sumario?.lista?.filter { it.substituto != null } // Substituições
			2 -> sumario?.lista?.filter { it.substituto == null } // Descredenciados
			else -> sumario?.lista // Todos
		}

		this.view?.notifyDataChanged(list)
	}

	/**
	 * The throwable is ignored, and every failure shows the same message.
	 */
	private val onFailure: (Throwable?) -> Unit = {
		this.view?.showErro("Falha ao carregar informações")
	}

	override fun exibirDetalhes(activity: FragmentActivity, prestador: Prestador?) {
		if (!FragmentExtended.isOnline(Application.getAppContext())) {
			this.view?.showNoInternetConection()
			return
		}

		val intent = Intent(activity, DescredenciadosDetalhesActivity::class.java)
		// The same filtros instance is later sent by filter, so it keeps the last chosen id. When
		// filtros is null, no id is set and the extra is null.
		this.filtros?.idPrestador = prestador?.id
		intent.putExtra("filtros", this.filtros)
		this.view?.callActivity(intent)
	}
}
