/*
 * Each time the view is created, it sets the dark background, builds CustomizacaoCliente and calls
 * carregar, which starts the inner Processo when online. Processo posts getParametros() to the
 * scheduling URL with the subclass's route. It reads status, criticaList and the rows that
 * getRegistros picks, converted to getTipo(). onPostExecute then shows an error dialog, the
 * criticisms (closing the screen afterwards) or the rows through mostrar. onDestroy cancels a
 * running load.
 */
package br.com.lannevio.consulta;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.CriticaTO;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solusappv2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list screen of the appointment booking: loads its rows from a route of the scheduling
 * webservice (customizacaoCliente.getUrlBaseAgendamento(), answers {status, registros, criticaList}
 * as the specialty list does), or shows rows it already has, and hands the tapped row to
 * onItemSelected.
 */
public abstract class ListaConsultaFrag<T> extends ListFragment {

    /**
     * Created in onCreateView before carregar, because Processo builds its URL from it on the
     * background thread.
     */
    protected CustomizacaoCliente customizacaoCliente;
    /**
     * The running load, kept so onDestroy can cancel it; null until carregar starts one.
     */
    private Processo processo;

    /**
     * Route of the scheduling webservice, e.g. "webservice/routing/especialidadeDisponivel", with
     * its parameters and the type of its rows: screens that load their rows override these three.
     */
    protected String getRoute() {
        return null;
    }

    protected Map<String, String> getParametros() {
        return null;
    }

    protected Class<T> getTipo() {
        return null;
    }

    /** The text of the item's row. */
    protected abstract String getTexto(T item);

    protected abstract void onItemSelected(T item);

    /**
     * The search filter's values under the keys of the scheduling webservice, as the specialty
     * list sends them.
     */
    protected static Map<String, String> getParametros(PesquisaConsultaFiltroTO filtroTO) {
        // A missing patient, specialty or location leaves its keys out, while DATA_DE is always
        // put, formatted as yyyy/MM/dd.
        Map<String, String> parametros = new HashMap<>();
        parametros.put("DATA_DE", DataHelper.format(filtroTO.getData(), "yyyy/MM/dd"));
        GrupoFamiliaTO pacienteTO = filtroTO.getPacienteTO();
        if (pacienteTO != null) {
            String idPlano = pacienteTO.getIdPlano();
            // getIdPlano wins; getIdPlanoJson is sent only when getIdPlano is null.
            parametros.put("CONV_ID", (idPlano == null) ? pacienteTO.getIdPlanoJson() : idPlano);
            parametros.put("PAC_MATR", pacienteTO.getMatricula());
            if (StringHelper.isNotBlank(pacienteTO.getMatriculaAntiga()))
                parametros.put("PAC_MATR_ANTIGO", pacienteTO.getMatriculaAntiga());
            parametros.put("integracao", pacienteTO.getObjetoIntegracao());
        }
        // With getUsaPrograma, the program's specialty replaces the consultation specialty.
        EspecialidadeConsultaTO especialidadeTO = filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO() : filtroTO.getEspecialidadeConsultaTO();
        if (especialidadeTO != null) {
            parametros.put("ESP_ID", especialidadeTO.getId());
            if (especialidadeTO.getIdProcedimento() != null)
                parametros.put("PROC_ID", especialidadeTO.getIdProcedimento());
            if (especialidadeTO.getPromocaoSaudeTOSelecionado() != null)
                parametros.put("PROMOCAO_ID", especialidadeTO.getPromocaoSaudeTOSelecionado().getId());
        }
        if (filtroTO.getLocalConsultaTO() != null) {
            // The location id goes out under both keys.
            parametros.put("UNI_ATE_ID", filtroTO.getLocalConsultaTO().getId());
            parametros.put("UNIDADE", filtroTO.getLocalConsultaTO().getId());
        }
        if (StringHelper.isNotBlank(filtroTO.getNome()))
            parametros.put("NOME", filtroTO.getNome());
        return parametros;
    }

    /** The rows of the answer; the "registros" list unless the route answers in another shape. */
    protected JsonNode getRegistros(JsonNode resposta) {
        return resposta.path("registros");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_dark));
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        // Runs on every view creation, so coming back to this fragment's view reloads the rows.
        carregar();
        return view;
    }

    /** Loads the rows from the webservice when online; offline only shows a toast. */
    protected void carregar() {
        if (FragmentExtended.isOnline(getActivity())) {
            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo);
        } else
            FragmentExtended.toastResource(getActivity(), R.string.offline);
    }

    protected void mostrar(List<T> lista) {
        // The row text comes from getTexto instead of the item's toString, which ArrayAdapter
        // would put in textView1.
        setListAdapter(new ArrayAdapter<T>(requireActivity(), R.layout.ly_item_listagem_1_linha, R.id.textView1, lista) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.textView1)).setText(getTexto(getItem(position)));
                return view;
            }
        });
        // The ListFragment shows this text while the list has no rows.
        setEmptyText(getString(R.string.nenhum_registro_encontrado));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        // The adapter is the one mostrar set, so its items are of type T.
        onItemSelected((T) l.getAdapter().getItem(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts doInBackground, and onPostExecute is then skipped in favour
        // of onCancelled.
        if (processo != null)
            processo.cancel(true);
    }

    /**
     * An inner class, not a static one, so it calls the fragment's getRoute, getParametros,
     * getTipo and getRegistros on the background thread.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoListaConsulta";
        private boolean status;
        private ArrayList<CriticaTO> criticaList;
        private List<T> registros;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                // Example: route "webservice/routing/especialidadeDisponivel" gives the base
                // followed by "?route=webservice/routing/especialidadeDisponivel". The route is
                // appended as given.
                String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=" + getRoute();
                String jsonString = new RequestHelper(getContext()).post(TAG, url, getParametros());
                JsonNode resposta = mapper.readTree(jsonString);
                // A missing status reads as false, which onPostExecute treats as a refusal.
                status = resposta.path("status").asBoolean();
                criticaList = mapper.convertValue(resposta.path("criticaList"),
                        mapper.getTypeFactory().constructCollectionType(ArrayList.class, CriticaTO.class));
                registros = mapper.convertValue(getRegistros(resposta),
                        mapper.getTypeFactory().constructCollectionType(ArrayList.class, getTipo()));
            } catch (Exception e) {
                LogHelper.log(e);
                // Any failure of the request or of reading the JSON ends here and shows the
                // generic search error.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Once cancelled or detached, there is nothing to show the result in.
            if (isCancelled() || getActivity() == null)
                return;
            if (!result)
                getParentFragmentManager().beginTransaction().add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            else if (!status) {
                CriticaFrag criticaFrag = new CriticaFrag();
                Bundle bundle = new Bundle();
                // A null list is replaced by an empty one, so the dialog still opens. The flag
                // closes this screen when the dialog is dismissed.
                bundle.putSerializable("criticaTOList", criticaList == null ? new ArrayList<CriticaTO>() : criticaList);
                bundle.putBoolean("criticaCloseActivityParam", true);
                criticaFrag.setArguments(bundle);
                getParentFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
            } else
                mostrar(registros == null ? new ArrayList<T>() : registros);
        }
    }
}
