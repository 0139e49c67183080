package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

/**
 * Separator line between the fields of a dynamic form (screenComp 18); it holds no answer, so
 * the attribute is not kept.
 */
public class LineCustom extends View {

    public LineCustom(Context context, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);

        float density = getResources().getDisplayMetrics().density;
        // 1 dp truncated to whole pixels, at least 1: 2 px at density 2.75.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        params.setMargins(0, (int) (12 * density), 0, (int) (12 * density));
        // LinearLayout params, so the height and margins apply only inside a LinearLayout.
        setLayoutParams(params);
        setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color));
    }
}
