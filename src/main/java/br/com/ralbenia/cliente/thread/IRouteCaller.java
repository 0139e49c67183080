/*
 * Receives a route result as polyline options to draw, or an error message, and supplies a
 * Context.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

import com.google.android.gms.maps.model.PolylineOptions;

public interface IRouteCaller {
    public void routeOK(PolylineOptions polylineOptions);

    public void routeError(String erroMessage);

    public Context getContext();
}
