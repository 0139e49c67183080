/*
 * Turns a free-text address into coordinates on a background task and reports them to a caller.
 * ReadTask first asks the platform Geocoder through getGeocoder. Only when that gives nothing does
 * it fall back to getLocationInfo, which also fires a Retrofit geocode request to the app server.
 * onPostExecute clears the running task and passes the LatLng to getLocationAddressOK, or sends a
 * fixed message to getLocationAddressError when none was found.
 */
package br.com.ralbenia.cliente.thread;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import br.com.ralbenia.cliente.entity.GeocodeEntity;
import br.com.ralbenia.cliente.helper.MyLocationBusiness;
import br.com.ralbenia.cliente.sync.ServiceInterface;
import br.com.ralbenia.cliente.sync.SyncService;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetLocationAddressThread {

    private GetLocationAddressThread.ReadTask mTask;
    private IGetLocationAddressCaller mCaller;

    /**
     * Filled from the Retrofit callback with the address components of the first result; it is set
     * asynchronously, apart from the LatLng the task returns.
     */
    public List<Address> addresses;

    public void getLocationAddress(IGetLocationAddressCaller caller, String address) {
        // Only one lookup at a time per instance; further calls while one is pending are ignored.
        if (mTask != null) return;
        mCaller = caller;
        mTask = new GetLocationAddressThread.ReadTask();
        mTask.execute(address);
    }

    private class ReadTask extends AsyncTask<String, Void, LatLng> {

        @Override
        protected LatLng doInBackground(String... params) {
            // Runs on the worker thread, so both lookups here may block on network I/O.
            LatLng latLng = getGeocoder(params[0]);

            if (latLng == null) {
                latLng = getLocationInfo(params[0]);
            }

            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng latLng) {
            // Cleared before the callbacks so a handler can start another lookup.
            mTask = null;

            if (latLng != null) {
                mCaller.getLocationAddressOK(latLng);
            } else {
                mCaller.getLocationAddressError("Deu erro não achou o endereço.");
            }

            super.onPostExecute(latLng);
        }
    }

    public LatLng getLocationInfo(String address) {

        try {
            try {
                // An encoding failure would leave the raw text in place; UTF-8 is a charset every
                // Java platform supports, so this catch is not reached in practice.
                address = URLEncoder.encode(address, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(SyncService.getServerUrl())
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();
            ServiceInterface service = restAdapter.create(ServiceInterface.class);
            // The Callback form of the Retrofit call returns at once and success runs later, only
            // updating addresses, so its outcome does not feed the LatLng returned below.
            service.geocodeAddress(address, "true", new Callback<GeocodeEntity>() {
                @Override
                public void success(GeocodeEntity geocodeEntity, Response response) {
                    // Accepts only an OK status with at least one result, and uses the first
                    // result alone.
                    if (geocodeEntity != null && geocodeEntity.status.equalsIgnoreCase("OK") && geocodeEntity.results != null && geocodeEntity.results.size() > 0) {
                        addresses = MyLocationBusiness.createListAddress(geocodeEntity.results.get(0).address_components);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } catch (Exception e) {
            System.out.print("Erro na localização... " + e.getMessage());
        }

        JSONObject jObject = new JSONObject();
        try {
            jObject = new JSONObject("");
        } catch (Exception e) {

        }

        LatLng latLng = null;

        try {
            JSONArray array = (JSONArray) jObject.get("results");

            double longitute = array.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            double latitude = array.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
            latLng = new LatLng(latitude, longitute);

        } catch (JSONException e) {
        }
        return latLng;
    }

    /**
     * Asks for at most one match in the English locale; returns null when no geocoder is present,
     * nothing matches, or the call throws, for example on a network error.
     */
    public LatLng getGeocoder(String address) {

        boolean hasGeoPreset = Geocoder.isPresent();
        Geocoder gc;
        List<Address> addresses;
        LatLng latLng = null;
        if (hasGeoPreset) {
            try {

                // mCaller must already be set, since its context builds the Geocoder;
                // getLocationAddress sets it before the task starts.
                gc = new Geocoder(mCaller.getContext(), Locale.ENGLISH);
                addresses = gc.getFromLocationName(address, 1);
                if (addresses.size() > 0) {
                    latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                }
            } catch (Exception e) {
            }
        }
        return latLng;
    }
}
