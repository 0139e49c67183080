/*
 * Form answer view that inflates a RatingBar from layout_rating_custom and keeps the position and
 * option list given by its creator.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

import java.util.List;

public class RatingCustom extends LinearLayout {

    private int position;
    private RatingBar ratingBar;
    private List<FormularioDinamicoEntity.Data.attrs.options> options;
    private Context context;

    public RatingCustom(Context context, int position, List<FormularioDinamicoEntity.Data.attrs.options> options) {
        super(context);

        this.position = position;
        this.context = context;
        this.options = options;

        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views are placed under this LinearLayout, so
        // findViewById below searches them.
        View view = inflater.inflate(R.layout.layout_rating_custom, this, true);

        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

    }

    public void setSelecionado(boolean selecionado) {

    }
}
