/*
 * Form that sends a city, a phone number and a message for the service whose id is passed in the
 * intent. The city cannot be typed: tapping the field opens a dialog backed by mAdapterCidade, and
 * a choice comes back through onClick, which stores it as a tag on the field. When a location is
 * known, a lookup by coordinates preselects the city if exactly one comes back. onClickEnvia
 * validates city, then phone, then message, and posts the form. An invalid token triggers a login
 * refresh and a resend, and success opens a dialog whose share and copy actions reuse the server's
 * message.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.CidadeIBGEDialogFragment;
import br.com.ralbenia.cliente.entity.CidadeIBGEEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.PostFormSemIntegracaoEntity;
import br.com.ralbenia.cliente.entity.PostResponseStringEntity;
import br.com.ralbenia.cliente.helper.CopyHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShareHelper;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.FoneEditTextCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FormularioSemIntegracaoActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IShowWarningMessageCaller
{
    /**
     * Dialog id given to the success dialog; the share and copy callbacks act only when they
     * receive this id.
     */
    private static final int TAG_ENVIADE = 1;
    
    private EditTextCustom mCidade;
    private FoneEditTextCustom mTelefone;
    private EditTextCustom mMensagem;

    private AbstractFiltroAdapter mAdapterCidade;
    private CidadeIBGEDialogFragment mFiltrosFragment;

    /**
     * Service id from the SERVICO_ID extra, 0 when the extra is absent; it is sent as a string in
     * the post.
     */
    private int mServicoId;

    public static final String SERVICO_ID = "servico_id";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mServicoId = getIntent().getIntExtra(SERVICO_ID, 0);

        setContentView(R.layout.activity_formulario_sem_integracao, "");

        if(!mGlobals.validaLogin())
        {
            onBackPressed();
        }

        mTelefone = (FoneEditTextCustom) findViewById(R.id.edt_telefone);
        mMensagem = (EditTextCustom) findViewById(R.id.edt_mensagem);
        mCidade = createEditFiltro(R.id.edt_cidade);
        // This activity is passed as the IAbstractFiltroCaller, so a city picked in the dialog
        // arrives in onClick below.
        mAdapterCidade = new AbstractFiltroAdapter(this, new ArrayList<GuiaMedicoEntity.Data>(), 2, getString(R.string.selecione_cidade), this);

        mCidade = createEditFiltro(R.id.edt_cidade);

        // The automatic lookup runs only when a location is known, sending an empty search plus
        // the coordinates as strings.
        if (Globals.mLocation != null && Globals.mLocation.getLatLng() != null)
        {
            loadCidadesIBGE("", String.valueOf(Globals.mLocation.getLatLng().latitude), String.valueOf(Globals.mLocation.getLatLng().longitude));
        }

        ((Button) findViewById(R.id.btn_enviar)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickEnvia();
            }
        });

        init();

        KeyboardHelper.hideKeyboard(this);
    }

    private void init()
    {
        // Guarded by validaLogin because it reads the first entry of Globals.mLogin.Data; the
        // operator label uses nomeFantasiaOperadora when it is non-empty and falls back to
        // nomeLogoOperadora.
        if(mGlobals.validaLogin())
        {
            ((TextView) findViewById(R.id.lbl_nome)).setText(getString(R.string.ola) + " " +
                    Globals.mLogin.Data.get(0).nome);

            ((TextView) findViewById(R.id.lbl_unimed)).setText(getString(R.string.vamos_encaminhar_solicitacao_para) + " " + (!TextUtils.isEmpty(Globals.mLogin.Data.get(0).nomeFantasiaOperadora) ? Globals.mLogin.Data.get(0).nomeFantasiaOperadora : Globals.mLogin.Data.get(0).nomeLogoOperadora));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Asks for fine location on every resume until it is granted; the request code 98 is
        // matched in onRequestPermissionsResult.
        if (!Globals.checkPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
        {
            Globals.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 98);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        if (requestCode == 98)
        {
            // Location is reloaded only when the permission is actually held after the request.
            if (Globals.checkPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
            {
                mGlobals.loadLocation();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true without inflating anything gives an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        onBackPressed(true);
    }

    /**
     * Makes the field read-only and clickable so that tapping it opens the city dialog; the down
     * icon opens the dialog only when its view carries an adapter under tag_guia_adapter.
     */
    public EditTextCustom createEditFiltro(int campo)
    {
        EditTextCustom edit = (EditTextCustom) findViewById(campo);
        edit.setDown();
        edit.setEnable(false);
        edit.setClickable(true);
        edit.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment();
            }
        });
        edit.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                if (adapter != null)
                {
                    openFiltrosDialogFragment();
                }
            }
        });

        return edit;
    }

    public void openFiltrosDialogFragment()
    {
        // A new dialog is built for each open but shares the one adapter; keeping the reference
        // lets onClick dismiss it after a selection.
        mFiltrosFragment = new CidadeIBGEDialogFragment();
        mFiltrosFragment.mAdapter = mAdapterCidade;
        mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }

    /**
     * The field's progress bar is stopped in both callbacks; a failure leaves the field unchanged
     * without showing a message.
     */
    public void loadCidadesIBGE(String busca, String latitude, String longitude)
    {
        mCidade.startProgressBar();

        mGlobals.mSyncService.getCidadesIBGE(Globals.hashLogin, busca, latitude, longitude, new Callback<CidadeIBGEEntity>()
        {
            @Override
            public void success(CidadeIBGEEntity cidadeIBGEEntity, Response response)
            {
                mCidade.stopProgressBar();

                if(cidadeIBGEEntity.Result == Globals.RESULT_SUCCESS)
                {
                    // Auto-selects only when exactly one city matches, labelling it "nome - uf";
                    // with zero or several matches the field stays empty for the user to choose.
                    if(cidadeIBGEEntity.Data != null && cidadeIBGEEntity.Data.size() == 1)
                    {
                        setFiltro(mCidade, new GuiaMedicoEntity.Data(cidadeIBGEEntity.Data.get(0).codigoIBGE, cidadeIBGEEntity.Data.get(0).nome + " - " + cidadeIBGEEntity.Data.get(0).uf), "");
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                mCidade.stopProgressBar();
            }
        });
    }

    /**
     * The selected data and search text are kept as tags on the inner EditText; passing null
     * clears the text and both tags, so onClickEnvia then finds no city.
     */
    public void setFiltro(EditTextCustom editText, GuiaMedicoEntity.Data data, String search)
    {
        if (data != null)
        {
            editText.setText(data.nome);
            editText.getEditText().setTag(R.id.tag_abs_filtro, data);
            editText.getEditText().setTag(R.id.tag_search_filtro, search);
        }
        else
        {
            editText.setText("");
            editText.getEditText().setTag(R.id.tag_abs_filtro, null);
            editText.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Dialog selection callback; idList is ignored because the city list is the only one this
     * activity opens.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data data, String search, int idList)
    {
        setFiltro(mCidade, data, search);

        if (mFiltrosFragment != null)
        {
            mFiltrosFragment.dismiss();
        }
    }

    /**
     * Checks run in order city, phone, message, and only the first missing one is reported. The
     * phone goes through Validacao.removeCaracteresEspeciais before the emptiness check, so the
     * check applies to the cleaned text.
     */
    private void onClickEnvia()
    {
        GuiaMedicoEntity.Data cidade = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
        String telefone = Validacao.removeCaracteresEspeciais(mTelefone.getText());
        final String observacao = mMensagem.getText();

        if (cidade != null)
        {
            if(!TextUtils.isEmpty(telefone))
            {
                if(!TextUtils.isEmpty(observacao))
                {
                    // The progress wheel is shown only after all checks pass and is hidden in both
                    // callbacks.
                    showProgressWheel();

                    PostFormSemIntegracaoEntity postFormSemIntegracaoEntity = new PostFormSemIntegracaoEntity(cidade.id, telefone, observacao, String.valueOf(mServicoId));

                    mGlobals.mSyncService.postFormularioSemIntegracao(Globals.hashLogin, postFormSemIntegracaoEntity, new Callback<PostResponseStringEntity>()
                    {
                        @Override
                        public void success(PostResponseStringEntity postResponseStringEntity, Response response2)
                        {
                            hideProgressWheel();

                            if (postResponseStringEntity.Result == Globals.RESULT_SUCCESS)
                            {
                                // The server Message is passed both as the dialog text and as the
                                // callback object, which onShowWarningShare and onShowWarningCopy
                                // later read as a String.
                                new ShowWarningMessage(FormularioSemIntegracaoActivity.this, getString(R.string.formulario_solicitacao), postResponseStringEntity.Message, TAG_ENVIADE, FormularioSemIntegracaoActivity.this, postResponseStringEntity.Message, true, true);
                            }
                            else if (postResponseStringEntity.Result == Globals.RESULT_TOKEN_INVALID)
                            {
                                // After the login refresh succeeds, onClickEnvia runs again from
                                // the start, so it re-reads and re-validates the current field
                                // values before posting.
                                atualizaLogin(true, new IAtualizaLoginCaller()
                                {
                                    @Override
                                    public void success()
                                    {
                                        onClickEnvia();
                                    }
                                });
                            }
                            else
                            {
                                new ShowWarningMessage(FormularioSemIntegracaoActivity.this, postResponseStringEntity.Message);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError)
                        {
                            hideProgressWheel();

                            mGlobals.showMessageService(FormularioSemIntegracaoActivity.this, retrofitError);
                        }
                    });
                }
                else
                {
                    new ShowWarningMessage(this, getString(R.string.informe_mensagem));
                }
            }
            else
            {
                new ShowWarningMessage(this, getString(R.string.informe_telefone));
            }
        }
        else
        {
            new ShowWarningMessage(this, getString(R.string.selecione_uma_cidade));
        }
    }

    /**
     * Called back by ShowWarningMessage dialogs created with this activity as caller; it leaves
     * the screen through the base class's onBackPressed(true).
     */
    @Override
    public void onShowWarningMessage(int idDialog, Object obj)
    {
        super.onBackPressed(true);
    }

    @Override
    public void onShowWarningShare(int idDialog, Object obj)
    {
        // For the success dialog, obj is the server Message given at its creation.
        String mensagemTexto = (String) obj;

        if (idDialog == TAG_ENVIADE)
        {
            if (!TextUtils.isEmpty(mensagemTexto))
            {
                ShareHelper.share(this, mensagemTexto, getString(R.string.app_name));
            }
        }
    }

    @Override
    public void onShowWarningCopy(int idDialog, Object obj)
    {
        String mensagemTexto = (String) obj;

        if (idDialog == TAG_ENVIADE)
        {
            if (!TextUtils.isEmpty(mensagemTexto))
            {
                // The copy is confirmed to the user through Globals.toastError with the
                // mensagem_copiada text.
                CopyHelper.copy(this, mensagemTexto);

                Globals.toastError(this, getString(R.string.mensagem_copiada));
            }
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> datas, String search, int idList)
    {

    }
}
