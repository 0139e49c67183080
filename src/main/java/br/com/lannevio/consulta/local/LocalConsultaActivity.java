/*
 * Hosts a list fragment that asks the localDisponivel route for places, using the filter parcel
 * the caller put in the Intent, and returns the tapped place as the activity result. The fragment
 * receives the activity's whole extras bundle as its arguments. The caller must therefore start
 * this screen with "filtroPesquisaConsultaTO" and read the answer in its result handler.
 */
package br.com.lannevio.consulta.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.consulta.ListaConsultaFrag;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.util.CustomizacaoCliente;

import java.util.Map;

/**
 * Lists the places where the filter's patient can book the chosen specialty; the tapped place
 * goes back to the caller under "LocalConsultaTO" with RESULT_OK.
 */
public class LocalConsultaActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        // The title comes from the operator's customisation, not from a fixed string resource.
        return new CustomizacaoCliente(this).getTxLocalAgendamento();
    }

    @Override
    public Fragment getFragment() {
        Frag fragment = new Frag();
        // Handing over the full extras is what lets getParametros find the filter in
        // requireArguments().
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class Frag extends ListaConsultaFrag<LocalConsultaTO> {
        @Override
        protected String getRoute() {
            return "webservice/routing/localDisponivel";
        }

        @Override
        protected Map<String, String> getParametros() {
            // Builds the request through the inherited getParametros(filtroTO) overload, the same
            // call PrestadorConsultaActivity makes. Both routes therefore receive parameters built
            // from the filter in the same way.
            PesquisaConsultaFiltroTO filtroTO = requireArguments().getParcelable("filtroPesquisaConsultaTO");
            return getParametros(filtroTO);
        }

        @Override
        protected Class<LocalConsultaTO> getTipo() {
            return LocalConsultaTO.class;
        }

        @Override
        protected String getTexto(LocalConsultaTO item) {
            return item.getDescricao();
        }

        @Override
        protected void onItemSelected(LocalConsultaTO item) {
            Intent intent = new Intent();
            // The cast selects the Parcelable overload of putExtra. The caller reads the place
            // back under this same key.
            intent.putExtra("LocalConsultaTO", (Parcelable) item);
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        }
    }
}
