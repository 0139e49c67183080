package br.com.lannevio.funcionalidadesrn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.util.put

import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.solusappv2.R

/**
 * Hosts a React Native screen inside an AppCompat activity, forwarding lifecycle, back, menu,
 * activity results and permission results to the shared ReactInstanceManager.
 */
class ActivityRN : AppCompatActivity(), DefaultHardwareBackBtnHandler,
        PermissionAwareActivity {
    var mReactInstanceManager: ReactInstanceManager? = null


    companion object {
        const val ID_FUNC = "id"
        const val BASE_URL = "base_url"
        const val OBJECT_FUNC = "objectFunc"

        /**
         * The map travels as a Serializable extra under OBJECT_FUNC; ReactFragment later reads
         * only its ID_FUNC and BASE_URL keys.
         */
        fun open(activity: Activity, hashMap: HashMap<String, Any?>){
            val intent = Intent(activity, ActivityRN::class.java)
            intent.putExtra(OBJECT_FUNC, hashMap)

            activity.startActivity(intent)

        }
    }

    /** Um ReactInstanceManager é um singleton existente na instância da aplicação
     * em qual uma ReactApplication é contida. Ele gerencia toda a execução enquanto a ReactApplication
     * está funcionando, gerenciando módulos nativos, escutando mudanças de ciclos de vida,
     * criando e mantendo uma instância de react-native. Você deve usar a própria app application
     * ( ou o objeto que pertence a ele) para obter o ReactInstanceManager.
     * Você pode pensar nele como o painel de controle da sua aplicação react nativa.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // Now create react native
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rn)
        // The instance manager comes from the application's React host, so this activity shares it
        // with every other React screen rather than owning one.
        mReactInstanceManager = (application as br.com.lannevio.Application).reactNativeHost.reactInstanceManager
        supportActionBar?.hide()
        val reactFragment = RnFragment()
        val bundle = Bundle()
        // Copies the OBJECT_FUNC extra from the intent into the fragment arguments, where
        // ReactFragment looks for it; if the extra is missing, null is passed on.
        bundle.put(OBJECT_FUNC, intent.extras?.get(OBJECT_FUNC))
        reactFragment.arguments = bundle
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.rn_frame, reactFragment).commit()

    }

    /**
     * Keeps the listener so that onRequestPermissionsResult can hand the result back to React
     * Native.
     */
    override fun requestPermissions(permissions: Array<String>?, requestCode: Int, listener: PermissionListener) {
        mPermissionListener = listener
        requestPermissions(permissions as Array<String>, requestCode)
    }


    /**
     * Called by React Native when JS does not handle the back press, so it must go to super and
     * not back into onBackPressed, which would loop.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    /** Método Callback quando a nossa activity deixa de estar em primeiro plano.
     * Repassa a pausa para o mReactInstanceManager.
     */
    override fun onPause() {
        super.onPause()
        // Runs after super so the activity is already paused before React is told.
        mReactInstanceManager?.onHostPause(this)
    }


    /** Método callback realizado quando o contexto da nossa activity está em contato com o usuário.
     */
    override fun onResume() {
        super.onResume()
        // This activity is passed both as the host and as the back button handler, which makes
        // invokeDefaultOnBackPressed reachable.
        mReactInstanceManager?.onHostResume(this, this)
    }


    /** Apenas adicionando um modo o react-native lida com o botão voltar.
     * Sem mReactInstanceManager, usa o comportamento padrão.
     */
    override fun onBackPressed() {
        // With no instance manager, the ?: falls back to the system back behaviour.
        mReactInstanceManager?.onBackPressed() ?: super.onBackPressed()

    }

    /** Este método Callback é invocado quando o usuário
     * pressiona o botão de menu para produzir o menu de desenvolvimento. */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The menu key is always consumed here, even when there is no instance manager to show the
        // dialog.
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            mReactInstanceManager?.showDevOptionsDialog()
            true
        } else super.onKeyUp(keyCode, event)
    }


    /** Este callback é ativado quando nós chamamos startActivityForResult da nossa activity ou fragmento.
     * O resultado é repassado ao react-native.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super is not called, so results reach only React Native and not the hosted fragments.
        mReactInstanceManager?.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Listener dos pedidos de permissão do Android para coisas como acessar Câmera.
     */
    private var mPermissionListener: PermissionListener? = null

    /**
     * The listener is cleared only when it returns true; a listener returning false stays
     * registered for the next result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mPermissionListener != null) {
            if (mPermissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)!!) {
                mPermissionListener = null
            }
        }
    }

}
