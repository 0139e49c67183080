/*
 * Runs a three-step request form as fragments in one container and sends the collected request.
 * The step fragments fill the public solicitacao and solicitacaoArquivos fields, and setPasso2,
 * setPasso3 and enviar move the flow forward. Step 1 replaces the container content, while steps 2
 * and 3 are added on top; each step goes on the back stack, so Back undoes one step at a time and
 * leaves the activity from step 1. enviar merges the attachments, encodes each to Base64, posts
 * the request and, on success, shows the protocol in a dialog and deletes the files.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.ralbenia.cliente.adapter.OuvidoriaAdapter;
import br.com.ralbenia.cliente.dialog.OkDialog;
import br.com.ralbenia.cliente.entity.ArquivoEntity;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.OuvidoriaSolicitacaoPasso1Fragment;
import br.com.ralbenia.cliente.fragment.OuvidoriaSolicitacaoPasso2Fragment;
import br.com.ralbenia.cliente.fragment.OuvidoriaSolicitacaoPasso3Fragment;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OuvidoriaSolicitacaoActivity extends ProgressAppCompatActivity implements OuvidoriaAdapter.IOuvidoriaCaller {
    private FragmentManager fm;
    private FrameLayout mFrameLayout;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Public so the step fragments can fill them. They are created in onCreate only after the
     * login check passes.
     */
    public OuvidoriaEntity.Solicitacao solicitacao;
    public List<ArquivoEntity> solicitacaoArquivos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ouvidoria_solicitacao, "");

        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(getString(R.string.ouvidoria));

        // If the login is invalid, the user is signed out and onCreate returns before the fragment
        // manager and form fields are set.
        if(!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.fragment_content);
        fm = getSupportFragmentManager();

        solicitacao = new OuvidoriaEntity.Solicitacao();
        solicitacaoArquivos = new ArrayList<>();

        init();
    }

    private void init() {

        setPasso1();
    }

    public void setPasso1() {

        mFragmentTransaction = fm.beginTransaction();
        // replace removes whatever the container held, so step 1 always starts on an empty
        // container.
        mFragmentTransaction.replace(R.id.fragment_content, OuvidoriaSolicitacaoPasso1Fragment.newInstance(), "Passo1");
        mFragmentTransaction.addToBackStack(OuvidoriaSolicitacaoPasso1Fragment.class.toString());
        mFragmentTransaction.commit();
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    public void setPasso2() {

        mFragmentTransaction = fm.beginTransaction();
        // add keeps step 1 under step 2, so popping this back stack entry removes only step 2 and
        // shows step 1 again.
        mFragmentTransaction.add(R.id.fragment_content, OuvidoriaSolicitacaoPasso2Fragment.newInstance(), "Passo2");
        mFragmentTransaction.addToBackStack(OuvidoriaSolicitacaoPasso2Fragment.class.toString());
        mFragmentTransaction.commit();
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    public void setPasso3() {

        mFragmentTransaction = fm.beginTransaction();
        mFragmentTransaction.add(R.id.fragment_content, OuvidoriaSolicitacaoPasso3Fragment.newInstance(), "Passo3");
        mFragmentTransaction.addToBackStack(OuvidoriaSolicitacaoPasso3Fragment.class.toString());
        mFragmentTransaction.commit();
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    public void enviar() {

        showProgressWheel();

        // solicitacao.arquivos already holds the photos; the files are taken out before they are
        // added, so each call to enviar sends them once.
        solicitacao.arquivos.removeAll(solicitacaoArquivos);
        solicitacao.arquivos.addAll(solicitacaoArquivos);

        // Converte em Base64
        for(int i = 0; i < solicitacao.arquivos.size(); i++) {
            try {
                solicitacao.arquivos.get(i).file64 = FileHelper.encodeFileToBase64Binary(solicitacao.arquivos.get(i).path);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        mGlobals.mSyncService.solicitacaoOuvidoria(Globals.hashLogin, solicitacao, new Callback<OuvidoriaEntity.SolicitacaoResponse>() {
            @Override
            public void success(OuvidoriaEntity.SolicitacaoResponse response, Response response2) {
                if (response != null) {
                    if (response.Result == Globals.RESULT_SUCCESS) {

                        String mensagem = response.Message;
                        // The protocol is appended as HTML only when it is non-empty. For example,
                        // message "Ok" with protocol "123" becomes "Ok<br /> <br />" + n_protocolo
                        // + "<br />  <b>123</b> ".
                        if (response.Data.protocolo != null && response.Data.protocolo.length() > 0) {
                            mensagem += "<br /> <br />" + getResources().getString(R.string.n_protocolo)+ "<br />  <b>" + response.Data.protocolo + "</b> ";
                        }

                        // The activity finishes only when the user answers the dialog.
                        final OkDialog mDialog = OkDialog.newInstance(getString(R.string.solicitacao_enviada_sucesso), mensagem, getString(R.string.ok), false);
                        mDialog.setCaller(new OkDialog.iResponse() {
                            @Override
                            public void resposta(boolean aceita) {
                                finish();
                            }
                        });
                        mDialog.show(getSupportFragmentManager(), "AlertDialog");

                        // deleta arquivos temporarios
                        for (ArquivoEntity arquivoEntity : solicitacao.arquivos) {
                            new File(arquivoEntity.path).delete();
                        }
                    }
                    else if (response.Result == Globals.RESULT_ERROR) {
                        // On RESULT_ERROR the files are kept, so a later enviar call can encode
                        // them again.
                        new ShowWarningMessage(OuvidoriaSolicitacaoActivity.this, response.Message);
                    }
                }

                hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(OuvidoriaSolicitacaoActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pending commits run first so the count includes the latest step. With one entry, Back
        // pops it and leaves the activity; with more, it pops only the top step; with none, it
        // uses the default behaviour.
        fm.executePendingTransactions();
        if(fm.getBackStackEntryCount() == 1){
            fm.popBackStack();
            super.onBackPressed();
        }
        else if(fm.getBackStackEntryCount() > 1){
            fm.popBackStack();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClickOuvidoria(OuvidoriaEntity.Lista.Data item) {
        // Deve ser implementado o metodo - Usado no Adapter
    }
}
