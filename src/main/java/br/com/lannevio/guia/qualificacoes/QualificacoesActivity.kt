/*
 * Hosts a QualificacoesFragment in the shared container screen under a fixed title. The fragment
 * receives this activity's intent extras as its arguments.
 */
package br.com.lannevio.guia.qualificacoes

import androidx.fragment.app.Fragment
import br.com.lannevio.ContainerFragActivity

class QualificacoesActivity : ContainerFragActivity() {
    override fun getFragment(): Fragment {
        return QualificacoesFragment().apply { arguments = intent.extras }
    }

    override fun getActivityTitle(): String {
        return "Qualificações"
    }

    companion object {
        const val KEY_FILTROS_QUALIFICACOES = "qualificacoes_filtros"
    }
}
