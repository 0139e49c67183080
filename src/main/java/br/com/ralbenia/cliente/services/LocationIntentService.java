/*
 * Runs on the IntentService worker thread. It reads the int extra "type" and geocodes either
 * latitude/longitude extras (3), a Location parcelable (2) or an address string (anything else),
 * asking for at most one result. It then always posts a MessageEB to the default EventBus,
 * carrying the first Address found or null. The null comes when the lookup fails, throws or finds
 * nothing.
 */
package br.com.ralbenia.cliente.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import br.com.ralbenia.cliente.domain.MessageEB;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationIntentService extends IntentService {

    /**
     * Names for the values compared as literals in onHandleIntent.
     */
    public static int TIPO_ENDERECO = 1;
    public static int TIPO_LOCALIZACAO = 2;
    public static int TIPO_LAT_LONG = 3;

    public LocationIntentService(){
        super("worker_thread");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Address resultAddress = null;

        // 1 = endereço, 2 = localização, 3 = latitude/longitude
        int type = intent.getIntExtra("type", 1);

        Location location = null;
        double latitude=0;
        double longitude=0;
        String address = null;

        if(type == 3){
            latitude = intent.getDoubleExtra("latitude",0.0);
            longitude = intent.getDoubleExtra("longitude", 0.0);
        }
        else if(type == 2) {
            location = (Location) intent.getParcelableExtra("location");
        } else {
            address = intent.getStringExtra("address");
        }

        List<Address> listAddresses = new ArrayList<Address>();

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            if(type == 3){
                listAddresses = (ArrayList) geocoder.getFromLocation(latitude, longitude, 1);
            }
            else if(type != 2 && address != null){
                listAddresses = (ArrayList) geocoder.getFromLocationName(address, 1);
            }
            else if(location != null) {
                listAddresses = (ArrayList) geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),1);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // After an exception or a null/empty result, resultAddress stays null, and subscribers
        // still receive the message.
        if(listAddresses != null && listAddresses.size() > 0){
            resultAddress = listAddresses.get(0);
        }


        MessageEB messageEB = new MessageEB();
        messageEB.setResultAddress(resultAddress);
        EventBus.getDefault().post(messageEB);
    }
}
