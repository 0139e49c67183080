/*
 * Collects the beneficiary's name, CPF, birth date and bank account for a reimbursement request,
 * and keeps the values in the host activity's shared mReembolso object. On view creation it
 * connects the bank field to a selection dialog and starts an asynchronous fetch of the bank list,
 * which fills the adapter and selects the saved bank again. The chosen bank entry and its search
 * text are stored as tags on the bank field's inner EditText, and the click handlers, validation
 * and saving all read them from there. onStart refills the fields from mReembolso, and
 * salvaCamposPreenchidos writes them back, creating that object when it is absent.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoReembolsoActivity;
import br.com.ralbenia.cliente.adapter.BancoFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IBancoFiltroCaller;
import br.com.ralbenia.cliente.dialog.BancoDialogFragment;
import br.com.ralbenia.cliente.entity.BancoEntity;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.CPFEditTextCustom;
import br.com.ralbenia.cliente.layout.DataEditTextCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragmento para reembolso bancário
 */
public class ReembolsoBancarioFragment extends Fragment implements IBancoFiltroCaller, IShowWarningMessageCaller {

    /**
     * Host activity, set in onCreateView by a cast, so the fragment works only inside
     * SolicitacaoReembolsoActivity; it owns mReembolso and the validation helpers used below.
     */
    private SolicitacaoReembolsoActivity mActivity;
    public Globals mGlobals;
    private EditTextCustom mNome;
    private CPFEditTextCustom mCpf;
    private DataEditTextCustom mDataNascimento;
    private EditTextCustom mBanco;
    private EditTextCustom mAgencia;
    private EditTextCustom mConta;
    private EditTextCustom mContaDV;
    /**
     * Starts with an empty list and receives the banks only when loadBanco succeeds; it reports
     * the user's choice back through onClick.
     */
    private BancoFiltroAdapter mAdapterBanco;
    /**
     * The most recently opened selection dialog, kept so onClick can dismiss it after a choice.
     */
    private BancoDialogFragment mFiltrosFragment;

    public BeneficiarioEntity mBeneficiario;

    /**
     * Cria uma nova instância do fragmento
     *
     * @param beneficiario Beneficiario
     * @return Fragmento
     */
    public static ReembolsoBancarioFragment newInstance(BeneficiarioEntity beneficiario) {
        ReembolsoBancarioFragment fragment = new ReembolsoBancarioFragment();
        Bundle args = new Bundle();
        args.putSerializable("beneficiario", beneficiario);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reembolso_bancarios, container, false);

        // Both casts throw ClassCastException if the host activity or the application object is of
        // another type.
        mActivity = (SolicitacaoReembolsoActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle args = getArguments();

        if (args != null) {
            mBeneficiario = (BeneficiarioEntity) args.getSerializable("beneficiario");
        }

        init(v);

        return v;
    }

