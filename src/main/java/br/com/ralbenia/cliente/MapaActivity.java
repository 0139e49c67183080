/*
 * Builds the screen from the MapaEntity returned by getMapa, which subclasses can override. The
 * destination comes from the entity's coordinates, or from GetLocationAddressThread geocoding the
 * address text when they don't parse. setDestino stores it and, when the device location is known,
 * asks RouteThread for a driving route. onMapReady, setDestino and routeOK all draw through
 * mostraNoMapa, which waits until both the map and the destination exist. The marker and route
 * therefore appear whichever of the map, the geocode and the route finishes last.
 */
package br.com.ralbenia.cliente;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.MapaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TitleCustom;
import br.com.ralbenia.cliente.sync.SyncService;
import br.com.ralbenia.cliente.thread.GetLocationAddressThread;
import br.com.ralbenia.cliente.thread.IGetLocationAddressCaller;
import br.com.ralbenia.cliente.thread.IRouteCaller;
import br.com.ralbenia.cliente.thread.RouteThread;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.Locale;

/**
 * Mapa de um local (extra "extra_mapa", MapaEntity). Mostra nome e endereço; sem coordenadas,
 * localiza o endereço; com a localização do aparelho, pede a rota (RouteThread) e mostra a
 * distância por ela. O mapa recebe marcador e rota quando fica pronto: os textos não dependem dele.
 */
public class MapaActivity extends ProgressAppCompatActivity implements OnMapReadyCallback, IRouteCaller, IGetLocationAddressCaller {

    private MapaEntity mMapa;
    private GoogleMap mMap;
    /**
     * Null until the coordinates parse or the address is geocoded.
     */
    private LatLng mDestino;
    /**
     * Null until a route arrives; each redraw adds it again after clearing the map.
     */
    private PolylineOptions mRota;
    private TextView mTxtRota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa, "");

        // Read first, because the title, the address text and the coordinates all come from it.
        mMapa = getMapa();
        mTxtRota = (TextView) findViewById(R.id.txt_rota);
        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(mMapa.nome);
        ((TextView) findViewById(R.id.txt_endereco)).setText(getEndereco());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        LatLng destino = getLatLng(mMapa.latitude, mMapa.longitude);
        if (destino != null) {
            setDestino(destino);
        } else {
            // Geocodes the same joined address text that is shown on screen.
            new GetLocationAddressThread().getLocationAddress(this, getEndereco());
        }
    }

    protected MapaEntity getMapa() {
        return (MapaEntity) getIntent().getSerializableExtra("extra_mapa");
    }

    /* Partes vazias do endereço ficam de fora */
    private String getEndereco() {
        StringBuilder texto = new StringBuilder();
        // Example: endereco "Rua A, 10", empty bairro, cidade "Recife" and uf "PE" give "Rua A,
        // 10, Recife, PE".
        for (String parte : new String[]{mMapa.endereco, mMapa.bairro, mMapa.cidade, mMapa.uf}) {
            if (!TextUtils.isEmpty(parte)) {
                texto.append(texto.length() > 0 ? ", " : "").append(parte);
            }
        }
        return texto.toString();
    }

    /* Coordenadas chegam como texto; vazias ou inválidas dão null */
    private static LatLng getLatLng(String latitude, String longitude) {
        try {
            // Decimal commas become points, so "-8,05" parses as -8.05. A null or non-numeric
            // value throws, and the catch returns null.
            return new LatLng(Double.parseDouble(latitude.replace(',', '.')), Double.parseDouble(longitude.replace(',', '.')));
        } catch (Exception e) {
            return null;
        }
    }

    private void setDestino(LatLng destino) {
        mDestino = destino;
        mostraNoMapa();

        LatLng origem = Globals.mLocation != null ? Globals.mLocation.getLatLng() : null;
        if (origem != null) {
            mTxtRota.setText(R.string.mapa_calculando_rota);
            // The coordinates are concatenated as Java doubles, whose text always uses a point,
            // whatever the device locale.
            new RouteThread().route(this, SyncService.getServerUrl() + "/directions/json?origin=" + origem.latitude + "," + origem.longitude
                    + "&destination=" + destino.latitude + "," + destino.longitude + "&sensor=false&mode=driving");
        } else {
            mTxtRota.setText(R.string.mapa_sem_localizacao);
        }
    }

    private void mostraNoMapa() {
        if (mMap == null || mDestino == null) return;
        // Clearing first keeps repeated draws from stacking markers and lines.
        mMap.clear();
        MarkerOptions marcador = new MarkerOptions().position(mDestino).title(mMapa.nome);
        // Icon 0 keeps the map's default marker.
        if (mMapa.icone != 0) {
            marcador.icon(BitmapDescriptorFactory.fromResource(mMapa.icone));
        }
        mMap.addMarker(marcador);
        if (mRota != null) {
            mMap.addPolyline(mRota);
        }
        // Centers the camera on the destination at zoom 15, whether or not a route is drawn.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDestino, 15));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mostraNoMapa();
    }

    @Override
    public void routeOK(PolylineOptions polylineOptions) {
        // A null route shows the not-found text and keeps any previous route.
        if (polylineOptions == null) {
            routeError(getString(R.string.mapa_rota_nao_encontrada));
            return;
        }
        mRota = polylineOptions;
        // Distância pela rota: soma dos trechos entre os pontos
        List<LatLng> pontos = polylineOptions.getPoints();
        float metros = 0;
        float[] trecho = new float[1];
        // Adds the straight segments between consecutive points. Example: three points 1,200 m and
        // 800 m apart give 2,000 m, shown as "2,0" in pt-BR.
        for (int i = 1; i < pontos.size(); i++) {
            Location.distanceBetween(pontos.get(i - 1).latitude, pontos.get(i - 1).longitude, pontos.get(i).latitude, pontos.get(i).longitude, trecho);
            metros += trecho[0];
        }
        mTxtRota.setText(getString(R.string.mapa_distancia_rota, String.format(new Locale("pt", "BR"), "%.1f", metros / 1000)));
        mostraNoMapa();
    }

    @Override
    public void routeError(final String erroMessage) {
        // Posts to the UI thread; routeOK, which also calls this method for a null route, sets its
        // views directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTxtRota.setText(erroMessage);
            }
        });
    }

    @Override
    public void getLocationAddressOK(LatLng latLng) {
        setDestino(latLng);
    }

    @Override
    public void getLocationAddressError(String message) {
        // The error message passed in is not shown; the screen uses its own text.
        mTxtRota.setText(R.string.mapa_endereco_nao_localizado);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
