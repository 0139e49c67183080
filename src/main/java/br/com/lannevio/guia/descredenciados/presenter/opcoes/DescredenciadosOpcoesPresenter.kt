/*
 * Loads the option list for one search filter and lets the user narrow it and pick an item. The
 * filter kind and the current filter values come from the arguments bundle. load() sends the
 * filter values to the matching service call, and onSuccess trims, sorts and caches the list
 * before giving it to the view. filter() only searches that cached list, so it shows nothing until
 * a load has succeeded. A picked item goes back to the caller in a result intent.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.content.Intent
import android.os.Bundle
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.OptionItem
import br.com.lannevio.guia.descredenciados.service.DescredenciadosService

class DescredenciadosOpcoesPresenter(var view: DescredenciadosOpcoesContract.View?,
                                     var arguments: Bundle?): DescredenciadosOpcoesContract.Presenter {

    private val service = DescredenciadosService()
    private var items: List<OptionItem>? = null
    /**
     * The filter kind chosen here decides which service call load() makes; with no "filtro" key it
     * stays null and load() does nothing.
     */
    private var tipoFiltro = if (arguments?.containsKey("filtro") == true)
            arguments?.getSerializable("filtro") as DescredenciadosFiltros else null
    private var filtros = if (arguments?.containsKey("filtros") == true)
            arguments?.getSerializable("filtros") as FiltrosTO else null
    /**
     * An empty list shows the error and keeps the earlier items, while a null result falls to the
     * else branch and clears items.
     */
    private val onSuccess: (List<OptionItem>?) -> Unit = { result ->
        if (result?.isEmpty() == true) {
                view?.showErro("Não foram encontrados substitutos ou descredenciados para este plano/produto")
        } else {
                //remove espaços das extremidades dos títulos antes de ordenar
                result?.forEach { it.title = it.title?.trim() }
                // Titles are sorted after trimming, so " b" and "a" become "a", "b"; null titles
                // sort first.
                items = result?.sortedBy { it.title }

                view?.notifyDataChanged(items)
        }
    }
    private val onFailure: (Throwable?) -> Unit = { e ->
        view?.showErro( "Falha ao carregar informações")
    }

    override fun load() {
        when(tipoFiltro) {
            DescredenciadosFiltros.Estado -> service.estados(filtros, onSuccess, onFailure)
            DescredenciadosFiltros.Plano -> service.planos(filtros, onSuccess, onFailure)
            DescredenciadosFiltros.TipoPrestador -> service.tiposPrestador(filtros, onSuccess, onFailure)
            DescredenciadosFiltros.Especialidade -> service.especialidades(filtros, onSuccess, onFailure)
            else -> {}
        }
    }

    override fun onItemSelected(item: OptionItem) {
        val intent = Intent()
        intent.putExtra("optionItem", item)
        view?.finishActivityWithResult(intent)
    }

    override fun filter(text: String) {
        // The match ignores case and finds the text anywhere in the title, so "card" matches
        // "Cardiologia"; items with a null title never match.
        val filtered = items?.filter { it.title?.contains(text, true) == true }
        view?.notifyDataChanged(filtered)
    }
}
