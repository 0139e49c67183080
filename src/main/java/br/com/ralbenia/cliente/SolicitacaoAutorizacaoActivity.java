/*
 * Builds an authorization request from form fields and up to MAX_FOTOS photos of the medical
 * order, then posts it. A photo comes from the camera, which writes into a cache file, or from a
 * picker whose content is copied into a cache file; either way it is resized and kept in
 * mListFotos. mListFotos feeds FotoAdapter and is saved as paths across recreation, together with
 * the pending camera file. On send, the fields are validated and the photos are zipped and
 * Base64-encoded into the request. A token-invalid answer retries the same request after
 * refreshing the login, and dismissing the success message deletes the photo files and closes the
 * screen.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import br.com.ralbenia.cliente.adapter.FotoAdapter;
import br.com.ralbenia.cliente.adapter.IFotoCaller;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoAutorizacaoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Compress;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowDialogList;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Solicitação de autorização (2022): dados do pedido médico e até três fotos dele, enviadas
 * compactadas (zip em Base64), para o beneficiário do extra "beneficiario" (o titular quando
 * ausente).
 */
public class SolicitacaoAutorizacaoActivity extends ProgressAppCompatActivity implements IFotoCaller, ShowDialogList.IShowListCaller {

    /**
     * Checked in onClickFoto before camera or gallery is offered.
     */
    private static final int MAX_FOTOS = 3;
    /**
     * Request codes told apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALERIA = 2;
    /**
     * Tag of the success message; its dismissal triggers the photo cleanup and finish.
     */
    private static final int TAG_SUCESSO = 1;

    /**
     * Foto anexada: nome e caminho do arquivo. Iguais quando nome e caminho coincidem.
     */
    public static class FotoHolder {
        public String nomeFoto;
        public String pathFoto;

        public FotoHolder(String nomeFoto, String pathFoto) {
            this.nomeFoto = nomeFoto;
            this.pathFoto = pathFoto;
        }

        @Override
        public boolean equals(Object o) {
            // TextUtils.equals treats two nulls as equal. This equality is what lets
            // mListFotos.remove find the holder the adapter passes back.
            return o instanceof FotoHolder && TextUtils.equals(nomeFoto, ((FotoHolder) o).nomeFoto)
                    && TextUtils.equals(pathFoto, ((FotoHolder) o).pathFoto);
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since equal name and path give the same joined string; two
            // nulls become "null|null".
            return (nomeFoto + "|" + pathFoto).hashCode();
        }
    }

