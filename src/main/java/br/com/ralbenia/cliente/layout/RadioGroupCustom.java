/*
 * Dynamic-form field that shows a label above a RadioGroup built from a list of option strings.
 * The label gets a trailing asterisk when the attribute is required. The answer is exchanged as
 * the position of the checked button: getDados returns it and setItemSelected takes it. setEnabled
 * reaches only the buttons.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

import java.util.List;

public class RadioGroupCustom extends RelativeLayoutCustom {

    private RadioGroup radioGroup;

    public RadioGroupCustom(Context context, int marginTop, List<String> options, FormularioDinamicoEntity.Data.attrs attr) {
        super(context);

        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;

        init(options);
    }

    private void init(List<String> options) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_radio_group_custom, this, true);

        textView = (TextView) view.findViewById(R.id.label);
        // attrReq 1 marks the field as required, so an attribute named "Name" shows as "Name*".
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // marginTop from the constructor spaces the label from the field above it, and the sides
        // get 3 px each.
        params.setMargins(3, marginTop, 3, 0);
        textView.setLayoutParams(params);

        radioGroup = (RadioGroup) view.findViewById(R.id.container_radio);
        // Buttons are added in list order, so a child's index equals its option's position in
        // options.
        for(String option : options){
            RadioButton radio = new RadioButton(context);
            radio.setText(option);
            radioGroup.addView(radio);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The RadioGroup itself is not touched and super is not called, so only the buttons change
        // state.
        final int childCount = radioGroup.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setEnabled(enabled);
            }
        }
    }

    public void setItemSelected(Integer index){
        final int childCount = radioGroup.getChildCount();
        // getChildAt returns null for any position outside the children, which fails the
        // instanceof test, so such an index checks nothing.
        if(index <= childCount) {
            View child = radioGroup.getChildAt(index);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(true);
            }
        }
    }

    @Override
    public String getDados() {
        // Returns the index of the first checked button as text, e.g. "2" when the third option is
        // picked, or an empty string when none is checked.
        final int childCount = radioGroup.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radioButton = (RadioButton)child;
                if(radioButton.isChecked()) {
                    return  String.valueOf(i);
                }
            }
        }
        return "";
    }

    public String getAttrCode(){
        return  attr.attrCode;
    }
}
