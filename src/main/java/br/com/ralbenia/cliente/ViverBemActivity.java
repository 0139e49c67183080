/*
 * Shows health articles page by page. onCreate sets up the RecyclerView and loads page 1, and the
 * scroll listener asks for the next page when the list cannot move further down. Each page is
 * appended to mArtigos, and a copy of the whole list goes to the adapter. mCarregando allows only
 * one page request at a time. Tapping an article fetches its detail, which abreArtigo turns into a
 * news item for NoticiaDetalheActivity. Token-invalid replies renew the login and repeat the same
 * request.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.ViverBemRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.entity.ViverBemDetalheEntity;
import br.com.ralbenia.cliente.entity.ViverBemEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Viver bem (2801): artigos de saúde, página a página (a seguinte vem quando a lista chega ao fim).
 * Tocar num artigo carrega o conteúdo e o abre em NoticiaDetalheActivity, a tela de leitura das
 * notícias.
 */
public class ViverBemActivity extends ProgressAppCompatActivity implements ViverBemRecyclerViewAdapter.IViverBemRecyclerViewCaller {

    private ViverBemRecyclerViewAdapter mAdapter;
    /**
     * Every article loaded so far, in page order; it only grows, since nothing here clears it.
     */
    private final List<ViverBemEntity.Artigo> mArtigos = new ArrayList<>();
    /**
     * The last page loaded successfully. It stays 0 until the first page arrives, which keeps the
     * scroll listener from paging before then.
     */
    private int mPagina;
    /**
     * The page total reported with the last successful page.
     */
    private int mTotalPaginas;
    /**
     * True while a page request is out; loadArtigos returns early while it is set, so a burst of
     * scroll events sends one request.
     */
    private boolean mCarregando;
    private TextView mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viver_bem, "");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_VIVER_BEM));

        mInformacao = (TextView) findViewById(R.id.informacao);
        mAdapter = new ViverBemRecyclerViewAdapter(this, new ArrayList<ViverBemEntity.Artigo>(), this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_artigos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Também é chamado (dx = dy = 0) depois do layout, então uma página que não enche a tela puxa a seguinte
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Example: with 3 pages and page 1 loaded, reaching the bottom asks for page 2.
                // Once page 3 is in, mPagina equals mTotalPaginas and paging stops. A false
                // canScrollVertically(1) means nothing is left below.
                if (mPagina > 0 && mPagina < mTotalPaginas && !view.canScrollVertically(1)) {
                    loadArtigos(mPagina + 1);
                }
            }
        });

        loadArtigos(1);
    }

    private void loadArtigos(final int pagina) {
        if (mCarregando) return;
        mCarregando = true;
        showProgress();
        mGlobals.mSyncService.getViverBem(Globals.hashLogin, pagina, new Callback<ViverBemEntity>() {
            @Override
            public void success(ViverBemEntity entity, Response response) {
                // The flag is cleared before anything else, so the token retry and later scrolls
                // are not blocked by the finished request.
                mCarregando = false;
                hideProgress();
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.artigos != null) {
                    // mPagina advances only on success, so after a failure the next scroll asks
                    // for the same page again.
                    mPagina = pagina;
                    mTotalPaginas = entity.Data.totalDePaginas;
                    mArtigos.addAll(entity.Data.artigos);
                    // O adaptador esvazia a lista que guarda antes de copiar: recebe uma cópia
                    mAdapter.setData(new ArrayList<>(mArtigos));
                    mInformacao.setText(entity.Message);
                    // The message is set on every page but shown only while no article has loaded.
                    mInformacao.setVisibility(mArtigos.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // The retry asks for the same page number that failed.
                            loadArtigos(pagina);
                        }
                    });
                } else {
                    new ShowWarningMessage(ViverBemActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mCarregando = false;
                hideProgress();
                mGlobals.showMessageService(ViverBemActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(final ViverBemEntity.Artigo item) {
        if (item == null) return;
        // This indicator is separate from the paging one and not guarded by mCarregando, so a
        // detail request can run while a page is loading.
        showProgressWheel();
        mGlobals.mSyncService.getViverBemDetalhe(Globals.hashLogin, item.id, new Callback<ViverBemDetalheEntity>() {
            @Override
            public void success(ViverBemDetalheEntity entity, Response response) {
                hideProgressWheel();
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null) {
                    abreArtigo(entity.Data);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // The retry repeats the whole tap, including a new detail request.
                            onClick(item);
                        }
                    });
                } else {
                    new ShowWarningMessage(ViverBemActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ViverBemActivity.this, error);
            }
        });
    }

    /* O artigo vai como notícia: capa como arquivo de imagem, conteúdo como descrição */
    private void abreArtigo(ViverBemDetalheEntity.Data artigo) {
        NoticiaEntity.Data noticia = new NoticiaEntity.Data();
        noticia.titulo = artigo.titulo;
        noticia.dtNoticia = artigo.dataDePublicacao;
        noticia.descricao = artigo.conteudo;
        // The list starts empty rather than null; without a cover image it stays empty.
        noticia.arquivos = new ArrayList<>();
        if (!TextUtils.isEmpty(artigo.imagemDeCapa)) {
            NoticiaEntity.Data.Arquivos capa = new NoticiaEntity.Data.Arquivos();
            // The cover is marked as an image of any subtype so it is handled as an image
            // attachment.
            capa.contentType = "image/*";
            capa.url = artigo.imagemDeCapa;
            noticia.arquivos.add(capa);
        }
        Intent intent = new Intent(this, NoticiaDetalheActivity.class);
        intent.putExtra("Noticia", noticia);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
