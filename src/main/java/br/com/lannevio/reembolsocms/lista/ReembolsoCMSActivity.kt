/*
 * Container activity for CMS reimbursements: its title is the client-customized name for
 * REEMBOLSOCMS, and its fragment is ReembolsoFrag built from the launching intent's extras, which
 * may be null.
 */
package br.com.lannevio.reembolsocms.lista

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente

class ReembolsoCMSActivity : ContainerFragActivity() {
    override fun getActivityTitle(): String {
        val customizacao = CustomizacaoCliente(this)
        return customizacao.getTituloFuncionalidade(FuncionalidadeTP.REEMBOLSOCMS)
    }

    override fun getFragment(): Fragment {
        val extras = this.intent.extras
        return ReembolsoFrag.newInstance(extras)
    }
}