    private void init(View v) {

        // INICIALIZA OS CAMPOS
        mNome = (EditTextCustom) v.findViewById(R.id.edt_nome);
        mCpf = (CPFEditTextCustom) v.findViewById(R.id.edt_cpf);
        mDataNascimento = (DataEditTextCustom) v.findViewById(R.id.edt_data_nascimento);
        mAgencia = (EditTextCustom) v.findViewById(R.id.edt_agencia);
        mConta = (EditTextCustom) v.findViewById(R.id.edt_conta);
        mContaDV = (EditTextCustom) v.findViewById(R.id.edt_conta_dv);
        // Because the list starts empty, the dialog cannot open until loadBanco fills it; this
        // fragment is passed in as the selection callback.
        mAdapterBanco = new BancoFiltroAdapter(getActivity(), new ArrayList<BancoEntity.Data>(), 0, this);
        mBanco = (EditTextCustom) v.findViewById(R.id.edt_banco);
        // The bank field cannot be typed into and only reacts to clicks; both the field and its
        // drop-down icon open the same dialog.
        mBanco.setDown();
        mBanco.setEnable(false);
        mBanco.setClickable(true);

        mBanco.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tags hold the current selection and search text set by setFiltro, so the
                // dialog reopens with them preselected; before any choice both are null.
                openFiltrosDialogFragment(mAdapterBanco, getString(R.string.selecione_especialidade),
                        (BancoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro));
            }
        });


        mBanco.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFiltrosDialogFragment(mAdapterBanco, getString(R.string.selecione_especialidade),
                        (BancoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro));
            }
        });

        // CARREGA OS DADOS DOS FILTROS
        loadBanco();

        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores the saved values on each start, so they come back whenever the fragment starts
        // again.
        if (mActivity.mReembolso != null) {
            mNome.setText(mActivity.mReembolso.nome);
            mCpf.setText(mActivity.mReembolso.cpf);
            mDataNascimento.setText(mActivity.mReembolso.dataNascimento);
            mAgencia.setText(mActivity.mReembolso.agencia);
            mConta.setText(mActivity.mReembolso.conta);
            mContaDV.setText(mActivity.mReembolso.contaDV);

            // Selects the saved bank if the list has already arrived; otherwise loadBanco's
            // success handler does the same matching. A saved empty code matches the appended
            // "other bank" entry, whose code is "".
            if (mAdapterBanco != null) {
                for (BancoEntity.Data data : mAdapterBanco.getData()) {

                    if (data.codigo.equals(mActivity.mReembolso.codBanco)) {
                        onClick(data, "", 0);
                    }
                }
            }
        }
    }

    private void openFiltrosDialogFragment(BancoFiltroAdapter adapter, String filtro,
                                           BancoEntity.Data absFiltroEntity,
                                           String searchFiltro) {

        // An entry with an empty description counts as no selection, so the dialog opens with
        // nothing preselected.
        if (absFiltroEntity != null && TextUtils.isEmpty(absFiltroEntity.descricao)) {
            absFiltroEntity = null;
        }

        // If no banks are loaded yet, the click does nothing; each open builds a new dialog that
        // shares the same adapter.
        if (adapter != null && adapter.getCount() != 0) {
            mFiltrosFragment = new BancoDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = searchFiltro;
            mFiltrosFragment.mTituloNome = filtro;
            mFiltrosFragment.mAbsFiltroEntity = absFiltroEntity;
            mFiltrosFragment.show(getChildFragmentManager(), "FiltrosFragment");
        }
    }

    private void loadBanco() {

        mBanco.startProgressBar();
        mGlobals.mSyncService.bancos(new Callback<BancoEntity>() {
            @Override
            public void success(BancoEntity bancoEntity, Response response) {

                if (bancoEntity.Result == Globals.RESULT_SUCCESS) {
                    // Appends a final entry with an empty code and the "other bank" label, so the
                    // user can pick a bank that is not in the list.
                    bancoEntity.Data.add(new BancoEntity.Data("", mActivity.getString(R.string.outro_banco)));
                    mAdapterBanco.setData(bancoEntity.Data);

                    if (mActivity.mReembolso != null && bancoEntity.Data != null) {
                        for (BancoEntity.Data data : bancoEntity.Data) {
                            if (data.codigo.equals(mActivity.mReembolso.codBanco)) {
                                onClick(data, "", 0);
                            }
                        }
                    }
                } else {
                    // An invalid token triggers a login refresh, and the whole fetch is retried
                    // once that succeeds; any other result sends the user to the default form.
                    if (bancoEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadBanco();
                            }
                        });
                    } else {
                        mActivity.encaminhaFormularioPadrao(mActivity);
                    }
                }
                mBanco.stopProgressBar();
            }

            @Override
            public void failure(RetrofitError error) {
                mBanco.stopProgressBar();
                mActivity.encaminhaFormularioPadrao(mActivity);
            }
        });
    }

    /**
     * A null entry clears the text and both tags, so validation then reports the bank as missing.
     */
    private void setFiltro(EditTextCustom editText,
                           BancoEntity.Data filtro,
                           String searchFiltro) {
        if (filtro != null) {
            editText.setText(filtro.descricao);
            editText.getEditText().setTag(R.id.tag_abs_filtro, filtro);
            editText.getEditText().setTag(R.id.tag_search_filtro, searchFiltro);
        } else {
            editText.setText("");
            editText.getEditText().setTag(R.id.tag_abs_filtro, null);
            editText.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    @Override
    public void onClick(BancoEntity.Data absFiltro, String searchFiltro, int resultFiltros) {
        setFiltro(mBanco, absFiltro, searchFiltro);
        if (mFiltrosFragment != null) {
            mFiltrosFragment.dismiss();
        }
    }

    @Override
    public void onShowWarningMessage(int whatCaller, Object object) {

        // Only code 99 is handled; all other codes are ignored.
        switch (whatCaller) {
            // SE REQUISICAO RECUSADA
            case 99:
                NavigationDrawerFragment.onClickSair(mGlobals, mActivity, true);
                break;
        }
    }

    @Override
    public void onShowWarningShare(int whatCaller, Object object) {
    }

    @Override
    public void onShowWarningCopy(int whatCaller, Object object) {
    }

    /**
     * Each check runs before it is combined with the running result by &&, so every field is
     * checked and shows its error even after an earlier check fails.
     */
    public boolean validaCamposPreenchidos() {
        boolean valido = true;

        valido = mActivity.validaCampo(mNome.getEditText(), getString(R.string.informe_nome)) && valido;
        valido = mActivity.validaCampo(mDataNascimento.getEditText(),
                getString(R.string.informe_data_nascimento)) && valido;
        valido = SolicitacaoReembolsoActivity.validaData(mDataNascimento.getEditText(),
                getString(R.string.data_nascimento_invalida)) && valido;
        valido = mActivity.validaCampo(mCpf.getEditText(), getString(R.string.informe_cpf)) && valido;
        valido = mActivity.validaCpf(mCpf.getEditText(), getString(R.string.informe_cpf)) && valido;

        valido = mActivity.validaCampo(mBanco.getEditText(), getString(R.string.informe_nome_banco)) && valido;
        // Text in the bank field is not enough: if no selected entry is stored in the tag, the
        // field gets an error and validation fails.
        BancoEntity.Data bancoFiltro = (BancoEntity.Data) mBanco.getEditText().getTag(R.id.tag_abs_filtro);
        if (bancoFiltro != null) {
            String bancoValue = bancoFiltro.codigo;
            String banco = bancoFiltro.descricao;
        } else {
            mBanco.getEditText().setError(getString(R.string.informe_nome_banco));
            valido = false;
        }

        valido = mActivity.validaCampo(mAgencia.getEditText(), getString(R.string.informe_agencia)) && valido;
        valido = mActivity.validaCampo(mConta.getEditText(), getString(R.string.informe_conta)) && valido;
        valido = mActivity.validaCampo(mContaDV.getEditText(), getString(R.string.informe_conta_dv)) && valido;

        return valido;
    }

    public void salvaCamposPreenchidos() {

        // Nothing is saved if onCreateView has not yet set the activity reference.
        if (mActivity != null) {
            if (mActivity.mReembolso == null)
                mActivity.mReembolso = new SolicitacaoReembolsoActivity.Reembolso();

            // Saves the bank code alone, plus a label that joins code and description with " - ";
            // for example, code "12" with description "Exemplo" gives "12 - Exemplo". With no
            // selection, both stay empty.
            BancoEntity.Data bancoFiltro = (BancoEntity.Data) mBanco.getEditText().getTag(R.id.tag_abs_filtro);
            String bancoValue = "";
            String banco = "";
            if (bancoFiltro != null) {
                bancoValue = bancoFiltro.codigo;
                banco = bancoFiltro.codigo + " - " + bancoFiltro.descricao;
            }

            mActivity.mReembolso.nome = mNome.getText();
            mActivity.mReembolso.dataNascimento = mDataNascimento.getText();
            mActivity.mReembolso.cpf = mCpf.getText();

            mActivity.mReembolso.codBanco = bancoValue;
            mActivity.mReembolso.banco = banco;
            mActivity.mReembolso.agencia = mAgencia.getText();
            mActivity.mReembolso.conta = mConta.getText();
            mActivity.mReembolso.contaDV = mContaDV.getText();
        }
    }
}