    private BeneficiarioEntity mBeneficiario;
    private EditText mEdtMedico, mEdtEspecialidade, mEdtLocal, mEdtObservacao, mEdtEmail, mEdtTelefone;
    /**
     * The photo list itself; after each change it is handed to the adapter again through setData.
     */
    private List<FotoHolder> mListFotos = new ArrayList<>();
    private FotoAdapter mFotoAdapter;
    /**
     * File the camera is asked to write into. It is saved across recreation so onActivityResult
     * can still find it.
     */
    private File mArquivoCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_autorizacao, getString(R.string.analytics_solicitacao_autorizacao));

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
        if (mBeneficiario == null) {
            mBeneficiario = Globals.getBeneficiarioTitular();
        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO));
        ((TextView) findViewById(R.id.txt_beneficiario)).setText(mBeneficiario.nome + " - " + mBeneficiario.carteira);

        mEdtMedico = findViewById(R.id.edt_medico);
        mEdtEspecialidade = findViewById(R.id.edt_especialidade);
        mEdtLocal = findViewById(R.id.edt_local);
        mEdtObservacao = findViewById(R.id.edt_observacao);
        mEdtEmail = findViewById(R.id.edt_email);
        mEdtTelefone = findViewById(R.id.edt_telefone);

        // Reads the first login entry. It pre-fills the email and the cell phone, or the landline
        // when the cell phone is empty.
        LoginEntity.Data login = Globals.mLogin.Data.get(0);
        mEdtEmail.setText(login.email);
        mEdtTelefone.setText(!TextUtils.isEmpty(login.celular) ? login.celular : login.fone);

        // Created empty: restored or newly added photos reach it through setData, and loadView
        // draws the current set.
        mFotoAdapter = new FotoAdapter(this, new ArrayList<FotoHolder>(), (LinearLayout) findViewById(R.id.container_fotos), this);
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString("arquivoCamera");
            // An absent key means no camera capture was pending when the state was saved.
            mArquivoCamera = camera != null ? new File(camera) : null;
            ArrayList<String> paths = savedInstanceState.getStringArrayList("pathFotos");
            if (paths != null) {
                for (String path : paths) {
                    // Restored names are taken from the file name, matching how onActivityResult
                    // names new photos.
                    mListFotos.add(new FotoHolder(new File(path).getName(), path));
                }
                mFotoAdapter.setData(mListFotos);
            }
        }
        mFotoAdapter.loadView();

        findViewById(R.id.button_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only when set; the restore path reads a missing key back as null.
        if (mArquivoCamera != null) {
            outState.putString("arquivoCamera", mArquivoCamera.getAbsolutePath());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (FotoHolder foto : mListFotos) {
            paths.add(foto.pathFoto);
        }
        outState.putStringArrayList("pathFotos", paths);
    }

    //region Fotos

    @Override
    public void onClickFoto(int position, FotoHolder holder) {
        // Tapping an existing photo does nothing; only an empty slot offers to add one.
        if (holder != null) {
            return;
        }
        if (mListFotos.size() >= MAX_FOTOS) {
            new ShowWarningMessage(this, getString(R.string.limite_arquivos));
            return;
        }
        // Option order matters: onShowList treats position 0 as the camera and any other position
        // as the gallery.
        new ShowDialogList(this, null, null, 0, null, new CharSequence[]{getString(R.string.take_picture),
                getString(R.string.select_picture)}, this);
    }

    @Override
    public void onShowList(int position, int tag, Object data) {
        if (position == 0) {
            abrirCamera();
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_GALERIA);
        }
    }

    private void abrirCamera() {
        // Without the permission it only requests it and does not open the camera; the user has to
        // tap again after granting.
        if (!Globals.checkPermission(this, Manifest.permission.CAMERA)) {
            Globals.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 98);
            return;
        }
        // A fresh cache file each time, and the timestamp in its name keeps photos from
        // overwriting each other.
        mArquivoCamera = novoArquivo();
        // The camera writes through a FileProvider content URI, with write access granted through
        // the intent flag.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.authorities_file_provider), mArquivoCamera);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private File novoArquivo() {
        return new File(getCacheDir(), "autorizacao_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File arquivo = null;
        // A camera result counts only if the target file is set; a cancelled result leaves arquivo
        // null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA && mArquivoCamera != null) {
            arquivo = mArquivoCamera;
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GALERIA && data != null && data.getData() != null) {
            arquivo = novoArquivo();
            // The picked content is copied into a new cache file, and a null return means the copy
            // did not succeed.
            if (FileUtilsHelper.createFileFromURI(this, data.getData(), arquivo) == null) {
                new ShowWarningMessage(this, getString(R.string.nao_foi_possivel_selecionar_arquivo));
                return;
            }
        }
        // Also covers a camera that returned RESULT_OK without writing the file.
        if (arquivo == null || !arquivo.exists()) {
            return;
        }
        try {
            // Resized in place by FileHelper with 800. An IOException is only printed, and the
            // file is still attached.
            FileHelper.resizeImage(arquivo.getAbsolutePath(), 800);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The entry uses the same name and path scheme that the restore path rebuilds.
        mListFotos.add(new FotoHolder(arquivo.getName(), arquivo.getAbsolutePath()));
        mFotoAdapter.setData(mListFotos);
        mFotoAdapter.loadView();
    }

    @Override
    public void onClickExcluir(int position, FotoHolder holder) {
        if (holder != null) {
            // Deletes the cached file before dropping the entry; the removal relies on
            // FotoHolder.equals.
            new File(holder.pathFoto).delete();
            mListFotos.remove(holder);
            mFotoAdapter.setData(mListFotos);
            mFotoAdapter.loadView();
        }
    }

    //endregion

    private String getTexto(EditText edt) {
        // Trimmed, so a field holding only spaces counts as empty.
        return edt.getText().toString().trim();
    }

    private void enviar() {
        // The first failing check wins: missing medico and no photos shows only the medico
        // message. Contact needs an email or a phone, not both, and local and observacao are
        // optional.
        String erro = null;
        if (getTexto(mEdtMedico).isEmpty()) {
            erro = getString(R.string.solicitacao_autorizacao_informe_medico);
        } else if (getTexto(mEdtEspecialidade).isEmpty()) {
            erro = getString(R.string.solicitacao_autorizacao_informe_especialidade);
        } else if (getTexto(mEdtEmail).isEmpty() && getTexto(mEdtTelefone).isEmpty()) {
            erro = getString(R.string.solicitacao_autorizacao_informe_contato);
        } else if (mListFotos.isEmpty()) {
            erro = getString(R.string.solicitacao_autorizacao_informe_foto);
        }
        if (erro != null) {
            new ShowWarningMessage(this, erro);
            return;
        }

        String anexo;
        try {
            String[] arquivos = new String[mListFotos.size()];
            for (int i = 0; i < arquivos.length; i++) {
                arquivos[i] = mListFotos.get(i).pathFoto;
            }
            // Fixed name, deleted first so no earlier zip is left in its place.
            File zip = new File(getCacheDir(), "autorizacao.zip");
            zip.delete();
            new Compress(arquivos, zip.getAbsolutePath()).zip();
            // The Base64 text of the zip becomes the anexo field of the request.
            anexo = FileHelper.encodeFileToBase64Binary(zip.getAbsolutePath());
        } catch (IOException e) {
            // A zip or encoding error shows the missing-photo message.
            new ShowWarningMessage(this, getString(R.string.solicitacao_autorizacao_informe_foto));
            return;
        }

        final SolicitacaoAutorizacaoEntity.Request request = new SolicitacaoAutorizacaoEntity.Request(getTexto(mEdtLocal),
                getTexto(mEdtMedico), getTexto(mEdtEspecialidade), getTexto(mEdtObservacao), getTexto(mEdtEmail),
                getTexto(mEdtTelefone), anexo, mBeneficiario.carteira, mBeneficiario.nome);
        enviar(request);
    }

    /**
     * The retry reuses the same request object, encoded attachment included, so nothing is zipped
     * again.
     */
    private void enviar(final SolicitacaoAutorizacaoEntity.Request request) {
        showProgressWheel();
        mGlobals.mSyncService.postSolicitacaoAutorizacao(Globals.hashLogin, request, new Callback<SolicitacaoAutorizacaoEntity.Response>() {
            @Override
            public void success(SolicitacaoAutorizacaoEntity.Response entity, Response response) {
                hideProgressWheel();
                if (entity.Result == Globals.RESULT_SUCCESS) {
                    Globals.logEventAnalyticsSucess(getString(R.string.analytics_solicitacao_autorizacao), false, SolicitacaoAutorizacaoActivity.this);
                    new ShowWarningMessage(SolicitacaoAutorizacaoActivity.this, entity.Message, TAG_SUCESSO, SolicitacaoAutorizacaoActivity.this);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            enviar(request);
                        }
                    });
                } else {
                    new ShowWarningMessage(SolicitacaoAutorizacaoActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(SolicitacaoAutorizacaoActivity.this, error);
            }
        });
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_SUCESSO) {
            // The photo files are deleted only here, after a successful post is acknowledged.
            for (FotoHolder foto : mListFotos) {
                new File(foto.pathFoto).delete();
            }
            finish();
        } else {
            super.onShowWarningMessage(tag, data);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }
}
