/*
 * Gets the device's last known location and the address resolved for it, and exposes both as
 * Brazilian address strings. The constructor registers on EventBus and connects a GoogleApiClient.
 * onConnected reads the last location, notifies the caller and starts LocationIntentService. An
 * Address posted back as a MessageEB arrives in onEvent, which stores it and notifies the caller
 * again. The getters, state tables and loadCidadeGuia then work from that stored Address until
 * myDisconnect unregisters and drops the client.
 */
package br.com.ralbenia.cliente.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.domain.MessageEB;
import br.com.ralbenia.cliente.entity.GeocodeEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.services.LocationIntentService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyLocationBusiness implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra keys put on the service intent by callIntentService.
     */
    public static final String ADDRESS = "address";
    public static final String TYPE = "type";
    public static final String LOCATION = "location";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Set to null by myDisconnect, whose guard relies on it.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Reset to null on every connect, so it stays null when location permission is missing.
     */
    private Location mLastLocation = null;

    /**
     * Written only by onEvent; until then the getters return "" or null.
     */
    private Address mAddress;

    /**
     * Holds only the SP entry, so getUfList returns a single state.
     */
    private static HashMap<String, EstadosEntity> uf = new HashMap<>();
    /**
     * Keyed by uppercase, accented state names; getUfSigla uppercases and trims its input before
     * the lookup.
     */
    private static HashMap<String, String> ufSiglas = new HashMap<>();
    /**
     * Reverse of ufSiglas: abbreviation to uppercase name.
     */
    private static HashMap<String, String> ufNome = new HashMap<>();

    static {
        uf.put("SP", new EstadosEntity("SP", "SÃO PAULO"));

        ufSiglas.put("ACRE", "AC");
        ufSiglas.put("ALAGOAS", "AL");
        ufSiglas.put("AMAPÁ", "AP");
        ufSiglas.put("AMAZONAS", "AM");
        ufSiglas.put("BAHIA", "BA");
        ufSiglas.put("CEARÁ", "CE");
        ufSiglas.put("DISTRITO FEDERAL", "DF");
        ufSiglas.put("ESPÍRITO SANTO", "ES");
        ufSiglas.put("GOIÁS", "GO");
        ufSiglas.put("MARANHÃO", "MA");
        ufSiglas.put("MATO GROSSO", "MT");
        ufSiglas.put("MATO GROSSO DO SUL", "MS");
        ufSiglas.put("MINAS GERAIS", "MG");
        ufSiglas.put("PARÁ", "PA");
        ufSiglas.put("PARAÍBA", "PB");
        ufSiglas.put("PARANÁ", "PR");
        ufSiglas.put("PERNAMBUCO", "PE");
        ufSiglas.put("PIAUÍ", "PI");
        ufSiglas.put("RIO DE JANEIRO", "RJ");
        ufSiglas.put("RIO GRANDE DO NORTE", "RN");
        ufSiglas.put("RIO GRANDE DO SUL", "RS");
        ufSiglas.put("RONDÔNIA", "RO");
        ufSiglas.put("RORAIMA", "RR");
        ufSiglas.put("SANTA CATARINA", "SC");
        ufSiglas.put("SÃO PAULO", "SP");
        ufSiglas.put("SERGIPE", "SE");
        ufSiglas.put("TOCANTINS", "TO");

        ufNome.put("AC", "ACRE");
        ufNome.put("AL", "ALAGOAS");
        ufNome.put("AP", "AMAPÁ");
        ufNome.put("AM", "AMAZONAS");
        ufNome.put("BA", "BAHIA");
        ufNome.put("CE", "CEARÁ");
        ufNome.put("DF", "DISTRITO FEDERAL");
        ufNome.put("ES", "ESPÍRITO SANTO");
        ufNome.put("GO", "GOIÁS");
        ufNome.put("MA", "MARANHÃO");
        ufNome.put("MT", "MATO GROSSO");
        ufNome.put("MS", "MATO GROSSO DO SUL");
        ufNome.put("MG", "MINAS GERAIS");
        ufNome.put("PA", "PARÁ");
        ufNome.put("PB", "PARAÍBA");
        ufNome.put("PR", "PARANÁ");
        ufNome.put("PE", "PERNAMBUCO");
        ufNome.put("PI", "PIAUÍ");
        ufNome.put("RJ", "RIO DE JANEIRO");
        ufNome.put("RN", "RIO GRANDE DO NORTE");
        ufNome.put("RS", "RIO GRANDE DO SUL");
        ufNome.put("RO", "RONDÔNIA");
        ufNome.put("RR", "RORAIMA");
        ufNome.put("SC", "SANTA CATARINA");
        ufNome.put("SP", "SÃO PAULO");
        ufNome.put("SE", "SERGIPE");
        ufNome.put("TO", "TOCANTINS");
    }

    private Globals mGlobals;
    private IMyLocationCaller mCaller;
    private String mCodCidadeGuia;

    /**
     * The context must be the Globals application object, or the cast throws ClassCastException.
     */
    public MyLocationBusiness(Context activity, IMyLocationCaller caller) {
        Log.v("LOG", "OnCreate");

        this.mGlobals = (Globals) activity;
        this.mCaller = caller;

        // Registered in the constructor and unregistered by myDisconnect, whether or not the
        // client has connected.
        EventBus.getDefault().register(this);

        // Connection is asynchronous; results arrive later through onConnected or
        // onConnectionFailed.
        callConnection();
    }

    /**
     * Merges all components into a single Address, so the list always has exactly one element, and
     * a null input gives null. A later component of the same type overwrites an earlier one.
     * Example: [{"Rua A", [route]}, {"12", [street_number]}] yields thoroughfare "Rua A" and
     * subThoroughfare "12".
     */
    public static List<Address> createListAddress(List<GeocodeEntity.results.address_components> addressComponents) {
        if (addressComponents == null)
            return null;

        List<Address> addresses = new ArrayList<>();
        Address address = new Address(Locale.getDefault());
        for (GeocodeEntity.results.address_components address_component : addressComponents) {
            for (String type : address_component.types) {
                if (type.compareTo("street_number") == 0) {
                    address.setSubThoroughfare(address_component.long_name);
                } else if (type.compareTo("route") == 0) {
                    address.setThoroughfare(address_component.long_name);
                } else if (type.compareTo("locality") == 0) {
                    address.setLocality(address_component.long_name);
                } else if (type.compareTo("administrative_area_level_2") == 0) {
                    address.setSubAdminArea(address_component.long_name);
                } else if (type.compareTo("administrative_area_level_1") == 0) {
                    address.setAdminArea(address_component.long_name);
                } else if (type.compareTo("postal_code") == 0) {
                    address.setPostalCode(address_component.long_name);
                } else if (type.compareTo("sublocality") == 0) {
                    address.setSubLocality(address_component.long_name);
                } else if (type.compareTo("country") == 0) {
                    address.setCountryName(address_component.long_name);
                }
            }
        }

        addresses.add(address);

        return addresses;
    }

    public static Collection<EstadosEntity> getUfList() {
        // Returns the map's live values view, not a copy.
        return uf.values();
    }

    private synchronized void callConnection() {

        // Built on the application context with only the location API added, and reports back to
        // this object.
        mGoogleApiClient = new GoogleApiClient.Builder(mGlobals)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("LOG", "onConnected(" + connectionHint + ")");

        mLastLocation = null;

        // From API 23 a runtime check is needed; only fine location is checked. Without it,
        // nothing further happens on this connect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasLocationPermission = ContextCompat.checkSelfPermission(mGlobals, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;

            if (hasLocationPermission) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        } else {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

        if (mLastLocation != null) {
            Log.i("LOG", "latitude: " + mLastLocation.getLatitude());
            Log.i("LOG", "longitude: " + mLastLocation.getLongitude());

            // The caller hears about the location before the address lookup starts; the service
            // gets type 2 and a null address, with mLastLocation attached.
            mCaller.localizacaoAtualOk();
            callIntentService(2, null);
        }
    }

    /**
     * Attaches mLastLocation, which can be null when called before a location is known.
     */
    public void callIntentService(int type, String address) {

        Intent intent = new Intent(mGlobals, LocationIntentService.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(LOCATION, mLastLocation);

        if (mGlobals != null) {
            // Any exception from startService is dropped, leaving mAddress unchanged so enderecoOk
            // does not fire for this request.
            try {
                mGlobals.startService(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.i("LOG", "onConnectionSuspended(" + cause + ")");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i("LOG", "onConnectionFailed(" + result + ")");
    }

    /**
     * EventBus delivers any posted MessageEB here while this object is registered. A result with a
     * null address clears mAddress but still calls enderecoOk.
     */
    public void onEvent(MessageEB result) {
        if (result != null) {
            mAddress = result.getResultAddress();

            mCaller.enderecoOk();
        }
    }

    /**
     * Needs a resolved address. The admin area goes through getUfSigla, e.g. "São Paulo" → "SÃO
     * PAULO" → "SP". An unmatched state sends no request.
     */
    public void loadCidadeGuia() {
        String siglaUf = getUfSigla(getUf());

        if (!TextUtils.isEmpty(siglaUf)) {
            mGlobals.mSyncService.getGuiaMedicoNacionalCidades(Globals.hashLogin, siglaUf, new Callback<GuiaMedicoEntity>() {

                @Override
                public void success(GuiaMedicoEntity result, Response response) {

                    if (result != null && result.Result == Globals.RESULT_SUCCESS) {
                        // Compares names trimmed and case-insensitively; if several cities match,
                        // the last one wins. Failures leave mCodCidadeGuia unchanged.
                        for (GuiaMedicoEntity.Data cidade : result.Data) {
                            if (cidade.nome.toUpperCase().trim().equalsIgnoreCase(getCidade().toUpperCase().trim())) {
                                mCodCidadeGuia = cidade.id;
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    public void myDisconnect() {
        // The null check makes a second call a no-op, so EventBus is unregistered only once.
        if (mGoogleApiClient != null) {
            EventBus.getDefault().unregister(this);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    public Location getLocationAtual() {
        return mLastLocation;
    }

    public String getEndereco() {
        // A missing part prints as "null", e.g. "Rua A, null" when there is no street number.
        return mAddress != null ? mAddress.getThoroughfare() + ", " + mAddress.getSubThoroughfare() : null;
    }

    public String getUf() {
        String uf = "";
        if (mAddress != null) {
            // getAdminArea can return null, which replaces the "" default.
            uf = mAddress.getAdminArea();
        }
        return uf;
    }

    public String getCidade() {
        String c = "";
        if (mAddress != null) {
            // Prefers locality and falls back to the sub-admin area; never returns null.
            c = mAddress.getLocality() == null ? mAddress.getSubAdminArea() : mAddress.getLocality();
        }
        return c != null ? c : "";
    }

    public String getUfNome(String uf) {
        String u = "";

        // The parameter shadows the static map; this.uf is never null. Turns an abbreviation into
        // a name, e.g. " sp" → "SP" → "SÃO PAULO"; unknown codes give "".
        if (this.uf != null && uf != null) {
            uf = uf.toUpperCase().trim();

            u = ufNome.get(uf);

            u = TextUtils.isEmpty(u) ? "" : u;
        }

        return u;
    }

    public String getUfSigla(String uf) {
        String u = "";

        if (uf != null) {
            // Example: " Minas Gerais " → "MINAS GERAIS" → "MG". Unknown or null names give "".
            uf = uf.toUpperCase().trim();

            u = ufSiglas.get(uf);

            u = TextUtils.isEmpty(u) ? "" : u;
        }

        return u;
    }

    public String getSiglaPais() {
        String pais = "";
        if (mAddress != null) {
            // Country code can be null even when mAddress is set.
            pais = mAddress.getCountryCode();
        }
        return pais;
    }

    public String getPais() {
        String extPais = "";

        if (mAddress != null) {
            extPais = mAddress.getCountryName();

            // Uppercased when present; null or empty is returned as is.
            extPais = !TextUtils.isEmpty(extPais) ? extPais.toUpperCase() : extPais;
        }

        return extPais;
    }

    public LatLng getLatLng() {
        return (mLastLocation != null) ? new LatLng(mLastLocation.getLatitude(),
                mLastLocation.getLongitude()) : null;
    }

    public String getBairro() {
        String bairro = mAddress != null ? mAddress.getSubLocality() : null;
        bairro = bairro == null ? "" : bairro;
        return bairro;
    }

    public String getEnderecoCompleto() {
        // Before any address arrives, this gives "null, , , ".
        return getEndereco() + ", " + getBairro() + ", " + getCidade() + ", " + getUf();
    }

    public String getCodigoCidadeGuia() {
        // Stays "" until loadCidadeGuia finds a matching city.
        return TextUtils.isEmpty(mCodCidadeGuia) ? "" : mCodCidadeGuia;
    }

    public static class EstadosEntity {
        public String nome;
        public String sigla;

        public EstadosEntity(String sigla, String nome) {
            this.nome = nome;
            this.sigla = sigla;
        }
    }
}
