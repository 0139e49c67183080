/*
 * Shows a specialty's services as a list and returns the tapped one to the caller. The activity
 * takes its title from the specialty's description and hands its Intent extras to the inner list
 * fragment. The fragment reads the service list from those arguments and shows each service's
 * description. On a tap it sets the result and closes the activity.
 */
package br.com.lannevio.saobernardo.servico;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.consulta.ListaConsultaFrag;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;

import com.solusappv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the services of a specialty, passed as "EspecialidadeServicoListaTO"; the tapped
 * service goes back under "EspecialidadeServicoTO" with RESULT_OK.
 */
public class ServicoSaoBernardoActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        EspecialidadeConsultaTO especialidadeTO = getIntent().getParcelableExtra("EspecialidadeConsultaTO");
        // Without the specialty or its description, the generic services title is used.
        return especialidadeTO != null && especialidadeTO.getDescricao() != null ? especialidadeTO.getDescricao() : getString(R.string.servicos);
    }

    @Override
    public Fragment getFragment() {
        Frag fragment = new Frag();
        // The extras become the fragment's arguments, which is where carregar finds the list.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class Frag extends ListaConsultaFrag<EspecialidadeServicoTO> {
        @Override
        @SuppressWarnings("unchecked")
        protected void carregar() {
            List<EspecialidadeServicoTO> servicos = (List<EspecialidadeServicoTO>) requireArguments().getSerializable("EspecialidadeServicoListaTO");
            // A missing list shows as an empty one rather than failing.
            mostrar(servicos == null ? new ArrayList<EspecialidadeServicoTO>() : servicos);
        }

        @Override
        protected String getTexto(EspecialidadeServicoTO item) {
            return item.getDescricao();
        }

        @Override
        protected void onItemSelected(EspecialidadeServicoTO item) {
            Intent intent = new Intent();
            // The cast picks the Parcelable overload of putExtra.
            intent.putExtra("EspecialidadeServicoTO", (Parcelable) item);
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        }
    }
}
