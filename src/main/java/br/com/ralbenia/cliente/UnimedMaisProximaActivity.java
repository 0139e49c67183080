/*
 * Lists the units in the device's city. onCreate binds an empty adapter and calls loadUnimeds. The
 * server reply then either fills the adapter, renews the login and loads again, or shows the
 * server message in place of the list. Taps on a row come back through the caller interface to
 * open the site in a browser, dial a number, or hand the unit's address and coordinates to
 * MapaActivity.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.IUnimedMaisProximaCaller;
import br.com.ralbenia.cliente.adapter.UnimedMaisProximasAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.MapaEntity;
import br.com.ralbenia.cliente.entity.UnimedMaisProximaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Unimed mais próxima (2023): as unidades da cidade onde o aparelho está (código da cidade obtido
 * pela localização), com site, telefone e mapa.
 */
public class UnimedMaisProximaActivity extends ProgressAppCompatActivity implements IUnimedMaisProximaCaller {

    /**
     * Created once over an empty list; each successful load replaces its rows through setData.
     */
    private UnimedMaisProximasAdapter mAdapter;
    private ListView mListView;
    /**
     * Text shown instead of the list when the server returns no units or a non-success result.
     */
    private TextView mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unimed_mais_proxima, "");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_UNIMED_MAIS_PROXIMA));

        mInformacao = (TextView) findViewById(R.id.informacao);
        mAdapter = new UnimedMaisProximasAdapter(this, new ArrayList<UnimedMaisProximaEntity.Data>(), this);
        mListView = (ListView) findViewById(R.id.list_unimeds);
        mListView.setAdapter(mAdapter);

        loadUnimeds();
    }

    private void loadUnimeds() {
        showProgress();
        // With no known location the city code goes as an empty string rather than null; the login
        // hash below gets the same treatment.
        String cidade = Globals.mLocation != null ? Globals.mLocation.getCodigoCidadeGuia() : "";
        mGlobals.mSyncService.getUnimeds(Globals.hashLogin != null ? Globals.hashLogin : "", 0, cidade, new Callback<UnimedMaisProximaEntity>() {
            @Override
            public void success(UnimedMaisProximaEntity entity, Response response) {
                hideProgress();
                // A null body only hides the progress and leaves both views as they were.
                if (entity == null) return;
                // A success with an empty or null list falls through to the last branch, so the
                // user reads the server message instead of a blank list.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    mAdapter.setData(entity.Data);
                    mListView.setVisibility(View.VISIBLE);
                    mInformacao.setVisibility(View.GONE);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // Once the login is renewed, the whole load runs again with the new hash.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadUnimeds();
                        }
                    });
                } else {
                    mInformacao.setText(entity.Message);
                    mInformacao.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or conversion failure the list and the message stay as they were,
                // and the error is reported through the shared service message.
                hideProgress();
                mGlobals.showMessageService(UnimedMaisProximaActivity.this, error);
            }
        });
    }

    @Override
    public void onClickSite(String site) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site.startsWith("http") ? site : "http://" + site)));
        } catch (Exception e) {
            new ShowWarningMessage(this, getString(R.string.unimed_proxima_site_indisponivel));
        }
    }

    @Override
    public void onClickTelefone(String telefone) {
        // openPhone returning false means the call could not be started, and the failed-call
        // warning is shown.
        if (!Phone.openPhone(this, Phone.format(telefone))) {
            new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }

    @Override
    public void onClickMapa(UnimedMaisProximaEntity.Data unimed) {
        // The unit's name, address parts, the room icon and its coordinates travel to MapaActivity
        // under the key "extra_mapa".
        MapaEntity mapa = new MapaEntity(unimed.nmUnimed, unimed.endereco, unimed.bairro, unimed.cidade, unimed.uf,
                R.mipmap.ic_action_room, unimed.latitude, unimed.longitude);
        Intent intent = new Intent(this, MapaActivity.class);
        intent.putExtra("extra_mapa", mapa);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
