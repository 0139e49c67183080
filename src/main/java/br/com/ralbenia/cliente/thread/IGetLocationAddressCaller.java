/*
 * Receives GetLocationAddressThread results and supplies the Context that its Geocoder is built
 * with.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

public interface IGetLocationAddressCaller {
    public void getLocationAddressOK(LatLng latLng);

    public void getLocationAddressError(String message);

    public Context getContext();
}
