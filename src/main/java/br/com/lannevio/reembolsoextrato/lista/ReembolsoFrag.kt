package br.com.lannevio.reembolsoextrato.lista

import android.os.Bundle

/**
 * The statement of the logged-in member's reimbursements, as the operator's services give it; shown as the
 * reimbursement list shows its own.
 */
class ReembolsoFrag : br.com.lannevio.reembolsocms.lista.ReembolsoFrag() {

    /**
     * Only the service differs. The request, parameters and display are inherited.
     */
    override val servico: String = "busca_extrato_reembolso.php"

    companion object {
        @JvmStatic
        fun newInstance(extras: Bundle?): ReembolsoFrag = ReembolsoFrag().apply { arguments = extras }
    }
}
