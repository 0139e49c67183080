/*
 * Hosts the user selection screen, supplying ContainerFragActivity with a title from string
 * resources and a new SelecionarUsuarioFrag as its content.
 */
package br.com.lannevio.cartaovirtual.selecionarusuario

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

import com.solusappv2.R

/**
 * Activity responsável por hospedar o fragment SelecionarUsuario.
 */
class SelecionarUsuarioActivity : ContainerFragActivity() {

    public override fun getActivityTitle(): String =
        getString(R.string.selecionar_usuario)

    public override fun getFragment(): Fragment =
        SelecionarUsuarioFrag.newInstance()
}
