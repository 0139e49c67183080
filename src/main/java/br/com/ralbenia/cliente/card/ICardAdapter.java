/*
 * Contract for a card source: item count, elevation settings, and card and view lookup by
 * position.
 */
package br.com.ralbenia.cliente.card;

import android.view.View;

import androidx.cardview.widget.CardView;

public interface ICardAdapter {

    int getCount();

    int getMaxElevationFactor();

    float getBaseElevation();

    CardView getCardViewAt(int position);
    View getViewAt(int position);
}
