package br.com.lannevio.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Fits the card to the screen. */
public class CarteirinhaHelper {

    public static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
    public static final int LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

    /** Width, in dp, that the card's layout is drawn for. */
    private static final float LARGURA_CARTEIRINHA_DP = 360f;

    /**
     * How much (0 to 1) the card must shrink to fit the screen's width in the given orientation;
     * 0 when it fits.
     */
    public static float verificaPercentualReducaoDisplayCarteirinha(Context context, int orientacao) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter and the longer side in dp, so the result doesn't depend on the orientation
        // the device is in now.
        float menor = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        float maior = Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        float largura = orientacao == PORTRAIT ? menor : maior;
        if (largura >= LARGURA_CARTEIRINHA_DP) {
            return 0f;
        }
        // For example, a 320dp-wide screen gives 1 - 320/360, about 0.11.
        return 1f - largura / LARGURA_CARTEIRINHA_DP;
    }
}
