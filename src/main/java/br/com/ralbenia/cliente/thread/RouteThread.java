/*
 * Fetches a route description from a URL and turns it into a blue polyline for a map. route()
 * starts a ReadTask that downloads the text off the UI thread. Its onPostExecute either reports
 * routeError or hands the text to a ParserTask. ParserTask parses the text with PathJSONParser and
 * builds PolylineOptions. Both tasks report back to the caller stored in mCaller.
 */
package br.com.ralbenia.cliente.thread;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.HttpConnection;
import br.com.ralbenia.cliente.helper.PathJSONParser;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RouteThread {

    private IRouteCaller mCaller;
    /**
     * Set by the first route() call and never cleared in this class, so it also acts as a one-shot
     * guard against a second request.
     */
    private RouteThread.ReadTask mTask;


    public RouteThread() {
    }

    private class ReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                // Only the first URL argument is read.
                data = http.readUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                // The failure is reported on the UI thread and the data is not parsed.
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                mCaller.routeError(mCaller.getContext().getString(R.string.falha_ao_carregar_o_mapa));
                return;
            }
            RouteThread.ParserTask parserTask = new ParserTask();
            // Parsing runs as a second background task, started here on the UI thread as
            // AsyncTask.execute requires.
            parserTask.execute(result);
        }
    }

    private class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>>
                                             routes) {
            // A parse failure reports routeError here, so the caller gets no routeOK as well.
            if (routes == null) {
                mCaller.routeError(mCaller.getContext().getString(R.string.falha_ao_carregar_o_mapa));
                return;
            }
            ArrayList<LatLng> listGeopoints = null;
            PolylineOptions lineOptions = null;
            // Each route gets a fresh PolylineOptions, so only the last route in the list reaches
            // routeOK; an empty list leaves lineOptions null and routeOK receives null.
            for (int i = 0; i < routes.size(); i++) {
                listGeopoints = new ArrayList<>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = routes.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point map carries its coordinates as strings under "lat" and "lng"; a
                    // missing key or a non-numeric value throws here, on the UI thread.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng geopoint = new LatLng(lat, lng);
                    listGeopoints.add(geopoint);
                }

                lineOptions.addAll(listGeopoints);
                lineOptions.width(5);
                lineOptions.color(Color.BLUE);
            }
            mCaller.routeOK(lineOptions);
        }
    }

    public void route(IRouteCaller caller, String urlJson) {
        // Once a request has started, this call returns without replacing mCaller, so a second
        // caller never gets a callback.
        if (mTask != null) return;
        mCaller = caller;
        mTask = new ReadTask();
        mTask.execute(urlJson);
    }
}
