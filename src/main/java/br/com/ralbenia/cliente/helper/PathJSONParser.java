/*
 * Walks each route's legs and steps in order and decodes every step's encoded polyline. The points
 * are added to one flat list per route, as maps of "lat" and "lng" strings. A missing key throws
 * JSONException through getJSONArray, getJSONObject or getString.
 */
package br.com.ralbenia.cliente.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a directions answer (routes → legs → steps → polyline.points) into one list of points per
 * route, each point a map with "lat" and "lng".
 */
public class PathJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // A response with no routes array throws, while an empty one gives an empty list.
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            // Points from all legs and steps of one route are joined in order, with no separator
            // between steps.
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] ponto : decodePoly(polyline)) {
                        HashMap<String, String> hm = new HashMap<>();
                        // Coordinates are stored as decimal strings, so readers must parse them
                        // back to numbers.
                        hm.put("lat", Double.toString(ponto[0]));
                        hm.put("lng", Double.toString(ponto[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Encoded polyline algorithm: 5-bit chunks, zig-zag signed deltas of 1e-5 degrees.
     */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each pass reads two values, a latitude delta and then a longitude delta. A string cut
        // off inside a value throws StringIndexOutOfBoundsException from charAt.
        while (index < encoded.length()) {
            int[] valor = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    // Characters carry values offset by 63. Bit 0x20 marks that another chunk
                    // follows, and the low five bits go in at increasing shifts.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag decoding means an odd result is negative: 3 gives ~1 = -2, and 4 gives
                // 2.
                valor[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Values are deltas from the previous point, so they are added up.
            lat += valor[0];
            lng += valor[1];
            // Dividing by 1E5 gives degrees, so an accumulated 3850000 becomes 38.5.
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
