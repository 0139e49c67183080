/*
 * Lets the user choose a consultation specialty and, when the server says specialties carry
 * services, a service as well, then hands the choice back to the calling screen as an activity
 * result. The container activity creates a list fragment from its own intent extras. When its view
 * is created, the fragment posts the search filter to the specialty endpoint in a background task
 * and fills the list. Tapping an item may first show a confirmation carrying the item's alert
 * text. After that, either the specialty is returned at once or a second task fetches that
 * specialty's services. Zero or one service is returned directly. More than one opens a
 * service-picking screen, whose result is forwarded together with the chosen specialty.
 */
package br.com.lannevio.saobernardo.especialidade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.saobernardo.servico.ServicoSaoBernardoActivity;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solusappv2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EspecialidadeConsultaSaoBernardoActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        return getString( R.string.especialidades );
    }

    @Override
    public Fragment getFragment() {
        // The fragment gets the same extras, so the caller must supply "filtroPesquisaConsultaTO"
        // for the load task to build its request.
        Frag fragment = new Frag();
        fragment.setArguments( getIntent().getExtras() );
        return fragment;
    }

    public static class Frag extends ListFragment{

        /**
         * Request code that lets onActivityResult recognise the answer from the service-picking
         * screen.
         */
        private static final int REQUEST_SERVICO = 201;
        private CustomizacaoCliente customizacaoCliente;
        private View viewPrincipal;
        private PesquisaConsultaFiltroTO filtroTO;
        /**
         * Filled from the first record of the specialty response and read in continuarItemClick to
         * decide whether a service lookup follows; it stays false until a load succeeds.
         */
        private boolean possuiServico;
        /**
         * Kept as a field because the confirm callback, the service task and onActivityResult all
         * read it after the tap handler has returned.
         */
        EspecialidadeConsultaTO especialidadeSelecionada;
        /**
         * Only assigned when the service list has at most one entry, and null when it is empty.
         */
        EspecialidadeServicoTO servicoSelecionado;
        private Processo processo;
        private ProcessoServico processoServico;

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            new AnalyticsHelper(getActivity()).trackScreen( "Especialidade (Consulta)" );
            viewPrincipal = super.onCreateView( inflater, container, savedInstanceState );
            viewPrincipal.setBackgroundColor( ContextCompat.getColor(getActivity() , R.color.bg_dark) );

            customizacaoCliente = new CustomizacaoCliente( getActivity() );
            // Supplies the date, patient and location used by both tasks; if it is absent, the
            // load task throws inside its try and the search-error dialog appears.
            filtroTO = getArguments().getParcelable( "filtroPesquisaConsultaTO" );
            // When offline, only a toast is shown: the list stays empty and no task is stored for
            // onDestroy to cancel.
            if( FragmentExtended.isOnline(getActivity()) ){
                processo = new Processo();
                AsynctaskHelper.executeAsyncTask( processo );
            }
            else
                FragmentExtended.toastResource( getActivity(), R.string.offline );
            return viewPrincipal;
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            especialidadeSelecionada = (EspecialidadeConsultaTO) l.getAdapter().getItem( position );
            String alerta = especialidadeSelecionada.getAlerta();
            // With alert text present, the flow continues only from the dialog's listener, which
            // dismisses the dialog and then proceeds; otherwise it proceeds at once.
            if( StringHelper.isNotBlank(alerta)  ){
                AlertAndroid.showConfirmDialogPadrao(getContext(), especialidadeSelecionada.getAlerta(), (dialog, which) -> {
                        dialog.dismiss();
                        continuarItemClick();
                });
            }
            else
                continuarItemClick();
        }

        private void continuarItemClick() {
            // When no services exist, the specialty is returned immediately with RESULT_OK under
            // the key "EspecialidadeConsultaTO" and the screen closes.
            if( ! possuiServico ){
                Intent intent = new Intent();
                intent.putExtra( "EspecialidadeConsultaTO" , (Parcelable) especialidadeSelecionada );
                getActivity().setResult( Activity.RESULT_OK, intent );
                getActivity().finish();
            }
            else{
                if( FragmentExtended.isOnline(getActivity()) ){
                    // Each tap starts a new task, and the field keeps the latest one so onDestroy
                    // can cancel it.
                    processoServico = new ProcessoServico();
                    AsynctaskHelper.executeAsyncTask( processoServico );
                }
                else
                    FragmentExtended.toastResource( getActivity(), R.string.offline );
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling sets isCancelled, and AsyncTask then calls onCancelled instead of
            // onPostExecute, so no result is applied to a screen that is already gone.
            if( processo != null )
                processo.cancel( true );
            if( processoServico != null )
                processoServico.cancel( true );
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a successful return from the service screen is handled here; it sends back the
            // specialty kept from the tap together with the service chosen there. Any other code
            // or result goes to the superclass.
            if( resultCode == Activity.RESULT_OK && requestCode == REQUEST_SERVICO ){
                EspecialidadeServicoTO servicoTO = data.getParcelableExtra( "EspecialidadeServicoTO" );
                Intent intent = new Intent();
                intent.putExtra( "EspecialidadeConsultaTO" , (Parcelable) especialidadeSelecionada );
                intent.putExtra( "EspecialidadeServicoTO" , (Parcelable) servicoTO );
                getActivity().setResult( Activity.RESULT_OK, intent );
                getActivity().finish();
            }
            else
                super.onActivityResult( requestCode, resultCode, data );
        }

        /**
         * Holds the single record the specialty endpoint returns; unknown JSON fields are ignored
         * so that extra server keys do not break parsing.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        private static class EspecialidadeWrapper{
            private List<EspecialidadeConsultaTO> especialidades;
            private boolean possuiServico;

            public List<EspecialidadeConsultaTO> getEspecialidades() {
                return especialidades;
            }

            public void setEspecialidades(List<EspecialidadeConsultaTO> especialidades) {
                this.especialidades = especialidades;
            }

            public boolean getPossuiServico() {
                return possuiServico;
            }

            public void setPossuiServico(boolean possuiServico) {
                this.possuiServico = possuiServico;
            }
        }

        /**
         * Loads the specialty list; doInBackground does the network call and parsing, and
         * onPostExecute updates the list on the UI thread.
         */
        class Processo extends AsyncTask<Void, String, Boolean>{

            private RetornoListaWS<EspecialidadeWrapper> retornoWS;
            private static final String TAG = "ProcessoLoadEspecialidade";

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Connectivity is checked again because it may have changed since the task was
                    // started; returning false leads to the search-error dialog.
                    if( ! FragmentExtended.isOnline(getActivity()) )
                        return false;

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;

                    // A raw map whose keys are the server's parameter names; the date is always
                    // sent, and the patient and location entries only when those objects are
                    // present.
                    Map paramentrosMap = new HashMap<>();
                    paramentrosMap.put( "DATA_DE",  DataHelper.format( filtroTO.getData(), "yyyy/MM/dd" ) );
                    if( filtroTO.getPacienteTO() != null ){
                        String idPlano = filtroTO.getPacienteTO().getIdPlano();
                        // Prefers getIdPlano and falls back to getIdPlanoJson only when it is
                        // null, so an empty plan id is still sent as is.
                        paramentrosMap.put( "CONV_ID", ( idPlano == null ) ? filtroTO.getPacienteTO().getIdPlanoJson() : idPlano );
                        paramentrosMap.put( "PAC_MATR", filtroTO.getPacienteTO().getMatricula() );
                        // The old registration number is sent only when it is not blank.
                        if( StringHelper.isNotBlank( filtroTO.getPacienteTO().getMatriculaAntiga() ) )
                            paramentrosMap.put( "PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga() );
                    }
                    if( filtroTO.getLocalConsultaTO() != null ){
                        // The same location id is sent under two parameter names.
                        paramentrosMap.put( "UNI_ATE_ID", filtroTO.getLocalConsultaTO().getId() );
                        paramentrosMap.put( "UNIDADE", filtroTO.getLocalConsultaTO().getId() );
                    }

                    if (filtroTO.getPacienteTO() != null){
                        paramentrosMap.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                    }

                    // The route is appended as a query parameter to the client's scheduling base
                    // URL.
                    String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/especialidadeDisponivel";
                    RequestHelper requestHelper = new RequestHelper( getContext() );
                    String jsonString = requestHelper.post( TAG, url, paramentrosMap );
                    // Any network, HTTP or JSON failure in these steps is caught below and turned
                    // into a false result.
                    retornoWS = mapper.readValue(jsonString, new TypeReference<RetornoListaWS<EspecialidadeWrapper>>() {});
                }
                catch (Exception e) {
                    LogHelper.log( e );
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    if( ! isCancelled() ){
                        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                        // There are three outcomes. A failed request shows a generic error. A
                        // false status shows the server's messages in CriticaFrag, flagged to
                        // close the activity. Otherwise the list is shown.
                        if( ! result )
                            fragmentTransaction.add( AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment" ).commitAllowingStateLoss();
                        else if( ! retornoWS.getStatus() ){
                            CriticaFrag criticaFrag = new CriticaFrag();
                            Bundle bundle = new Bundle();
                            // The messages are copied into an ArrayList so that they can be stored
                            // in the bundle as a Serializable.
                            bundle.putSerializable( "criticaTOList", new ArrayList<>( retornoWS.getCriticaList() ) );
                            bundle.putBoolean( "criticaCloseActivityParam", true );
                            criticaFrag.setArguments( bundle );
                            getFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                        }
                        else{
                            List<EspecialidadeConsultaTO> lista = new ArrayList<>();
                            // Only the first record is read. With no records the list stays empty
                            // and possuiServico keeps its earlier value.
                            if( retornoWS.getRegistros() != null && retornoWS.getRegistros().size() > 0 ){
                                lista = retornoWS.getRegistros().get(0).getEspecialidades();
                                possuiServico = retornoWS.getRegistros().get( 0 ).getPossuiServico();
                            }
                            EspecialidadeConsultaSaoBernardoAdapter adapter = new EspecialidadeConsultaSaoBernardoAdapter(getActivity(), lista );
                            setListAdapter( adapter );
                            // An empty list shows a notice whose positive button closes the whole
                            // screen, since there is nothing to choose.
                            if( adapter.isEmpty() ){
                                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.especialidade_nao_encontrada);
                                alertDialogFragment.setOnClickPositiveListener(
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().finish();
                                            }
                                        }
                                );
                                fragmentTransaction.add( alertDialogFragment, "AlertDialogFragment" ).commitAllowingStateLoss();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogHelper.log( e );
                    // Exceptions while updating the UI, for example when the activity is already
                    // gone, are logged and reported as an unexpected error.
                    AlertAndroid.showConfirmDialogPadrao( getContext(), R.string.erro_inesperado );
                }
            }
        }

        /**
         * Fetches the services of the tapped specialty while a progress dialog is shown, then
         * returns the choice or opens the service-picking screen.
         */
        class ProcessoServico extends AsyncTask<Void, String, Boolean>{

            private ProgressDialog dialog;
            private RetornoListaWS<EspecialidadeServicoTO> retornoWS;
            private static final String TAG = "ProcessoLoadServico";

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog( getActivity() );
                // The user can dismiss the dialog, but that does not cancel the running request.
                dialog.setCancelable( true );
                dialog.setMessage( getContext().getString( R.string.carregando_ ) );
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    if( ! FragmentExtended.isOnline(getActivity()) )
                        return false;

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;

                    Map paramentrosMap = new HashMap<>();
                    paramentrosMap.put( "DATA_DE",  DataHelper.format( filtroTO.getData(), "yyyy/MM/dd" ) );
                    if( filtroTO.getPacienteTO() != null ){
                        // This request sends fewer parameters than the specialty load: no plan,
                        // old registration or location.
                        paramentrosMap.put( "PAC_MATR", filtroTO.getPacienteTO().getMatricula() );
                        paramentrosMap.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                    }

                    // Relies on especialidadeSelecionada having been set by onListItemClick before
                    // this task starts.
                    paramentrosMap.put("ESP_ID", especialidadeSelecionada.getId());

                    String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/servicoDisponivel";
                    RequestHelper requestHelper = new RequestHelper( getContext() );
                    String jsonString = requestHelper.post( TAG, url, paramentrosMap );
                    retornoWS = mapper.readValue(jsonString, new TypeReference<RetornoListaWS<EspecialidadeServicoTO>>() {});
                }
                catch (Exception e) {
                    LogHelper.log( e );
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    if( ! isCancelled() ){
                        // The dialog is dismissed before branching, so every outcome that is not
                        // cancelled closes it.
                        dialog.dismiss();
                        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                        if( ! result )
                            fragmentTransaction.add( AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment" ).commitAllowingStateLoss();
                        else if( ! retornoWS.getStatus() ){
                            CriticaFrag criticaFrag = new CriticaFrag();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable( "criticaTOList", new ArrayList<>( retornoWS.getCriticaList() ) );
                            bundle.putBoolean( "criticaCloseActivityParam", true );
                            criticaFrag.setArguments( bundle );
                            getFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                        }
                        else{
                            // For example, with three services the whole list goes to the picking
                            // screen, so it does not need to query again; the choice comes back
                            // through onActivityResult under REQUEST_SERVICO.
                            if( retornoWS.getRegistros().size() > 1 ){
                                Intent intent = new Intent( getContext(), ServicoSaoBernardoActivity.class );
                                intent.putExtra( "filtroPesquisaConsultaTO" , filtroTO );
                                intent.putExtra( "EspecialidadeConsultaTO" , (Parcelable) especialidadeSelecionada );
                                intent.putExtra( "EspecialidadeServicoListaTO", (Serializable)retornoWS.getRegistros() );
                                startActivityForResult( intent, REQUEST_SERVICO );
                            }
                            else{
                                // The field is reset so that a service from an earlier tap cannot
                                // be returned. With one record that service is sent back; with
                                // none, a null service extra is returned.
                                servicoSelecionado = null;
                                if( ! retornoWS.getRegistros().isEmpty() )
                                    servicoSelecionado = retornoWS.getRegistros().get(0);

                                Intent intent = new Intent();
                                intent.putExtra( "EspecialidadeConsultaTO" , (Parcelable) especialidadeSelecionada );
                                intent.putExtra( "EspecialidadeServicoTO" , (Parcelable) servicoSelecionado );
                                getActivity().setResult( Activity.RESULT_OK, intent );
                                getActivity().finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogHelper.log( e );
                    // The activity is checked because the task can finish after the fragment has
                    // detached.
                    if( getActivity() != null )
                        AlertAndroid.showConfirmDialogPadrao( getActivity(), R.string.erro_inesperado );
                }
            }
        }
    }
}
