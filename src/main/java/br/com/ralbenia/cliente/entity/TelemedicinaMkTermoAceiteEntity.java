/*
 * Carries a latitude and longitude pair, taken from a map coordinate, as a request body.
 */
package br.com.ralbenia.cliente.entity;

import com.google.android.gms.maps.model.LatLng;

public class TelemedicinaMkTermoAceiteEntity {

    public static class Request {
        public double latitude;
        public double longitude;

        public Request(LatLng latLng) {
            // A null coordinate leaves both fields at their default of 0.0.
            if (latLng != null) {
                this.latitude = latLng.latitude;
                this.longitude = latLng.longitude;
            }
        }
    }
}
