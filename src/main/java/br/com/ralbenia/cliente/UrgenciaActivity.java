/*
 * Builds one list for urgent care. The rows are phone options for SOS, Alô Doutor and SAMU, then a
 * label, then the providers near the device's location. loadUrgencia sends city, state and
 * coordinates from Globals.mLocation and passes the reply through montaLista into the adapter; a
 * token-invalid reply renews the login and repeats the request. Row taps come back through the
 * adapter caller. Phone taps dial directly or through a chooser whose pick returns in onShowList,
 * while map and distance taps both open MapaActivity.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import br.com.ralbenia.cliente.adapter.IUrgenciaAdapterCaller;
import br.com.ralbenia.cliente.adapter.UrgenciaAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.MapaEntity;
import br.com.ralbenia.cliente.entity.UrgenciaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.MyLocationBusiness;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowDialogList;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.TitleCustom;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Atendimento de urgência e emergência (2004): telefones de SOS, Alô Doutor e SAMU e os prestadores
 * de urgência perto da localização do aparelho, numa lista só (UrgenciaAdapter, uma linha por
 * opção). Ligar usa o telefone da linha (lista para escolher quando há vários); mapa e distância
 * abrem MapaActivity.
 */
public class UrgenciaActivity extends ProgressAppCompatActivity implements IUrgenciaAdapterCaller, ShowDialogList.IShowListCaller {

    /**
     * Holds synthetic phone and label rows and real providers in a single list of Prestadores; the
     * synthetic ones are told apart by the option set in opcao.
     */
    private UrgenciaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgencia, "");
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(Globals.getDescricaoServico(mGlobals, DrawerLayoutEntity.ID_URGENCIA_EMERGENCIA));

        mAdapter = new UrgenciaAdapter(this, new ArrayList<UrgenciaEntity.Data.Prestadores>(), this);
        ((ListView) findViewById(R.id.list_urgencia)).setAdapter(mAdapter);

        loadUrgencia();
    }

    private void loadUrgencia() {
        MyLocationBusiness local = Globals.mLocation;
        // The position is read once, and the final latLng lets the callback know whether
        // coordinates existed when the request was sent.
        final LatLng latLng = local != null ? local.getLatLng() : null;
        showProgress();
        // Ordem da consulta no servidor: cidade, UF, latitude, longitude
        mGlobals.mSyncService.urgencia(Globals.hashLogin, local != null ? local.getCidade() : "", local != null ? local.getUf() : "",
                latLng != null ? String.valueOf(latLng.latitude) : "", latLng != null ? String.valueOf(latLng.longitude) : "",
                new Callback<UrgenciaEntity>() {
            @Override
            public void success(UrgenciaEntity entity, Response response) {
                hideProgress();
                // A null body only hides the progress and leaves the current list on screen.
                if (entity == null) return;
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null) {
                    // Unlike the other screens, any non-null Data is listed, because montaLista
                    // always adds at least one notice row. With no latLng the list ends in the
                    // GPS-off notice even when providers came back.
                    mAdapter.setData(montaLista(entity.Data, latLng != null));
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login is renewed, the request runs again with a fresh read of the
                    // location.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadUrgencia();
                        }
                    });
                } else {
                    new ShowWarningMessage(UrgenciaActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(UrgenciaActivity.this, error);
            }
        });
    }

    /* Linhas de telefone primeiro, depois o rótulo e os prestadores (ou o aviso de GPS / de nenhum local) */
    private List<UrgenciaEntity.Data.Prestadores> montaLista(UrgenciaEntity.Data data, boolean gps) {
        List<UrgenciaEntity.Data.Prestadores> lista = new ArrayList<>();
        // Only the SOS row takes the out-of-coverage flag from the server; the other phone rows
        // always get false.
        if (data.SOS) lista.add(opcao(UrgenciaEntity.SOS, data.FonesSOS, data.SOSForaAreaCobertura));
        if (data.AloDr) lista.add(opcao(UrgenciaEntity.ALO_DR, data.FonesAloDr, false));
        if (data.SAMU) lista.add(opcao(UrgenciaEntity.SAMU, data.FonesSAMU, false));
        // Example: SOS and SAMU on, AloDr off, GPS on and two providers give five rows: SOS, SAMU,
        // the providers label, then both providers. With GPS off the same data gives three rows,
        // ending in the GPS notice.
        if (!gps) {
            lista.add(opcao(UrgenciaEntity.LABEL_GPS_DESATIVADO, null, false));
        } else if (data.prestadores == null || data.prestadores.isEmpty()) {
            lista.add(opcao(UrgenciaEntity.LABEL_NENHUM_PRESTADOR, null, false));
        } else {
            lista.add(opcao(UrgenciaEntity.LABEL_PRESTADORES, null, false));
            lista.addAll(data.prestadores);
        }
        return lista;
    }

    /**
     * Label rows get null phones here, which is what makes onClickPhone do nothing for them.
     */
    private static UrgenciaEntity.Data.Prestadores opcao(int option, List<String> fones, boolean foraArea) {
        UrgenciaEntity.Data.Prestadores item = new UrgenciaEntity.Data.Prestadores();
        item.option = option;
        item.fones = fones;
        item.foraArea = foraArea;
        return item;
    }

    @Override
    public void onClickPhone(UrgenciaEntity.Data.Prestadores item) {
        List<String> fones = item.fones;
        // Providers carry a single telefone instead of a list. It is wrapped as a one-item list
        // with the DDD prefixed when present, so ddd "11" and telefone "40041234" give
        // "1140041234".
        if ((fones == null || fones.isEmpty()) && !TextUtils.isEmpty(item.telefone)) {
            fones = new ArrayList<>();
            fones.add((TextUtils.isEmpty(item.ddd) ? "" : item.ddd) + item.telefone);
        }
        // Rows with nothing to dial, such as labels, ignore the tap.
        if (fones == null || fones.isEmpty()) return;
        if (fones.size() == 1) {
            ligar(fones.get(0));
        } else {
            // Several numbers open a chooser. The list itself goes as the dialog data, so
            // onShowList gets it back and picks the number by position.
            new ShowDialogList(this, getString(R.string.telefone_s), null, 0, fones, fones.toArray(new CharSequence[0]), this);
        }
    }

    @Override
    public void onShowList(int position, int tag, Object data) {
        // The cast matches the single ShowDialogList opened in this class, whose data is the
        // List<String> of phones.
        ligar(((List<String>) data).get(position));
    }

    /**
     * Shared by the single-number path and the chooser; a false from openPhone shows the
     * failed-call warning.
     */
    private void ligar(String telefone) {
        if (!Phone.openPhone(this, Phone.format(telefone))) {
            new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }

    @Override
    public void onClickMapa(UrgenciaEntity.Data.Prestadores item) {
        // The street and number are joined as "logradouro, numero" into one address field; the
        // other parts and the coordinates go as given.
        MapaEntity mapa = new MapaEntity(item.nomeFantasia, item.logradouro + ", " + item.numero, item.bairro, item.municipio, item.uf,
                R.mipmap.ic_action_room, item.latitude, item.longitude);
        Intent intent = new Intent(this, MapaActivity.class);
        intent.putExtra("extra_mapa", mapa);
        startActivity(intent);
    }

    /* A distância leva ao mapa, que traça a rota até o local */
    @Override
    public void onClickDistancia(UrgenciaEntity.Data.Prestadores item) {
        // The distance row has no screen of its own and opens the same map as onClickMapa.
        onClickMapa(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
