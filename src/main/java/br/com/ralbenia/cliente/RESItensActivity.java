/*
 * Browses the health-record items one level at a time, with one RESItensFragment in
 * R.id.container_res for each level. carregaItens decides whether a level can be built from
 * subitems already in memory or must be fetched. A fetched list is stored on the item, or on a new
 * root entity, and passed to mostraItens, which swaps the fragment and can push the previous one
 * onto the back stack. onBackPressed pops that stack before leaving the screen. An invalid token
 * triggers atualizaLogin, and then the same call is repeated with the same arguments.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.RESDetalheItensEntity;
import br.com.ralbenia.cliente.entity.RESItemEntity;
import br.com.ralbenia.cliente.fragment.RESItensFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Itens do registro eletrônico de saúde, um nível por RESItensFragment: começa pelas áreas e, a cada
 * item tocado, mostra os subitens dele (os que já vieram ou, se não vieram, os detalhes pedidos ao
 * servidor). Voltar sobe um nível.
 */
public class RESItensActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_itens, "");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_RES));

        // After a recreation, the fragment manager restores the current level and its back stack,
        // so the root is fetched only when there is no saved state.
        if (savedInstanceState == null) {
            // empilhar is false, so the root level is never on the back stack, and Back from it
            // reaches super.onBackPressed.
            carregaItens(null, false, true);
        }
    }

    /**
     * Mostra os subitens de item num novo nível (empilhar: voltar retorna ao anterior). raiz carrega
     * as áreas do servidor em vez de um item.
     */
    public void carregaItens(final RESItemEntity item, final boolean empilhar, final boolean raiz) {
        // An item with a non-empty itens list is shown straight from memory, with no request and
        // no progress. item may be null only when raiz is true, because only raiz short-circuits
        // the check. Example: a tapped item already holding 3 subitems, with empilhar true, goes
        // straight to mostraItens and becomes a new back-stack level.
        if (!raiz && item.itens != null && item.itens.size() > 0) {
            mostraItens(item, empilhar);
            return;
        }
        showProgress();
        Callback<RESDetalheItensEntity> callback = new Callback<RESDetalheItensEntity>() {
            @Override
            public void success(RESDetalheItensEntity entity, Response response) {
                hideProgress();
                if (entity == null) return;
                // A success with null or empty Data only hides the progress, and the current level
                // stays on screen.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    // The fetched list is written into item.itens, so the next tap on the same
                    // item takes the in-memory shortcut above.
                    RESItemEntity nivel = raiz ? new RESItemEntity() : item;
                    nivel.itens = entity.Data;
                    mostraItens(nivel, empilhar);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login refresh, the identical call is retried with the same item,
                    // empilhar and raiz.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            carregaItens(item, empilhar, raiz);
                        }
                    });
                } else if (!TextUtils.isEmpty(entity.Message)) {
                    // Other results show a warning only when the server sent a message; otherwise
                    // the call ends with nothing shown.
                    new ShowWarningMessage(RESItensActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(RESItensActivity.this, error);
            }
        };
        // The root asks RESItens with only the login hash, and deeper levels ask RESDetalheItens
        // with the item's id.
        if (raiz) {
            mGlobals.mSyncService.RESItens(Globals.hashLogin, callback);
        } else {
            mGlobals.mSyncService.RESDetalheItens(Globals.hashLogin, item.id, callback);
        }
    }

    /**
     * Replaces the container's fragment with one built from item. With empilhar, the transaction
     * goes on the back stack, so popBackStack restores the previous level.
     */
    private void mostraItens(RESItemEntity item, boolean empilhar) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_res, RESItensFragment.newInstance(item));
        if (empilhar) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Each pushed level is one back-stack entry, so one Back goes up one level. With no
        // entries (the root), the screen leaves through the base class's onBackPressed(true).
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed(true);
        }
    }
}
