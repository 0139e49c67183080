/*
 * Collects the contact phone and e-mail for a reimbursement request and keeps them in the host
 * activity's shared mReembolso object. The fields are filled from that object when the view is
 * built and again on each start, and they are validated through the activity's helpers.
 * salvaCamposPreenchidos writes them back, creating the object when it is absent.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoReembolsoActivity;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.FoneEditTextCustom;

/**
 * Fragmento de contato para reembolso
 */
public class ReembolsoContatosFragment extends Fragment {

    private SolicitacaoReembolsoActivity mActivity;
    public Globals mGlobals;
    private FoneEditTextCustom mTelefone;
    private EditTextCustom mEmail;

    public BeneficiarioEntity mBeneficiario;

    /**
     * Cria uma nova instância do fragmento
     *
     * @param beneficiario Beneficiario
     * @return Fragmento
     */
    public static ReembolsoContatosFragment newInstance(BeneficiarioEntity beneficiario) {
        ReembolsoContatosFragment fragment = new ReembolsoContatosFragment();
        Bundle args = new Bundle();
        args.putSerializable("beneficiario", beneficiario);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reembolso_contatos, container, false);

        // The casts throw ClassCastException unless the host is SolicitacaoReembolsoActivity and
        // the application object is Globals.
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
        mTelefone = (FoneEditTextCustom) v.findViewById(R.id.edt_telefone);
        mEmail = (EditTextCustom) v.findViewById(R.id.edt_email);

        if (mActivity.mReembolso != null) {
            mTelefone.setText(mActivity.mReembolso.telefone);
            mEmail.setText(mActivity.mReembolso.email);
        }

        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refills the fields on each start, so values saved by salvaCamposPreenchidos appear again
        // when the fragment starts again.
        if (mActivity.mReembolso != null) {
            mTelefone.setText(mActivity.mReembolso.telefone);
            mEmail.setText(mActivity.mReembolso.email);
        }
    }

    /**
     * All three checks run and mark their fields, because each call comes before it is combined
     * with the running result by &&; the phone is checked first for presence and then by
     * validaTelefone.
     */
    public boolean validaCamposPreenchidos() {
        boolean valido = true;

        valido = mActivity.validaCampo(mTelefone.getEditText(), getString(R.string.informe_telefone)) && valido;
        valido = mActivity.validaTelefone(mTelefone.getEditText(), getString(R.string.informe_telefone)) && valido;
        valido = mActivity.validaCampo(mEmail.getEditText(), getString(R.string.informe_email)) && valido;

        return valido;
    }

    public void salvaCamposPreenchidos() {

        if (mActivity != null) {
            // Creating the shared object here lets this step save first; only the phone and e-mail
            // are written, and the object's other fields are left as they were.
            if (mActivity.mReembolso == null)
                mActivity.mReembolso = new SolicitacaoReembolsoActivity.Reembolso();

            mActivity.mReembolso.telefone = mTelefone.getText();
            mActivity.mReembolso.email = mEmail.getText();
        }
    }
}
