/*
 * Builds the screen for booking an appointment: the user's name and plan, a list of search
 * criteria backed by ConsultaSaoBernardoAdapter, a search button, and an entry to the appointments
 * already booked. The adapter launches child screens through this fragment, and onActivityResult
 * maps each request code back to an ITEM_PESQUISA, writes the answer into the adapter's filter,
 * clears the choices that depend on it and refreshes the list. The filter is saved as a Parcelable
 * in onSaveInstanceState and handed back to the new adapter in onCreateView. doPesquisa checks the
 * required criteria before opening the provider search.
 */
package br.com.lannevio.saobernardo.consulta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.consulta.PromocaoSaudeFrag;
import br.com.lannevio.consulta.home.ITEM_PESQUISA;
import br.com.lannevio.consulta.marcadas.MarcadasActivity;
import br.com.lannevio.consulta.paciente.ConfirmacaoPacienteFrag;
import br.com.lannevio.consulta.paciente.PacienteActivity;
import br.com.lannevio.consulta.prestador.PrestadorConsultaActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.to.PromocaoSaudeTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

public class ConsultaSaoBernardoFrag extends Fragment {
    private ConsultaSaoBernardoAdapter pesquisaConsultaAdapter;
    private View viewPrincipal;
    private ListView listview;
    private AnalyticsHelper analyticsHelper;
    private CustomizacaoCliente customizacaoCliente;

