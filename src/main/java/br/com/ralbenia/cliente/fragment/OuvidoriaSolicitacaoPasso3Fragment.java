/*
 * Last step of the ombudsman form. It reads the e-mail, landline and mobile, validates them, and
 * stores a Contato and the display authorisation in the host's solicitacao before calling the
 * host's enviar. The host must be an OuvidoriaSolicitacaoActivity whose solicitacao already
 * exists, since both are used without checks.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.OuvidoriaSolicitacaoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;

/**
 * Last step of the complaint request: how to reach the member back (e-mail, landline, mobile and
 * the preferred one) and whether the member's data may be shown. Then the host sends it all.
 */
public class OuvidoriaSolicitacaoPasso3Fragment extends Fragment {

    private OuvidoriaSolicitacaoActivity mActivity;
    private EditText mEmail, mFone, mCelular;
    private RadioButton mPreferenciaEmail;
    private CheckBox mAutorizo;

    public static OuvidoriaSolicitacaoPasso3Fragment newInstance() {
        return new OuvidoriaSolicitacaoPasso3Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ouvidoria_solicitacao_passo_3, container, false);
        mActivity = (OuvidoriaSolicitacaoActivity) getActivity();

        mEmail = v.findViewById(R.id.edt_ouvidoria_email);
        mFone = v.findViewById(R.id.edt_ouvidoria_fone);
        mCelular = v.findViewById(R.id.edt_ouvidoria_celular);
        mPreferenciaEmail = v.findViewById(R.id.rb_ouvidoria_preferencia_email);
        mAutorizo = v.findViewById(R.id.chk_ouvidoria_autorizo);

        v.findViewById(R.id.button_ouvidoria_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEnviar();
            }
        });
        return v;
    }

    private void onClickEnviar() {
        // Only the e-mail is trimmed; getFone reduces the phones to digits anyway.
        String email = mEmail.getText().toString().trim();
        String fone = mFone.getText().toString();
        String celular = mCelular.getText().toString();

        // Every field is optional, but what is typed must be valid and at least one must be given.
        boolean valido = valida(mEmail, email.isEmpty() || Validacao.isValidaEmail(email), R.string.views_email_invalido);
        // valida runs before "&& valido", so every field is checked and shows its error even after
        // an earlier field failed. With the operands swapped, short-circuiting would skip the
        // later fields.
        valido = valida(mFone, fone.isEmpty() || Validacao.validaTelefoneDDD(fone), R.string.views_telefone_invalido) && valido;
        valido = valida(mCelular, celular.isEmpty() || Validacao.validaTelefoneDDD(celular), R.string.views_telefone_invalido) && valido;
        if (!valido) return;
        // The "give at least one contact" warning appears only once all typed values are well
        // formed.
        if (email.isEmpty() && fone.isEmpty() && celular.isEmpty()) {
            new ShowWarningMessage(mActivity, getString(R.string.views_ouvidoria_informe_contato));
            return;
        }

        OuvidoriaEntity.Solicitacao.Contato contato = new OuvidoriaEntity.Solicitacao.Contato();
        contato.email = email;
        // "E" when e-mail is the preference, otherwise "T", whichever fields were actually filled.
        contato.preferencia = mPreferenciaEmail.isChecked() ? "E" : "T";
        contato.foneFixo = getFone(fone);
        contato.celular = getFone(celular);
        mActivity.solicitacao.contato = contato;
        mActivity.solicitacao.autorizaExibicao = mAutorizo.isChecked() ? "S" : "N";
        mActivity.enviar();
    }

    /**
     * A valid field gets its error cleared, so a message left from an earlier attempt disappears.
     */
    private boolean valida(EditText campo, boolean valido, int erro) {
        campo.setError(valido ? null : getString(erro));
        return valido;
    }

    /**
     * "(51) 3333-4444" gives DDD "51" and number "33334444". An empty field gives empty parts
     * rather than null, because the request's detail screen reads both phones.
     */
    private OuvidoriaEntity.Solicitacao.Fone getFone(String texto) {
        String digitos = Validacao.removeCaracteresEspeciais(texto);
        OuvidoriaEntity.Solicitacao.Fone fone = new OuvidoriaEntity.Solicitacao.Fone();
        // Two digits or fewer give both parts empty; "51" alone yields ddd "" and numero "".
        fone.ddd = digitos.length() > 2 ? digitos.substring(0, 2) : "";
        fone.numero = digitos.length() > 2 ? digitos.substring(2) : "";
        return fone;
    }
}
