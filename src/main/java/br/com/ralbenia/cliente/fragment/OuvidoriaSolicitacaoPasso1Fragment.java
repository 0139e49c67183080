/*
 * First step of the ombudsman form. It fills one spinner with the beneficiaries' names and fetches
 * the request kinds from the server into a second spinner. On "next" it validates the choices,
 * writes them into the host activity's solicitacao and asks the host for step 2. The host must be
 * an OuvidoriaSolicitacaoActivity, since it is cast without a check and supplies the progress
 * wheel, login renewal, the shared solicitacao and setPasso2. Spinner positions index straight
 * into mBeneficiarios and mTipos, so each spinner's names are built from its list in the same
 * order.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.OuvidoriaSolicitacaoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Step 1 of the complaint request: whose card it is about, the kind of request (from the
 * server), whether the member already contacted the ombudsman (and the earlier protocol) and who
 * is registering it. Stored in the host's solicitacao.
 */
public class OuvidoriaSolicitacaoPasso1Fragment extends Fragment {

    private OuvidoriaSolicitacaoActivity mActivity;
    private Globals mGlobals;
    private Spinner mBeneficiario, mTipo;
    private RadioButton mContatoSim;
    private EditText mProtocolo, mInterlocutor;
    private List<BeneficiarioEntity> mBeneficiarios;
    /**
     * Starts empty rather than null, so a "next" tap before the kinds arrive is rejected by the
     * range check instead of failing.
     */
    private List<GuiaMedicoEntity.Data> mTipos = new ArrayList<>();

    public static OuvidoriaSolicitacaoPasso1Fragment newInstance() {
        return new OuvidoriaSolicitacaoPasso1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ouvidoria_solicitacao_passo_1, container, false);
        mActivity = (OuvidoriaSolicitacaoActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        mBeneficiario = v.findViewById(R.id.sp_ouvidoria_beneficiario);
        mTipo = v.findViewById(R.id.sp_ouvidoria_tipo);
        mContatoSim = v.findViewById(R.id.rb_ouvidoria_contato_sim);
        mProtocolo = v.findViewById(R.id.edt_ouvidoria_protocolo);
        mInterlocutor = v.findViewById(R.id.edt_ouvidoria_interlocutor);

        // Names are added in list order so that a spinner position is also the index of its
        // beneficiary.
        mBeneficiarios = Globals.getListaBeneficiarios(0);
        List<String> nomes = new ArrayList<>();
        for (BeneficiarioEntity beneficiario : mBeneficiarios) nomes.add(beneficiario.nome);
        mBeneficiario.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, nomes));

        // The earlier protocol is asked only when the member says there was an earlier contact.
        mContatoSim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mProtocolo.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });

        v.findViewById(R.id.button_ouvidoria_proximo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickProximo();
            }
        });

        loadTipos();
        return v;
    }

    private void loadTipos() {
        mActivity.showProgressWheel();
        // The progress wheel is hidden first in both callbacks, before any other handling.
        mGlobals.mSyncService.tipoSolicitacaoOuvidoria(Globals.hashLogin, new Callback<OuvidoriaEntity.TipoSolicitacao>() {
            @Override
            public void success(OuvidoriaEntity.TipoSolicitacao tipos, Response response) {
                mActivity.hideProgressWheel();
                // A null body ends quietly: the kinds spinner stays empty and "next" keeps
                // warning.
                if (tipos == null) return;
                if (tipos.Result == Globals.RESULT_SUCCESS) {
                    // mTipos is replaced whole and the spinner rebuilt from it, keeping positions
                    // aligned with the list that onClickProximo reads.
                    mTipos = tipos.createGuiaMedico();
                    List<String> nomes = new ArrayList<>();
                    for (GuiaMedicoEntity.Data tipo : mTipos) nomes.add(tipo.nome);
                    mTipo.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, nomes));
                } else if (tipos.Result == Globals.RESULT_TOKEN_INVALID) {
                    // On an invalid token the login is renewed and, once it succeeds, the whole
                    // load runs again, showing the progress wheel again.
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadTipos();
                        }
                    });
                } else {
                    new ShowWarningMessage(mActivity, tipos.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgressWheel();
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }

    private void onClickProximo() {
        // An empty spinner reports -1 here, which the range check turns into the "select a kind"
        // warning.
        int tipo = mTipo.getSelectedItemPosition();
        if (tipo < 0 || tipo >= mTipos.size()) {
            new ShowWarningMessage(mActivity, getString(R.string.views_ouvidoria_selecione_tipo));
            return;
        }
        String protocolo = mProtocolo.getText().toString().trim();
        // The earlier protocol is required only when an earlier contact was declared.
        if (mContatoSim.isChecked() && TextUtils.isEmpty(protocolo)) {
            mProtocolo.setError(getString(R.string.views_ouvidoria_informe_protocolo));
            return;
        }

        OuvidoriaEntity.Solicitacao solicitacao = mActivity.solicitacao;
        int beneficiario = mBeneficiario.getSelectedItemPosition();
        // With no beneficiary selected, carteira keeps whatever value solicitacao already held.
        if (beneficiario >= 0 && beneficiario < mBeneficiarios.size()) solicitacao.carteira = mBeneficiarios.get(beneficiario).carteira;
        solicitacao.tipoSolicitacaoId = mTipos.get(tipo).id;
        solicitacao.contatoAnterior = mContatoSim.isChecked() ? "S" : "N";
        // The protocol is cleared when there was no earlier contact, so text typed before
        // unchecking is not sent.
        solicitacao.protocolo = mContatoSim.isChecked() ? protocolo : "";
        solicitacao.interlocutor = mInterlocutor.getText().toString().trim();
        mActivity.setPasso2();
    }
}
