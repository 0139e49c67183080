/*
 * Hosts a list fragment that posts the default request parameters plus the patient's registration
 * to the meusAgendamentos route. It reads the records from data.agendamentos and shows each one as
 * multi-line text. The patient comes from the activity's extras, which become the fragment's
 * arguments. Rows lead nowhere, because onItemSelected is empty.
 */
package br.com.lannevio.consulta.marcadas;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.consulta.ListaConsultaFrag;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.RequestHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The appointments booked for the patient passed as "GrupoFamiliaTOParam", from the scheduling
 * webservice's meusAgendamentos route (the one the check-in list reads).
 */
public class MarcadasActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getMeusAgendamentos();
    }

    @Override
    public Fragment getFragment() {
        Frag fragment = new Frag();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class Frag extends ListaConsultaFrag<ConsultaMarcadaTO> {
        @Override
        protected String getRoute() {
            return "webservice/routing/meusAgendamentos";
        }

        @Override
        protected Map<String, String> getParametros() {
            Map<String, String> parametros = new HashMap<>();
            // The default parameters go in first, so a GRU_FAM_MAT key put afterwards replaces any
            // value the defaults held under the same key.
            new RequestHelper(getContext()).addDefaultParameters(parametros);
            GrupoFamiliaTO pacienteTO = requireArguments().getParcelable("GrupoFamiliaTOParam");
            // A missing patient sends an empty registration rather than failing on a null.
            parametros.put("GRU_FAM_MAT", pacienteTO == null ? "" : pacienteTO.getMatricula());
            return parametros;
        }

        /** This route answers {status, data: {agendamentos, link}, criticaList}. */
        @Override
        protected JsonNode getRegistros(JsonNode resposta) {
            // Jackson's path() never returns null. A reply without data or agendamentos yields a
            // missing node instead of throwing an exception.
            return resposta.path("data").path("agendamentos");
        }

        @Override
        protected Class<ConsultaMarcadaTO> getTipo() {
            return ConsultaMarcadaTO.class;
        }

        @Override
        protected String getTexto(ConsultaMarcadaTO item) {
            // The inner merge joins date and time with a space to form the first line. The outer
            // merge puts patient, specialty, provider, place and address each on its own line
            // below it.
            return StringHelper.mergeSeparator("\n", StringHelper.mergeSeparator(" ", item.getData(), item.getHora()),
                    item.getPaciente(), item.getEspecialidade(), item.getPrestador(), item.getLocal(), item.getEndereco());
        }

        @Override
        protected void onItemSelected(ConsultaMarcadaTO item) {
        }
    }
}
