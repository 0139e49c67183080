package br.com.lannevio.funcionalidadesrn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import br.com.lannevio.funcionalidadesrn.ActivityRN.Companion.BASE_URL
import br.com.lannevio.funcionalidadesrn.ActivityRN.Companion.ID_FUNC
import br.com.lannevio.funcionalidadesrn.ActivityRN.Companion.OBJECT_FUNC
import br.com.lannevio.persistencia.dao.ConfiguracaoDAO
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

/**
 * Classe ReactFragment responsavel por incializar uma nova aplicação de main component
 * para uma ReactInstanceManager. Em essência tudo que acontece nessa applicação
 * é gerenciada pelos mecanismos de controle do ReactInstanceManager.
 */
abstract class ReactFragment : Fragment() {
    /**
     * Created in onAttach and returned as the fragment view, so it exists before onCreateView
     * runs.
     */
    private var mReactRootView: ReactRootView? = null
    private var mReactInstanceManager: ReactInstanceManager? = null


    /**
     * Aqui nós definimos MainComponentName que é arbitrário.
     * como ele é conhecido pela aplicação de react-native.
     * No arquivo index.(android().Js() no primeiro parâmetro AppRegistry.registerComponent
     */
    abstract val mainComponentName: String


    /** Método callback chamado quando fragmento "ReactFragment" está vinculado
     * Nesse ponto, estamos assumindo que você tenha uma ReactApplication
     * E é dada por a getApplication(). Você deve gerenciar sua ciclo de vida para o ReactInstanceManager (rim)
     * pelo o limite desse callback.
     *
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        mReactRootView = ReactRootView(context)
        // Same shared instance manager as ActivityRN, taken from the application's React host.
        mReactInstanceManager = (requireActivity().application as br.com.lannevio.Application).reactNativeHost.reactInstanceManager
    }

    /**
     * Método callback chamado para realizar a criação da vista do fragmento
     * para nossa "ReactFragment" retorna seu react que tem a raiz.
     */

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): ReactRootView? {
        // This calls onCreate, not onCreateView, and the root view is returned without using the
        // inflater.
        super.onCreate(savedInstanceState)
        return mReactRootView
    }

    /**
     * Método callback chamado como o contexto estar habilitado, isso é, que o fragmento
     * tem uma activity do pais e que a activity-filha do método onCreate() atado é completada.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = Bundle()
        // Its result is discarded.
        GrupoFamiliaDAO(context).findLogado()
        val configDao = ConfiguracaoDAO(context)
        val configuracao = configDao.get()
        val listDependentes = ArrayList<Any?>()

        // Each active family member adds its stored login JSON, so JS receives them as a list.
        for (grupoFamilia in GrupoFamiliaDAO(context).findAtivo()) {
            listDependentes.add(grupoFamilia.jsonRetornoLogin)
        }

        val gson = Gson()
        val json = JSONObject()

        // A JSONException skips the remaining putString calls, so the app starts with only the
        // keys already written.
        try {
            val extra = arguments?.get(OBJECT_FUNC)
            if (extra != null) {
                // The cast depends on open() having put a HashMap under OBJECT_FUNC; without that
                // extra, "funcionalidade" is sent as an empty JSON object.
                val objeto = extra as HashMap<*, *>?
                json.put(ID_FUNC, objeto!![ID_FUNC])
                json.put(BASE_URL, objeto[BASE_URL])
            }
            println(gson.toJson(listDependentes))
            bundle.putString("beneficiarios", gson.toJson(listDependentes))
            bundle.putString("funcionalidade", json.toString())
            bundle.putString("configurador", configuracao.json)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The bundle becomes the initial props of the JS component registered under
        // mainComponentName.
        mReactRootView!!.startReactApplication(mReactInstanceManager, mainComponentName, bundle)
    }

    override fun onDestroyView() {
        mReactRootView?.unmountReactApplication()
        super.onDestroyView()
    }

}
