/*
 * Lists contact groups fetched from the sync service, ordered by how close each group's nearest
 * contact is to the user's current location, and lets the user dial a number or open a map.
 * onResume runs loadContato every time the screen comes back. loadContato shows progress, fetches
 * the groups, sorts them through ordenaListContatos and fills the expandable adapter with every
 * group expanded. getDistance is static and reads the shared Globals.mLocation to turn coordinate
 * strings into whole kilometres. The adapter calls back through IContatoAdapterCaller for map,
 * phone and group-expand taps.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.ContatoExpanableAdapter;
import br.com.ralbenia.cliente.adapter.IContatoAdapterCaller;
import br.com.ralbenia.cliente.entity.ContatoEntity;
import br.com.ralbenia.cliente.entity.MapaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class ContatoActivity extends ProgressAppCompatActivity implements IContatoAdapterCaller {

    private TextView mTelefone;
    private ExpandableListView mListView;
    private ContatoExpanableAdapter mAdapter;
    private TextView mInformacao;

    /**
     * Returns -1 when either coordinate is empty, when Globals.mLocation is null or when it has no
     * current location. Text that is not a number makes Double.valueOf throw
     * NumberFormatException.
     */
    public static int getDistance(String lat, String lng) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && Globals.mLocation != null) {
            double latitude = Double.valueOf(lat);
            double longitude = Double.valueOf(lng);

            Location locationAtual = Globals.mLocation.getLocationAtual();
            if (locationAtual != null) {
                //Localização da base na qual desejo verificar a distância do usuário
                Location locationB = new Location("point B");
                locationB.setLatitude(latitude);
                locationB.setLongitude(longitude);

                //Distância em metros
                double distance = locationAtual.distanceTo(locationB);
                //Distância em quilômetros
                int distanceKm = (int) distance / 1000;
                return distanceKm;
            }
        }
        return -1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato, getString(R.string.analytics_contatos));
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mTelefone = (TextView) findViewById(R.id.telefone_contato);
        mInformacao = (TextView) findViewById(R.id.informacao);
        // Starts empty and is filled by loadContato once the response arrives.
        mAdapter = new ContatoExpanableAdapter(this, new ArrayList<>(), this);
        mListView = (ExpandableListView) findViewById(R.id.list_contato);
        mListView.setAdapter(mAdapter);
        LinearLayout container_phone = (LinearLayout) findViewById(R.id.container_telefone);
        container_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number shown at the top of the screen. If dialing fails and the
                // phone-number permission is missing, it asks for that permission with request
                // code 0. If the permission is already granted, it warns that the call failed.
                if (!Phone.openPhone(ContatoActivity.this, Phone.format(mTelefone.getText().toString()))) {
                    if (!Globals.checkPermission(ContatoActivity.this, Manifest.permission.READ_PHONE_NUMBERS)) {
                        Globals.requestPermissions(ContatoActivity.this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 0);
                    } else {
                        new ShowWarningMessage(ContatoActivity.this, getString(R.string.falhar_ao_realizar_ligacao));
                    }
                }
            }
        });
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_contatos), false, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list and the distances each time the
        // screen becomes visible again.
        loadContato();
    }

    private void loadContato() {
        showProgress();
        mGlobals.mSyncService.contatos(mGlobals.hashLogin,"",new Callback<ContatoEntity>() {
            @Override
            public void success(ContatoEntity entity, Response response) {
                // A null entity only hides the progress, and the views keep whatever they showed
                // before.
                if (entity != null) {
                    if (entity.Result == Globals.RESULT_SUCCESS) {
                        if (entity.Data != null) {
                            // On success the Message field carries the phone number displayed at
                            // the top.
                            mTelefone.setText(entity.Message);
                            mAdapter.setData(ordenaListContatos(entity.Data));
                            // Runs after setData so that getGroupCount reflects the new groups and
                            // every one of them is expanded.
                            for (int t1 = 0; t1 < mAdapter.getGroupCount(); t1++) {
                                mListView.expandGroup(t1);
                            }
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            // A success result with no data shows the server message in place of
                            // the list.
                            mInformacao.setText(entity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other result code also shows the server message and hides the list.
                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(ContatoActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onClickMapa(ContatoEntity.Data.CONTATOS data, String nomeGrupo) {
        // The tapped contact's sector and address are combined with the group name passed in by
        // the adapter.
        MapaEntity mapaEntity = new MapaEntity(data.SETOR, data.ENDERECO, "", nomeGrupo, "RS", R.mipmap.ic_action_room, "", "");
        Intent intent = new Intent(this, MapaActivity.class);
        intent.putExtra("extra_mapa", mapaEntity);
        startActivity(intent);
    }

    @Override
    public void onClickPhone(ContatoEntity.Data.CONTATOS data) {
        // The analytics event is logged only when dialing started. The permission request and the
        // failure warning follow the same order as the top phone button.
        if (Phone.openPhone(this, Phone.format(data.TELEFONES))) {
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_contatos_ligou_contato), false, this);
        } else if (!Globals.checkPermission(ContatoActivity.this, Manifest.permission.READ_PHONE_NUMBERS)) {
            Globals.requestPermissions(ContatoActivity.this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 0);
        } else {
            new ShowWarningMessage(ContatoActivity.this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }

    public List<ContatoEntity.Data> ordenaListContatos(List<ContatoEntity.Data> list) {
        for (int t1 = 0; t1 < list.size(); t1++) {
            ContatoEntity.Data data = list.get(t1);
            // A group with no contacts keeps 99999 and so sorts after any group whose distance was
            // computed.
            int distanciaInicial = 99999;
            if (data != null) {
                //Cada grupo recebe a menor distância entre os seus contatos
                for (ContatoEntity.Data.CONTATOS contato : data.CONTATOS) {
                    int distancia = ContatoActivity.getDistance(contato.latitude, contato.longitude);
                    if (distanciaInicial > distancia) {
                        distanciaInicial = distancia;
                    }
                }
                data.distancia = distanciaInicial;
                list.set(t1, data);
            }
        }
        //Ordena os grupos pela menor distância
        Collections.sort(list, new Comparator<ContatoEntity.Data>() {
            @Override
            public int compare(ContatoEntity.Data data1, ContatoEntity.Data data2) {
                if (data1.distancia > data2.distancia) {
                    return 1;
                } else if (data1.distancia < data2.distancia) {
                    return -1;
                }
                return 0;
            }
        });

        return list;
    }

    @Override
    public void onClickExpanable(int groupPosition) {
        // Scrolls the list toward the tapped group's position.
        mListView.smoothScrollToPosition(groupPosition);
    }
}
