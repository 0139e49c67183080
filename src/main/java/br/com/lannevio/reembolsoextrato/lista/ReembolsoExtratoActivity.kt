/*
 * Container activity for the reimbursement statement: its title is the client-customized name for
 * EXTRATOREEMBOLSO, and its fragment is the ReembolsoFrag of this package, built from the intent's
 * extras.
 */
package br.com.lannevio.reembolsoextrato.lista

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente

class ReembolsoExtratoActivity : ContainerFragActivity() {
    override fun getActivityTitle(): String {
        val customizacao = CustomizacaoCliente(this)
        return customizacao.getTituloFuncionalidade(FuncionalidadeTP.EXTRATOREEMBOLSO)
    }

    override fun getFragment(): Fragment {
        val extras = this.intent.extras
        return ReembolsoFrag.newInstance(extras)
    }
}
