package br.com.lannevio.cartaovirtual.cartao

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO

import com.solusappv2.R

/**
 * Activity responsável por ser o container para chamar o fragment Cartão Virtual.
 */
class CartaoVirtualActivity : ContainerFragActivity() {

    public override fun getActivityTitle(): String =
        getString(R.string.cartao_virtual)

    /**
     * A new fragment is built on each access from the extra written by open. If the extra is
     * absent, the fragment receives null.
     */
    public override fun getFragment(): Fragment =
        CartaoVirtualFragment.newInstance(
            intent?.extras?.getParcelable<SelecionarUsuarioTO>(TAG_SELECIONAR_USUARIO) as? SelecionarUsuarioTO
        )

    companion object {

        // This key must be the same in open and in fragment, because it links the two through the
        // Intent.
        private const val TAG_SELECIONAR_USUARIO = "selecionarUsuario"

        /**
         * Método responsável por chamar a activity Cartão Virtual.
         *
         * @param context contexto atual.
         * @param selecionarUsuarioTO [SelecionarUsuarioTO] contendo os dados do usuário que
         * será usado no cartão virtual
         */
        fun open(context: Context, selecionarUsuarioTO: SelecionarUsuarioTO) {
            val intent = Intent(context, CartaoVirtualActivity::class.java)

            // SelecionarUsuarioTO is Parcelable, which lets it travel in the Intent extras.
            intent.putExtra(TAG_SELECIONAR_USUARIO, selecionarUsuarioTO)

            // If the context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, and this
            // call does not add it.
            context.startActivity(intent)
        }
    }
}
