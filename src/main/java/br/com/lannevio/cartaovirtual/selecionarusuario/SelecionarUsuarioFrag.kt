/*
 * Builds and shows the list of active family-group members the user can pick from, grouped under
 * one title entry per plan. onViewCreated reads members from the DAOs, either contract by contract
 * when the client customization enables contract selection or all active ones at once. Each member
 * goes through incluiBeneficiario into the shared selecionarUsuarioList. Each titular is then
 * moved directly under its plan's title before the list is handed to SelecionarUsuarioListAdapter.
 */
package br.com.lannevio.cartaovirtual.selecionarusuario

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.persistencia.dao.ContratoDAO
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.to.ContratoTO
import br.com.lannevio.to.GrupoFamiliaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.widget.ListRecyclerFragmentBase

import com.solusappv2.R

/**
 * Classe responsável por controlar a exibição da lista de usuários disponíveis para seleção.
 */
class SelecionarUsuarioFrag : ListRecyclerFragmentBase() {

    /**
     * Ordered list of title and member entries. It is filled by incluiBeneficiario and reordered
     * in onViewCreated, so its final order is the order the adapter shows.
     */
    private var selecionarUsuarioList: MutableList<SelecionarUsuarioTO> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        init(inflater)
        // mainView is nullable; when it is null no color is set and onCreateView returns null.
        mainView?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.background_secundary_text))

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when the fragment is detached, leaving the list empty and the progress
        // indicator visible.
        val context = context ?: return
        val customizacao = CustomizacaoCliente(context)

        // With contract selection enabled, members are gathered per stored contract, so entries
        // follow the order of the contracts.
        if (customizacao.utilizacaSelecaoContratos){
            for (contratoPO in ContratoDAO(context).findAll()){
                val contratoTO: ContratoTO = contratoPO.contratoTO
                for (grupoFamiliaTO in GrupoFamiliaDAO(context)
                    .findAtivoByContrato(contratoTO.cdContrato)) {
                    incluiBeneficiario(grupoFamiliaTO)
                }
            }

        }else {
            for (grupoFamiliaTO: GrupoFamiliaTO in GrupoFamiliaDAO(context).findAtivo()){
                incluiBeneficiario(grupoFamiliaTO)
            }
        }

        // Collects only member entries flagged as titular into a separate list, so the loop below
        // can edit selecionarUsuarioList while iterating over this copy.
        val selectBeneficiary = selecionarUsuarioList
            .filter { !it.isTitle }
            .filter { it.grupoFamilia?.isTitular == true }.toMutableList()

        // Move cada titular para logo abaixo do título correspondente
        selectBeneficiary.forEach { selecionarUsuarioTO ->
            val oldIndexBeneficiary = selecionarUsuarioList.indexOf(selecionarUsuarioTO)

            if (oldIndexBeneficiary >= 0) {
                selecionarUsuarioList.removeAt(oldIndexBeneficiary)
                // Pairs each titular with the title of its own plan.
                val newIndexBeneficiary = selecionarUsuarioList.indexOfFirst {
                    it.isTitle && it.grupoFamilia?.plano == selecionarUsuarioTO.grupoFamilia?.plano
                }
                // Example: [Title(A), m1(A), tit(A)]: tit is removed from index 2, the title is
                // found at 0, and tit is inserted at 1, giving [Title(A), tit(A), m1(A)].
                selecionarUsuarioList.add(newIndexBeneficiary + 1, selecionarUsuarioTO)
            }
        }

        val adapter = SelecionarUsuarioListAdapter(context, selecionarUsuarioList)

        listView?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            it.setHasFixedSize(true)
            it.adapter = adapter
        }

        // The progress indicator is hidden only after the adapter has been attached.
        progress?.setVisibility(View.GONE)
    }

    /**
     * Does nothing; the list is built only once, in onViewCreated.
     */
    override fun refresh() {
        //hook
    }

    private fun incluiBeneficiario(b: GrupoFamiliaTO) {
        val selecionarUsuario = SelecionarUsuarioTO()
        // The title entry carries the plan's first member, so plano lookups also work on titles.
        selecionarUsuario.isTitle = true
        selecionarUsuario.grupoFamilia = b

        // Inclui o título apenas uma vez por plano
        if (selecionarUsuarioList.find { it.grupoFamilia?.plano == b.plano } == null) {
            // The search also matches member entries, but a plan's title is always added before
            // its first member, so each plan gets exactly one title.
            selecionarUsuarioList.add(selecionarUsuario)
        }

        val beneficiario = SelecionarUsuarioTO()
        beneficiario.isTitle = false
        beneficiario.grupoFamilia = b
        // Every call adds one member entry, even when the same member is passed twice.
        selecionarUsuarioList.add(beneficiario)
    }

    companion object {

        /**
         * Método responsável por criar e retornar uma nova instância do fragment SelecionarUsuario.
         */
        fun newInstance(): SelecionarUsuarioFrag {
            return SelecionarUsuarioFrag()
        }
    }
}
