/*
 * One tappable icon for a form option that reports taps to an IButtonSelectIconCustomCaller with
 * its position. The selected state lives as a Boolean in the ImageView tag. The click handler and
 * isChecked read it, and setSelecionado writes it and swaps the drawable in the same step.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

public class ButtonSelectIconCustom extends LinearLayout {

    private ImageView imgButton;

    private IButtonSelectIconCustomCaller caller;
    private FormularioDinamicoEntity.Data.attrs.options option;
    private Context context;
    private int position;

    public ButtonSelectIconCustom(Context context, int position, FormularioDinamicoEntity.Data.attrs.options option, IButtonSelectIconCustomCaller caller) {
        super(context);
        this.position = position;
        this.context = context;
        this.caller = caller;
        this.option = option;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_button_select_icon_custom, this, true);

        imgButton = (ImageView) view.findViewById(R.id.button);

        // Sets the tag before any click or isChecked call, since both unbox it as Boolean.
        setSelecionado(false);

        imgButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = (Boolean) imgButton.getTag();
                int nota = position;

                if (!isChecked) {
                    setSelecionado(true);
                } else {
                    // In rating mode tapping an already marked icon reports one less: position 2
                    // reports 1, so the group keeps icons 0 and 1, and position 0 reports -1.
                    if (caller.getRating()) nota --;
                    setSelecionado(false);
                }

                caller.onClick(nota);
            }
        });
    }

    public void setSelecionado(boolean selecionado) {
        imgButton.setTag(selecionado);
        imgButton.setImageDrawable(getResources().getDrawable(getIcon(selecionado)));
    }

    /**
     * Returns the drawable resource id chosen from option.type and the selection flag.
     */
    private int getIcon(boolean selecionado) {
        int icon = 0;
        int item = option.type;

        if (item == 0) icon = selecionado ? R.mipmap.ic_action_delete : R.mipmap.ic_action_delete;
        else icon = selecionado ? R.mipmap.ic_action_delete : R.mipmap.ic_action_delete;

        return icon;
    }

    public boolean isChecked() {
        return (Boolean) imgButton.getTag();
    }

    public String getLabelResposta() {
        return option.optionName;
    }

    /**
     * Implemented by the group: onClick receives the reported position, and getRating decides
     * whether deselecting lowers it by one.
     */
    public interface IButtonSelectIconCustomCaller {
        void onClick(int position);
        boolean getRating();
    }
}
