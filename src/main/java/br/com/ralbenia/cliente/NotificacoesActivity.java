/*
 * Lists the user's notifications in a ListView and reloads them from the sync service on every
 * onResume, so changes made elsewhere appear on return. On each successful load the adapter's
 * unread count is copied into Globals.notificacoesNaoLidas. Tapping a notification marks it read
 * on the server if it is unread, then follows any navigation JSON it carries. The unread action
 * posts only for items already read. A successful post reloads the list, and a failed result shows
 * a warning.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.INotificacoesCaller;
import br.com.ralbenia.cliente.adapter.NotificacoesAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.NotificacaoResponseEntity;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificacoesActivity extends ProgressAppCompatActivity implements INotificacoesCaller {

    private NotificacoesAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacoes, getString(R.string.analytics_notificacoes));

        final TitleCustom titleCustom = this.<TitleCustom>findViewById(R.id.titleCustom);
        // The title comes from the service description stored for ID_NOTIFICACAO.
        titleCustom.setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_NOTIFICACAO));

        mInformacao = findViewById(R.id.informacao);

        // The adapter starts with an empty list until the first load in onResume fills it.
        mAdapter = new NotificacoesAdapter(this, new ArrayList<NotificacoesEntity.Data>(), this);
        mListView = findViewById(R.id.list_notificacoes);
        mListView.setAdapter(mAdapter);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.analytics_notificacoes),false,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNotificacoes();
    }

    /**
     * A null response body only closes the progress indicator and leaves the views as they were. A
     * success code with null Data shows the server message, while a non-null but empty list still
     * shows the list with no rows.
     */
    private void loadNotificacoes(){
        showProgress();

        mGlobals.mSyncService.notificacao(Globals.hashLogin, new Callback<NotificacoesEntity>() {
            @Override
            public void success(NotificacoesEntity notificaocesEntity, Response response) {
                if(notificaocesEntity != null) {
                    if (notificaocesEntity.Result == Globals.RESULT_SUCCESS) {
                        if (notificaocesEntity.Data != null) {
                            mAdapter.setData(notificaocesEntity.Data);
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                            // The unread count is taken from the adapter after setData, so it
                            // matches the list just loaded.
                            Globals.notificacoesNaoLidas = mAdapter.getNotificacoesNaoLidas();
                        } else {
                            mInformacao.setText(notificaocesEntity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        mInformacao.setText(notificaocesEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }

                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(NotificacoesActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClickLida(NotificacoesEntity.Data data) {
        // The request is built on every tap but is posted only when the notification is unread, so
        // repeated taps on a read item send nothing.
        NotificacaoResponseEntity response = new NotificacaoResponseEntity(Globals.hashLogin, data.alertaId);

        if(!data.lido) {
            mGlobals.mSyncService.postNotificacaoLida(response, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    if(postOkEntity.Result == Globals.RESULT_SUCCESS){
                        loadNotificacoes();
                    } else {
                        new ShowWarningMessage(NotificacoesActivity.this, postOkEntity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NotificacoesActivity.this, error);
                }
            });
        }

        // Navigation starts at once and does not wait for the read post. The reload from that post
        // may therefore run after this screen has started another one.
        if(!TextUtils.isEmpty(data.navegacao)){
            NotificacoesEntity.Data.Navegacao navegacao =  mGlobals.gson.fromJson(data.navegacao, NotificacoesEntity.Data.Navegacao.class);
            if(navegacao != null){
                NavigationDrawerFragment.onClickNavigation(navegacao.id, mGlobals, this, "Navegacao", navegacao, 1 , -1);
            }
        }
    }

    @Override
    public void onClickNaoLida(NotificacoesEntity.Data data) {
        NotificacaoResponseEntity response = new NotificacaoResponseEntity(Globals.hashLogin, data.alertaId);

        // Posts only for a notification already marked read, and on success reloads the list so
        // its state and the unread count are updated.
        if(data.lido) {
            mGlobals.mSyncService.postNotificacaoNaoLida(response, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    if (postOkEntity.Result == Globals.RESULT_SUCCESS) {
                        loadNotificacoes();
                    } else {
                        new ShowWarningMessage(NotificacoesActivity.this, postOkEntity.Message);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService(NotificacoesActivity.this, error);
                }
            });
        }
    }
}
