/*
 * Keeps the disenrolled-provider search filters in one FiltrosTO and moves them between the filter
 * screen and its picker screens. onItemSelected checks connectivity and the current filters, then
 * opens a picker with the filter's ordinal as the request code. adicionarFiltro uses that same
 * code to store the returned choice, and selecting a filter clears the ones that come after it.
 * buscarDescredenciados runs the same checks and passes the whole filter object to
 * DescredenciadosResultadosActivity.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.app.Activity
import android.content.Context
import android.content.Intent
import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.presenter.resultados.DescredenciadosResultadosActivity
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.OptionItem
import br.com.lannevio.util.CustomizacaoCliente
import com.solusappv2.R
import java.io.Serializable

class DescredenciadosFiltrosPresenter(
		var view: DescredenciadosFiltrosContract.View? = null,
		var customizacaoCliente: CustomizacaoCliente? = null,
		var filtros: FiltrosTO = FiltrosTO()
) : DescredenciadosFiltrosContract.Presenter {

	override fun onItemSelected(filtro: DescredenciadosFiltros, context: Context, intent: Intent) {
		try {
			if (!FragmentExtended.isOnline(context)) {
				view?.showNoInternetConection()
			} else {
				// The local name shadows the property, so an injected CustomizacaoCliente is used
				// when present and a new one is built from the context otherwise.
				val customizacaoCliente = customizacaoCliente ?: CustomizacaoCliente(context)
				filtros.checkMissingFilters(context, customizacaoCliente, filtro)
				// Every picker gets the full current filter set, so a picker can narrow its
				// options by the choices already made.
				intent.putExtra("filtros", filtros as Serializable)
				// The ordinal becomes the request code so adicionarFiltro can tell which filter a
				// result belongs to; -1 is left for any constant not handled below.
				var requestCode = -1

				when (filtro) {
					DescredenciadosFiltros.Estado -> {
						intent.putExtra("filtro", DescredenciadosFiltros.Estado as Serializable)
						intent.putExtra("title", DescredenciadosFiltros.Estado.value(context, customizacaoCliente))
						requestCode = DescredenciadosFiltros.Estado.ordinal
					}

					DescredenciadosFiltros.Plano -> {
						intent.putExtra("filtro", DescredenciadosFiltros.Plano as Serializable)
						intent.putExtra("title", DescredenciadosFiltros.Plano.value(context, customizacaoCliente))
						requestCode = DescredenciadosFiltros.Plano.ordinal
					}

					DescredenciadosFiltros.TipoPrestador -> {
						intent.putExtra("filtro", DescredenciadosFiltros.TipoPrestador as Serializable)
						intent.putExtra("title", DescredenciadosFiltros.TipoPrestador.value(context, customizacaoCliente))
						requestCode = DescredenciadosFiltros.TipoPrestador.ordinal
					}

					DescredenciadosFiltros.Especialidade -> {
						intent.putExtra("filtro", DescredenciadosFiltros.Especialidade as Serializable)
						intent.putExtra("title", DescredenciadosFiltros.Especialidade.value(context, customizacaoCliente))
						requestCode = DescredenciadosFiltros.Especialidade.ordinal
					}

					DescredenciadosFiltros.NomePrestador -> {
						// The provider-name screen gets the current name to prefill instead of a
						// filter constant and title.
						intent.putExtra("nome", filtros.nomePrestador)
						requestCode = DescredenciadosFiltros.NomePrestador.ordinal
					}

					else -> {
					}
				}

				view?.callActivityForResult(intent, requestCode)
			}
		} catch (e: IllegalArgumentException) {
			// Any IllegalArgumentException thrown in the try block becomes an error message, with
			// a string resource used when the exception has no message.
			view?.showErrorMessage(e.message ?: context.getString(R.string.campo_obrigatorio_faltando))
		}
	}

	override fun adicionarFiltro(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode == Activity.RESULT_OK) {
			// The safe cast gives null when the extra is missing or of another type, so a result
			// with no item clears the chosen filter.
			val filtro = data?.getSerializableExtra("optionItem") as? OptionItem

			if (requestCode == DescredenciadosFiltros.Estado.ordinal) {
				// Choosing the same option again returns early, so the filters that depend on this
				// one are not reset.
				if (filtros.estado == filtro) {
					return
				}
				filtros.estado = filtro
				clearFilterBelow(DescredenciadosFiltros.Estado)
				view?.setSelectedFilterText(DescredenciadosFiltros.Estado, filtros.estado?.title ?: "")

			} else if (requestCode == DescredenciadosFiltros.Plano.ordinal) {
				if (filtros.plano == filtro) {
					return
				}
				filtros.plano = filtro
				clearFilterBelow(DescredenciadosFiltros.Plano)
				view?.setSelectedFilterText(DescredenciadosFiltros.Plano, filtros.plano?.title ?: "")

			} else if (requestCode == DescredenciadosFiltros.TipoPrestador.ordinal) {
				if (filtros.tipoPrestador == filtro) {
					return
				}
				filtros.tipoPrestador = filtro
				clearFilterBelow(DescredenciadosFiltros.TipoPrestador)
				view?.setSelectedFilterText(DescredenciadosFiltros.TipoPrestador, filtros.tipoPrestador?.title ?: "")

			} else if (requestCode == DescredenciadosFiltros.Especialidade.ordinal) {
				if (filtros.especialidade == filtro) {
					return
				}
				filtros.especialidade = filtro
				view?.setSelectedFilterText(DescredenciadosFiltros.Especialidade, filtros.especialidade?.title ?: "")

			} else if (requestCode == DescredenciadosFiltros.NomePrestador.ordinal) {
				val nomePrestador = data?.getStringExtra("nome")
				// An empty or missing name is stored as null, and the label then shows an empty
				// string.
				filtros.nomePrestador = if (nomePrestador?.isNotEmpty() == true) {
					nomePrestador
				} else {
					null
				}
				view?.setSelectedFilterText(DescredenciadosFiltros.NomePrestador, filtros.nomePrestador ?: "")
			}
		}
	}

	override fun buscarDescredenciados(activity: Context?) {
		try {
			if (!FragmentExtended.isOnline(activity)) {
				view?.showNoInternetConection()
			} else {
				filtros.checkMissingFilters(activity ?: throw NullPointerException(),
						customizacaoCliente ?: CustomizacaoCliente(activity))
				val intent = Intent(activity, DescredenciadosResultadosActivity::class.java)
				intent.putExtra("filtros", filtros as Serializable)
				view?.callActivity(intent)
			}
		} catch (e: IllegalArgumentException) {
			view?.showErrorMessage(e.message ?: activity!!.getString(R.string.campo_obrigatorio_faltando))
		}
	}

	// Resets every filter that comes after the given one, since they depend on it
	private fun clearFilterBelow(filtro: DescredenciadosFiltros) {

		// The recursion stops once the given filter is second to last; with N constants that is
		// ordinal N-2, so ordinal N-1 is the last field it clears.
		if (DescredenciadosFiltros.values().size == filtro.ordinal + 2) {
			return
		}

		val nextFilter = DescredenciadosFiltros.values()[filtro.ordinal + 1]
		// Only Plano, TipoPrestador and Especialidade have a field cleared here, and any other
		// constant is skipped but still recursed through.
		when (nextFilter) {
			DescredenciadosFiltros.Plano -> {
				filtros.plano = null
			}

			DescredenciadosFiltros.TipoPrestador -> {
				filtros.tipoPrestador = null
			}

			DescredenciadosFiltros.Especialidade -> {
				filtros.especialidade = null
			}

			else -> {
			}
		}
		clearFilterBelow(nextFilter)
	}

}