    private static final String FILTRO_PARAM = "filtroStateParam";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.marcar_consulta);

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        // Inflated without a parent; the returned view is attached by the fragment machinery.
        viewPrincipal = inflater.inflate(R.layout.ly_filtro_consulta, null);
        listview = (ListView) viewPrincipal.findViewById(android.R.id.list);

        AQuery aQuery = new AQuery(viewPrincipal);

        // Reads the stored user to fill the header; a stored user must exist, since its fields are
        // read without a null check.
        UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();

        aQuery.id(R.id.textview_nome).text(usuarioTO.getNome());
        aQuery.id(R.id.textview_plano).text(usuarioTO.getPlano());
        aQuery.id(R.id.label_minhas_consultass).text(customizacaoCliente.getMeusAgendamentos());
        aQuery.id(R.id.label_consulta).text(customizacaoCliente.getNovoAgendamento());

        // The array order is the row order on screen; the adapter maps each click position back to
        // its item through this same array.
        pesquisaConsultaAdapter = new ConsultaSaoBernardoAdapter(this, new ITEM_PESQUISA[]{ITEM_PESQUISA.DATA, ITEM_PESQUISA.PACIENTE, ITEM_PESQUISA.ESPECIALIDADE, ITEM_PESQUISA.LOCAL, ITEM_PESQUISA.NOME}, getFragmentManager());

        // The saved filter is installed before setAdapter, so the first draw shows the restored
        // choices instead of an empty filter.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(FILTRO_PARAM)) {
                PesquisaConsultaFiltroTO filtroTO = savedInstanceState.getParcelable(FILTRO_PARAM);
                pesquisaConsultaAdapter.setFiltroTO(filtroTO);
            }
        }

        listview.setAdapter(pesquisaConsultaAdapter);
        listview.setOnItemClickListener(pesquisaConsultaAdapter);
        // Called after the adapter is attached, because it measures the adapter's rows.
        AndroidUtils.setListViewHeightBasedOnChildren(listview);

        aQuery.id(com.facebook.R.id.button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPesquisa();
            }
        });

        aQuery.id(R.id.layout_agendados).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                    Intent intent = new Intent(getActivity(), PacienteActivity.class);

                    // Passes the class of the screen to open next as an extra, so the patient
                    // screen is shown first in this flow.
                    intent.putExtra("paramNextScreen", MarcadasActivity.class);
                    startActivity(intent);
                }
            }
        });

        return viewPrincipal;
    }

    protected void doPesquisa() {
        PesquisaConsultaFiltroTO filtroTO = pesquisaConsultaAdapter.getFiltroTO();

        // Date, patient and specialty are always required.
        boolean naoIniformouFiltros = filtroTO.getData() == null || filtroTO.getPacienteTO() == null || filtroTO.getEspecialidadeConsultaTO() == null;

        boolean informouNomePrestador = !StringHelper.isBlank(filtroTO.getNome());

        // When the client requires a location, a provider name can replace it. For example, with
        // the requirement on, no location and the name "Silva", the search is allowed.
        naoIniformouFiltros = naoIniformouFiltros ||
                (customizacaoCliente.getLocalAgendamentoObrigatorio() && filtroTO.getLocalConsultaTO() == null && !informouNomePrestador);


        if (naoIniformouFiltros) {
            // The message is chosen by the location setting alone, not by which field is actually
            // missing.
            if (customizacaoCliente.getLocalAgendamentoObrigatorio()) {
                AlertAndroid.showConfirmDialog(getActivity(), R.string.informe_data_paciente_especialidade_local);
            } else {
                AlertAndroid.showConfirmDialog(getActivity(), R.string.informe_data_paciente_especialidade);
            }
        } else {
            if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                Intent intent = new Intent(getActivity(), PrestadorConsultaActivity.class);
                intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole filter, so the choices survive a configuration change or process
        // recreation.
        outState.putParcelable(FILTRO_PARAM, pesquisaConsultaAdapter.getFiltroTO());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored and the current choices stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Every request code reaching here must be an ITEM_PESQUISA ordinal, as the adapter
            // sends.
            ITEM_PESQUISA item = ITEM_PESQUISA.values()[requestCode];
            switch (item) {
                case PACIENTE:
                    // A new patient clears the specialty and location, since those were picked for
                    // the previous patient.
                    final GrupoFamiliaTO grupoFamiliaTO = data.getParcelableExtra("GrupoFamiliaTOParam");
                    pesquisaConsultaAdapter.getFiltroTO().setPacienteTO(grupoFamiliaTO);
                    pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(null);
                    pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                    pesquisaConsultaAdapter.notifyDataSetChanged();

                    ConfirmacaoPacienteFrag confirmacaoPacienteFrag = new ConfirmacaoPacienteFrag();

                    // When name and phone are required, dismissing the confirmation dialog clears
                    // the patient again, undoing the choice. Otherwise the dialog is shown with no
                    // dismiss callback.
                    if (customizacaoCliente.isAgendamentoOnlineNomeTelefoneObrigatorio()) {
                        confirmacaoPacienteFrag = new ConfirmacaoPacienteFrag(new ConfirmacaoPacienteFrag.IConfirmacaoPacienteFrag() {
                            @Override
                            public void doOnDismiss() {
                                pesquisaConsultaAdapter.getFiltroTO().setPacienteTO(null);
                                pesquisaConsultaAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GrupoFamiliaTOParam", grupoFamiliaTO);
                    confirmacaoPacienteFrag.setArguments(bundle);
                    // onActivityResult can run after the state was saved; commitAllowingStateLoss
                    // avoids the IllegalStateException that commit() would throw then.
                    getFragmentManager().beginTransaction().add(confirmacaoPacienteFrag, null).commitAllowingStateLoss();

                    break;
                // The date is chosen in a dialog inside the adapter, so no activity result is
                // expected for it.
                case DATA://nao acontece aqui
                    break;
                case NOME:
                    // A new provider name clears the location.
                    pesquisaConsultaAdapter.getFiltroTO().setNome(data.getStringExtra("nome"));
                    pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                    break;
                case ESPECIALIDADE:

                    final EspecialidadeConsultaTO selecionado = data.getParcelableExtra("EspecialidadeConsultaTO");
                    final EspecialidadeServicoTO selecionadoEspecialidadeServicoTO = data.getParcelableExtra("EspecialidadeServicoTO");

                    // Reset on every specialty result; it becomes true only if a promotion is
                    // chosen below.
                    pesquisaConsultaAdapter.getFiltroTO().setUsaPrograma(false);

                    // When the specialty offers a health promotion, nothing is stored yet; the
                    // dialog's buttons decide.
                    if (selecionado != null && selecionado.hasPromocaoSaudeDisponivel()) {
                        PromocaoSaudeFrag promocaoSaudeFrag = new PromocaoSaudeFrag();

                        final Bundle bundlePromocao = new Bundle();
                        bundlePromocao.putParcelable("EspecialidadeConsultaTO", selecionado);

                        promocaoSaudeFrag.setOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining the promotion stores the specialty exactly as the
                                // plain path below does.
                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(selecionado);
                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeServicoTO(selecionadoEspecialidadeServicoTO);
                                pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                                pesquisaConsultaAdapter.notifyDataSetChanged();
                            }
                        });

                        promocaoSaudeFrag.setOnUsarClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                PromocaoSaudeTO selecionadoPromocao = (PromocaoSaudeTO) parent.getItemAtPosition(position);
                                // Accepting moves the specialty into the programme slot with the
                                // chosen promotion and clears the normal specialty. It then opens
                                // the provider search directly, without the checks in doPesquisa.
                                selecionado.setPromocaoSaudeTOSelecionado(selecionadoPromocao);

                                pesquisaConsultaAdapter.getFiltroTO().setUsaPrograma(true);
                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(null);
                                pesquisaConsultaAdapter.notifyDataSetChanged();

                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeProgramaTO(selecionado);

                                Intent intent = new Intent(getActivity(), PrestadorConsultaActivity.class);
                                intent.putExtra("GrupoFamiliaTOParam",  (Parcelable) pesquisaConsultaAdapter.getFiltroTO().getPacienteTO());
                                intent.putExtra("filtroPesquisaConsultaTO", pesquisaConsultaAdapter.getFiltroTO());
                                startActivity(intent);

                            }
                        });
                        promocaoSaudeFrag.setArguments(bundlePromocao);
                        getFragmentManager().beginTransaction().add(promocaoSaudeFrag, null).commitAllowingStateLoss();

                    } else {
                        pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(selecionado);
                        pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeServicoTO(selecionadoEspecialidadeServicoTO);
                        pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                        pesquisaConsultaAdapter.notifyDataSetChanged();
                    }

                    break;
                case LOCAL:
                    // Stores the location alone; no other choice depends on it.
                    pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO((LocalConsultaTO) data.getParcelableExtra("LocalConsultaTO"));
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }
}
