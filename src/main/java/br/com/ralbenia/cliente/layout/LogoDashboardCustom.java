/*
 * Styles itself as bold 18 sp text in the primary colour and sets its text at construction.
 * setLogoDepoisLogin can be called again after a login or logout to refresh the text, and
 * setColorCoop replaces the colour.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;

/**
 * Operator's logo on the dashboard and the card, written as its name: the logged-in member's
 * operator, or the app's name while nobody is logged in.
 */
public class LogoDashboardCustom extends AppCompatTextView {

    public LogoDashboardCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTextColor(ContextCompat.getColor(context, R.color.color_primary));
        setLogoDepoisLogin();
    }

    public void setLogoDepoisLogin() {
        String nome = null;
        // Login data is read only after isValidaLogin passes, and only its first entry is used.
        // The logo name is preferred, then the trade name, then the app name when both are empty.
        if (Globals.isValidaLogin()) {
            LoginEntity.Data data = Globals.mLogin.Data.get(0);
            nome = !TextUtils.isEmpty(data.nomeLogoOperadora) ? data.nomeLogoOperadora : data.nomeFantasiaOperadora;
        }
        setText(!TextUtils.isEmpty(nome) ? nome : getContext().getString(R.string.app_name));
    }

    public void setColorCoop(int color) {
        setTextColor(color);
    }
}
