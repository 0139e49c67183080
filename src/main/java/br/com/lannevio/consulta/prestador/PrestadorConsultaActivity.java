/*
 * Hosts a list fragment that sends the search filter from the Intent's extras to the
 * prestadorDisponivel route. Each provider is shown as its name with its description below.
 * Tapping a provider leaves this screen as it is.
 */
package br.com.lannevio.consulta.prestador;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.consulta.ListaConsultaFrag;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.solusappv2.R;

import java.util.Map;

/**
 * The appointment search's results: the providers with appointments free for the filter passed
 * as "filtroPesquisaConsultaTO".
 */
public class PrestadorConsultaActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        return getString(R.string.prestadores);
    }

    @Override
    public Fragment getFragment() {
        Frag fragment = new Frag();
        fragment.setArguments(getIntent().getExtras());
        // The returned fragment reads "filtroPesquisaConsultaTO" from these arguments in
        // getParametros.
        return fragment;
    }

    public static class Frag extends ListaConsultaFrag<PrestadorConsultaTO> {
        @Override
        protected String getRoute() {
            return "webservice/routing/prestadorDisponivel";
        }

        @Override
        protected Map<String, String> getParametros() {
            PesquisaConsultaFiltroTO filtroTO = requireArguments().getParcelable("filtroPesquisaConsultaTO");
            // Uses the same inherited parameter builder as LocalConsultaActivity, so both routes
            // receive the filter in the same form.
            return getParametros(filtroTO);
        }

        @Override
        protected Class<PrestadorConsultaTO> getTipo() {
            return PrestadorConsultaTO.class;
        }

        @Override
        protected String getTexto(PrestadorConsultaTO item) {
            // The name and description become two lines joined by a newline.
            return StringHelper.mergeSeparator("\n", item.getNome(), item.getDescricao());
        }

        @Override
        protected void onItemSelected(PrestadorConsultaTO item) {
        }
    }
}
