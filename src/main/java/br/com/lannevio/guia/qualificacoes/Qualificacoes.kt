/*
 * Lists the qualification codes offered in the guide. Each code is tied to a string resource whose
 * text becomes its display label.
 */
package br.com.lannevio.guia.qualificacoes

import br.com.lannevio.Application

enum class Qualificacoes(val resid: Int) {
    A(com.solusappv2.R.string.qualificacoes_A),
    N(com.solusappv2.R.string.qualificacoes_N),
    P(com.solusappv2.R.string.qualificacoes_P),
    R(com.solusappv2.R.string.qualificacoes_R),
    E(com.solusappv2.R.string.qualificacoes_E),
    Q(com.solusappv2.R.string.qualificacoes_Q),
    G(com.solusappv2.R.string.qualificacoes_G),
    I(com.solusappv2.R.string.qualificacoes_I),
    D(com.solusappv2.R.string.qualificacoes_D),
    M(com.solusappv2.R.string.qualificacoes_M);

    /**
     * Resolves the label through the application context on every call, so no Activity is needed
     * to display a constant.
     */
    override fun toString(): String {
        return Application.getAppContext().getString(resid)
    }
}
