/*
 * Shows a scrolling list of news items, first from the list cached in mGlobals and then from a
 * fresh sync-service request, and opens other screens from the adapter's click callbacks. On
 * creation the intent can jump straight to one item: a "Noticia" extra with at least one file
 * opens its detail screen, and otherwise a "Navegacao" extra has its item fetched by id and then
 * opened. A like tap unlikes or likes the item through the service and reloads the whole list when
 * the server reports success. mInformacao and mRvNoticia take turns on screen, so the list is
 * hidden whenever a server message is shown.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.INoticiaAdapterCaller;
import br.com.ralbenia.cliente.adapter.NoticiaAdapter;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticiaActivity extends ProgressAppCompatActivity implements INoticiaAdapterCaller {

    private NoticiaAdapter mAdapter;
    private RecyclerView mRvNoticia;
    private SimpleDateFormat mFormatDate;
    private TextView mInformacao;
    private NotificacoesEntity.Data.Navegacao mNavegacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticias, getString(R.string.analytics_noticias));

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        mInformacao = findViewById(R.id.informacao);
        // The adapter starts with the list last stored by saveNoticia, so earlier news is shown
        // before the network reply; loadNoticias later swaps the data in with setData.
        mAdapter = new NoticiaAdapter(this, mGlobals.getNoticia(), this);

        mRvNoticia = this.<RecyclerView>findViewById(R.id.rv_noticia);
        mRvNoticia.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvNoticia.setAdapter(mAdapter);

        // A "Noticia" extra with a null or empty file list falls through to the "Navegacao"
        // branch. In every case loadNoticias still runs below, so the list loads behind any detail
        // screen opened here.
        if(getIntent() != null && getIntent().getExtras() != null){
            NoticiaEntity.Data data = (NoticiaEntity.Data) getIntent().getExtras().getSerializable("Noticia");
            if(data != null && data.arquivos != null && data.arquivos.size() > 0) {
                onClickNoticia(data);
            } else {
                NotificacoesEntity.Data.Navegacao navegacao = (NotificacoesEntity.Data.Navegacao) getIntent().getSerializableExtra("Navegacao");
                mNavegacao = navegacao;
                if(navegacao != null){
                    loadNoticia(String.valueOf(navegacao.navId));
                }
            }
        }

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.analytics_noticias),false,this);

        //** Load Noticias
        loadNoticias();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests the full news list with the current login hash and an empty second argument, then
     * shows either the list or the server's message.
     */
    private void loadNoticias(){
        showProgress();

        mGlobals.mSyncService.noticias(Globals.hashLogin, "", new Callback<NoticiaEntity.ListNoticias>() {
            @Override
            public void success(NoticiaEntity.ListNoticias listNoticia, Response response) {
                // A success code with an empty or null list shows the server Message rather than
                // an empty list. A token-invalid code refreshes the login and repeats this whole
                // request, and any other code is logged as an error.
                if (listNoticia.Result == Globals.RESULT_SUCCESS) {
                    if(listNoticia.Data != null && listNoticia.Data.size() > 0) {
                        Globals.logEventAnalyticsSucess(getString(R.string.analytics_noticias_visualizou), false, NoticiaActivity.this);

                        // Stores the list so the adapter of the next NoticiaActivity starts with
                        // it.
                        mGlobals.saveNoticia(listNoticia.Data);

                        mAdapter.setData(listNoticia.Data);
                        mRvNoticia.setVisibility(View.VISIBLE);
                        mInformacao.setVisibility(View.GONE);
                    } else {
                        mInformacao.setText(listNoticia.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mRvNoticia.setVisibility(View.GONE);
                    }
                } else if(listNoticia.Result == Globals.RESULT_TOKEN_INVALID){
                    // session expired: refresh login and retry
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadNoticias();
                        }
                    });
                } else {
                    Globals.logEventAnalyticsError(getString(R.string.analytics_noticias_visualizou), NoticiaActivity.this);

                    mInformacao.setText(listNoticia.Message);
                    mInformacao.setVisibility(View.VISIBLE);
                    mRvNoticia.setVisibility(View.GONE);

                }

                // Reached for every result code. In the token case the repeated loadNoticias calls
                // showProgress again.
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                Globals.logEventAnalyticsError(getString(R.string.analytics_noticias_visualizou), NoticiaActivity.this);

                // The progress indicator is closed before the error is reported, so it does not
                // stay open behind the message.
                hideProgress();
                mGlobals.showMessageService(NoticiaActivity.this, error);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClickNoticia(NoticiaEntity.Data data) {
        if(data != null){
            Intent i = new Intent(this, NoticiaDetalheActivity.class);
            i.putExtra("Noticia",data);
            startActivity(i);
        }
    }

    /**
     * Opens a local file in an external viewer. The last path segment is only used to skip paths
     * with no file name: "/data/x/doc.pdf" gives "doc.pdf" and proceeds, while "/data/x/" gives ""
     * and nothing opens.
     */
    protected void openFile(String arquivo) {
        String fileName = arquivo.toString();
        if (!TextUtils.isEmpty(fileName)) {
            int idx = fileName.lastIndexOf("/");
            if (idx > -1) {
                fileName = fileName.substring(idx + 1);
            }
        }

        if (!TextUtils.isEmpty(fileName)) {
            // The File is built from the full path, not the stripped name. A file that does not
            // exist is skipped with no message.
            final File file = new File(arquivo);
            if (file.exists()) {
                try {
                    // FileProvider throws IllegalArgumentException for a file outside its
                    // configured roots. The catch below turns that, or a missing viewer activity,
                    // into an error toast.
                    Uri uri = FileProvider.getUriForFile(this, getString(R.string.authorities_file_provider), file);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(uri, FileHelper.getMimeType(file.getName()));
                    // setFlags replaces every other flag on the intent. These two let the chosen
                    // viewer read and write the content URI.
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    mGlobals.toastError(e);
                }
            }
        }
    }

    @Override
    public void onClickCurtir(NoticiaEntity.Data data) {
        // isMyCurtidas decides the direction of the toggle: if the user already likes the item it
        // is unliked, otherwise it is liked. Only a success code reloads the list; any other code
        // is ignored.
        if(mAdapter.isMyCurtidas(data.curtidas)) {
            mGlobals.mSyncService.descurtir(Globals.hashLogin, data.noticiaId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    if (postOkEntity.Result == Globals.RESULT_SUCCESS) {
                        loadNoticias();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NoticiaActivity.this, error);
                }
            });
        } else {
            mGlobals.mSyncService.curtir(Globals.hashLogin, data.noticiaId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    if (postOkEntity.Result == Globals.RESULT_SUCCESS) {
                        loadNoticias();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NoticiaActivity.this, error);
                }
            });
        }
    }

    @Override
    public void onClickComentar(NoticiaEntity.Data data) {
        Intent i = new Intent(this, ComentariosCurtidasActivity.class);
        i.putExtra("Noticia",data);
        startActivity(i);
    }

    @Override
    public void onClickLink(String link) {
        // Only a "link" extra is sent, with no "Noticia" item.
        Intent i = new Intent(this, NoticiaDetalheActivity.class);
        i.putExtra("link",link);
        startActivity(i);
    }

    /**
     * Fetches one item by id and opens its detail screen. No progress indicator is shown, and a
     * null response changes nothing on screen. A non-success code, or success with no Data, shows
     * the server message in place of the list.
     */
    private void loadNoticia(final String id){
        mGlobals.mSyncService.getNoticia(Globals.hashLogin, id, new Callback<NoticiaEntity.Noticia>() {
            @Override
            public void success(NoticiaEntity.Noticia noticia, Response response) {
                if(noticia != null){
                    if (noticia.Result != Globals.RESULT_SUCCESS) {
                        mInformacao.setText(noticia.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mRvNoticia.setVisibility(View.GONE);
                    } else {
                        if(noticia.Data != null) {
                            onClickNoticia(noticia.Data);
                        } else {
                            mInformacao.setText(noticia.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mRvNoticia.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(NoticiaActivity.this, error);
            }
        });
    }

}
