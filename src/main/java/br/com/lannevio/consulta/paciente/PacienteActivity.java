package br.com.lannevio.consulta.paciente;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.consulta.ListaConsultaFrag;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;


/**
 * Picks the patient among the active members of the family group. With "paramNextScreen" (a
 * screen class) the patient is handed to that screen as "GrupoFamiliaTOParam"; otherwise it goes
 * back to the caller under the same key with RESULT_OK. PARAM_PACIENTE_WS and PARAM_DATA are the
 * extras some operators pass along ("1"/"0" and the filter date, yyyy-MM-dd).
 */
public class PacienteActivity extends ContainerFragActivity {
    public static final String PARAM_PACIENTE_WS = "paramPacienteWS";
    public static final String PARAM_DATA = "paramData";

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTxPacienteAgendamento();
    }

    @Override
    public Fragment getFragment() {
        Frag fragment = new Frag();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class Frag extends ListaConsultaFrag<GrupoFamiliaTO> {
        @Override
        protected void carregar() {
            // Reads the active members from local storage; this screen defines no route.
            mostrar(new GrupoFamiliaDAO(getContext()).findAtivo());
        }

        @Override
        protected String getTexto(GrupoFamiliaTO item) {
            return item.getNome();
        }

        @Override
        protected void onItemSelected(GrupoFamiliaTO item) {
            Activity activity = requireActivity();
            // Must be a Class stored as a Serializable extra; any other type throws
            // ClassCastException.
            Class<?> nextScreen = getArguments() == null ? null : (Class<?>) getArguments().getSerializable("paramNextScreen");
            if (nextScreen != null) {
                Intent intent = new Intent(activity, nextScreen);
                // Both paths use the same key, so either receiver reads the patient the same way.
                intent.putExtra("GrupoFamiliaTOParam", (Parcelable) item);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("GrupoFamiliaTOParam", (Parcelable) item);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            // Finishes in both cases. With a next screen the picker leaves the back stack, and the
            // caller gets no RESULT_OK.
            activity.finish();
        }
    }
}
