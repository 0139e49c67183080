package br.com.lannevio.util;

import java.util.Locale;

/** Regional settings. */
public class LocationHelper {

    /** Portuguese (Brazil): dates, numbers and reais. */
    public static final Locale LOCALE_BRASIL = new Locale("pt", "BR");
}
