/*
 * Shows one Ouvidoria request received through the launching Intent: its fields, a copy button for
 * the protocol, and a list of its attached files. Tapping an attachment opens it at once if it has
 * a local path. Otherwise it is downloaded through the sync service, decoded into the public
 * download folder and then opened through a FileProvider. The downloaded path is written back into
 * the shared detalhe attachment list, so later taps and the cleanup in onBackPressed(boolean) both
 * see it. That cleanup deletes every attachment file whose path is set.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.ArquivosRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.ArquivoEntity;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CopyHelper;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TextViewCustom;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OuvidoriaDetalheActivity extends ProgressAppCompatActivity implements ArquivosRecyclerViewAdapter.IArquivosRecyclerViewAdapter {

    private RecyclerView mRvArquivos;
    private ArquivosRecyclerViewAdapter mArquivosAdapter;
    /**
     * Shared by onCreate, the download callback and onBackPressed(boolean); its attachment list is
     * the one the adapter shows, and each entry's path is filled in as files are downloaded.
     */
    OuvidoriaEntity.SolicitacaoDetalhe detalhe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ouvidoria_detalhe, "");

        ((TitleCustom) findViewById(R.id.titleCustom)).setTitle(getString(R.string.ouvidoria));

        // Both objects come from Intent extras: the detail under "SolicitacaoDetalhe" and the list
        // item under "Solicitacao". They are read before the login check.
        detalhe = (OuvidoriaEntity.SolicitacaoDetalhe) getIntent().getSerializableExtra("SolicitacaoDetalhe");
        final OuvidoriaEntity.Lista.Data solicitacaoData = (OuvidoriaEntity.Lista.Data) getIntent().getSerializableExtra("Solicitacao");

        // If the login is invalid, the user is signed out and onCreate returns before any view is
        // wired.
        if(!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mRvArquivos = findViewById(R.id.rv_arquivos);
        mRvArquivos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter starts with an empty list and receives the attachments through setData. This
        // activity is passed as the callback for attachment taps.
        mArquivosAdapter = new ArquivosRecyclerViewAdapter(this, new ArrayList<>(), false, this);
        mArquivosAdapter.setData(detalhe.Data.arquivos);
        mRvArquivos.setAdapter(mArquivosAdapter);
        // With no attachments, for example an empty arquivos list, getItemCount is 0 and the list
        // is hidden.
        mRvArquivos.setVisibility(mArquivosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        final TextViewCustom mTvProtocolo = findViewById(R.id.tv_numero_protocolo);
        TextViewCustom tv_data_abertura = findViewById(R.id.tv_data_abertura);
        TextViewCustom tv_contato = findViewById(R.id.tv_contato);
        TextViewCustom tv_protocolo_anterior = findViewById(R.id.tv_protocolo_anterior);
        TextViewCustom tv_registrar = findViewById(R.id.tv_registrar);
        TextViewCustom tv_cartao = findViewById(R.id.tv_cartao);
        TextViewCustom tv_interlocutor = findViewById(R.id.tv_interlocutor);
        TextViewCustom tv_descricao = findViewById(R.id.tv_descricao);
        TextViewCustom tv_ddd_telefone_fixo = findViewById(R.id.tv_ddd_telefone_fixo);
        TextViewCustom tv_telefone_fixo = findViewById(R.id.tv_telefone_fixo);
        TextViewCustom tv_ddd_celcular = findViewById(R.id.tv_ddd_celcular);
        TextViewCustom tv_celular = findViewById(R.id.tv_celular);
        TextViewCustom tv_email = findViewById(R.id.tv_email);
        TextViewCustom tv_autorizo = findViewById(R.id.tv_autorizo);

        findViewById(R.id.button_copiar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the protocol view shows, which is filled from the list item's
                // protocolo below.
                CopyHelper.copy(OuvidoriaDetalheActivity.this, mTvProtocolo.getText().toString());
                Globals.toastError(OuvidoriaDetalheActivity.this, getString(R.string.protocolo_copiado));
            }
        });

        if(detalhe.Data != null) {

            // Protocol and opening date come from the list item; every other field comes from the
            // detail.
            mTvProtocolo.setText(solicitacaoData.protocolo);
            tv_data_abertura.setText(solicitacaoData.data);
            // Only "s", in either case, shows the sim string; any other value shows não.
            tv_contato.setText(detalhe.Data.contatoAnterior.equalsIgnoreCase("s") ? getResources().getString(R.string.sim) : getResources().getString(R.string.nao));
            tv_protocolo_anterior.setText(detalhe.Data.protocolo);
            tv_registrar.setText(detalhe.Data.tipoSolicitacaoDescicao);
            // The view labelled cartão shows the name Globals.getNomeBeneficiario returns for the
            // carteira value.
            tv_cartao.setText(Globals.getNomeBeneficiario(detalhe.Data.carteira));
            tv_interlocutor.setText(detalhe.Data.interlocutor);
            tv_descricao.setText(detalhe.Data.descricao);
            tv_ddd_telefone_fixo.setText(detalhe.Data.contato.foneFixo.ddd);
            tv_telefone_fixo.setText(detalhe.Data.contato.foneFixo.numero);
            tv_ddd_celcular.setText(detalhe.Data.contato.celular.ddd);
            tv_celular.setText(detalhe.Data.contato.celular.numero);
            tv_email.setText(detalhe.Data.contato.email);
            tv_autorizo.setText(detalhe.Data.autorizaExibicao.equalsIgnoreCase("s") ? getResources().getString(R.string.sim) : getResources().getString(R.string.nao));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // init has an empty body, so resuming runs no extra work.
        init();
    }

    private void init() {
    }

    @Override
    public void onBackPressed() {
        // A super call binds to the base class's onBackPressed(boolean) directly, not to this
        // class's override further down.
        super.onBackPressed(true);
    }

    /**
     * Despite its name, this callback opens the tapped attachment: a non-empty local path is used
     * as is, and anything else triggers a download.
     */
    @Override
    public void onExcluiArquivo(final ArquivoEntity foto) {

        if(foto.path != null && !foto.path.isEmpty()) {

            abrirArquivo(new File(foto.path));
        }
        else {

            // The wheel is hidden again in both success and failure, so every path out of the
            // request clears it.
            showProgressWheel();
            mGlobals.mSyncService.downloadOuvidoria(Globals.hashLogin, foto.arquivoId, new Callback<OuvidoriaEntity.ArquivoResponse>() {
                @Override
                public void success(OuvidoriaEntity.ArquivoResponse response, Response response2) {
                    if (response != null) {
                        // RESULT_SUCCESS saves and opens the file, and RESULT_ERROR shows the
                        // server message. Any other code, or a null response, only hides the
                        // wheel.
                        if (response.Result == Globals.RESULT_SUCCESS) {

                            File file = saveFile(response.Data.file64, response.Data.nome);
                            if (file != null) {

                                // Every attachment whose id matches, ignoring case, gets the saved
                                // path, so the next tap opens it locally without another download.
                                // The adapter is refreshed on each match.
                                for(int i = 0; i < detalhe.Data.arquivos.size(); i++) {
                                    if(detalhe.Data.arquivos.get(i).arquivoId.equalsIgnoreCase(foto.arquivoId)) {
                                        detalhe.Data.arquivos.get(i).path = file.getAbsolutePath();
                                        mArquivosAdapter.setData(detalhe.Data.arquivos);
                                    }
                                }
                            }

                            if (file != null) {
                                abrirArquivo(file);
                            }
                        }
                        else if (response.Result == Globals.RESULT_ERROR) {
                            new ShowWarningMessage(OuvidoriaDetalheActivity.this, response.Message);
                        }
                    }

                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(OuvidoriaDetalheActivity.this, error);
                }
            });
        }
    }

    /**
     * Decodes the Base64 content into the public download directory, or into the external storage
     * root when that is null. It returns null when the name resolves outside that directory, when
     * the path cannot be made canonical, or when writing fails.
     */
    private File saveFile(String file64, String nomeArquivo) {

        // Diretorio de saida
        File mFileDir = Environment.getExternalStoragePublicDirectory("download");
        if (mFileDir == null) {
            mFileDir = Environment.getExternalStorageDirectory();
        }

        // The server-supplied name is joined without change. For example, "../x.pdf" resolves to
        // the directory's parent, fails the prefix check and yields null.
        String filePath = mFileDir.getAbsolutePath() + "/" + nomeArquivo;

        File file = new File(filePath);
        try {
            // The trailing separator makes a sibling folder that shares the prefix, such as
            // download2, fail the check.
            String basePath = mFileDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        }
        catch (IOException e) {
            return null;
        }

        // A file with the same name is deleted first, so the new content fully replaces it.
        if (file.exists()) {
            file.delete();
        }

        try {
            FileHelper.saveFileBase64(file64, file);
            return file;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the file in a content URI from the FileProvider whose authority is the string
     * resource. The MIME type is taken from the file name, and read and write access are granted
     * to the app that handles the view Intent.
     */
    private void abrirArquivo(File arquivo) {
        Intent target = new Intent(Intent.ACTION_VIEW);

        Uri uri = FileProvider.getUriForFile(this, getString(R.string.authorities_file_provider), arquivo);

        target.setDataAndType(uri, FileHelper.getMimeType(arquivo.getName()));
        target.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(target);
    }

    /**
     * Deletes the file behind every attachment with a non-null path, whether it was downloaded or
     * came with the Intent, before handing off to the base class.
     */
    @Override
    public void onBackPressed(boolean fechar) {
        showProgressWheel();

        for (ArquivoEntity arquivoEntity : detalhe.Data.arquivos) {
            if (arquivoEntity.path != null) {
                new File(arquivoEntity.path).delete();
            }
        }

        hideProgressWheel();
        super.onBackPressed(fechar);
    }
}
