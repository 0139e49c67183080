// Replacement written for this project for the material-calendarview 2.x library (com.prolificinteractive), which can't be had here.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A month grid (Sunday first) with arrows to the months between the minimum and maximum dates.
 * Days outside those limits, or disabled by a decorator, can't be tapped; tapping another day
 * selects it and tells the OnDateSelectedListener.
 */
public class MaterialCalendarView extends LinearLayout {

    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    private final List<DayViewFacade> mFacades = new ArrayList<>();
    private final List<DayView> mDias = new ArrayList<>();
    private final TextView mTitulo, mAnterior, mProximo;
    private final int mCor;
    private CharSequence[] mMeses;
    private LocalDate mMes = LocalDate.now().withDayOfMonth(1);
    private LocalDate mMinimo, mMaximo;
    private CalendarDay mSelecionado;
    private OnDateSelectedListener mListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        TypedValue tv = new TypedValue();
        mCor = context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, tv, true) ? tv.data : Color.rgb(0, 121, 107);
        // Month names are fixed to Brazilian Portuguese here until setTitleMonths is called, and
        // the weekday row below uses fixed initials, whereas the library's default formatters
        // follow the device locale.
        mMeses = new DateFormatSymbols(new Locale("pt", "BR")).getMonths();

        LinearLayout cabecalho = new LinearLayout(context);
        mAnterior = celula(cabecalho, "\u2039", (int) (48 * dp));
        mTitulo = celula(cabecalho, "", (int) (48 * dp));
        mProximo = celula(cabecalho, "\u203A", (int) (48 * dp));
        mAnterior.setTextSize(24);
        mProximo.setTextSize(24);
        mAnterior.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMes = mMes.minusMonths(1);
                atualiza();
            }
        });
        mProximo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMes = mMes.plusMonths(1);
                atualiza();
            }
        });
        addView(cabecalho);

        LinearLayout semana = new LinearLayout(context);
        for (char c : "DSTQQSS".toCharArray()) {
            celula(semana, String.valueOf(c), (int) (32 * dp)).setAlpha(0.6f);
        }
        addView(semana);

        // The library pages months in a swipeable pager, but this stub builds one fixed grid of
        // six weeks. It changes month only through the arrows, repainting the same 42 cells.
        for (int linha = 0; linha < 6; linha++) {
            LinearLayout fila = new LinearLayout(context);
            for (int coluna = 0; coluna < 7; coluna++) {
                final DayView dia = new DayView(context);
                dia.setGravity(Gravity.CENTER);
                dia.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelecionado = dia.dia;
                        atualiza();
                        if (mListener != null) {
                            mListener.onDateSelected(MaterialCalendarView.this, dia.dia, true);
                        }
                    }
                });
                fila.addView(dia, new LayoutParams(0, (int) (44 * dp), 1));
                mDias.add(dia);
            }
            addView(fila);
        }
        atualiza();
    }

    private TextView celula(LinearLayout pai, String texto, int altura) {
        TextView t = new TextView(getContext());
        t.setText(texto);
        t.setGravity(Gravity.CENTER);
        pai.addView(t, new LayoutParams(0, altura, 1));
        return t;
    }

    public void removeDecorators() {
        mDecorators.clear();
        invalidateDecorators();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        addDecorators(Arrays.asList(decorators));
    }

    public void addDecorators(Collection<? extends DayViewDecorator> decorators) {
        mDecorators.addAll(decorators);
        invalidateDecorators();
    }

    public void addDecorator(DayViewDecorator decorator) {
        mDecorators.add(decorator);
        invalidateDecorators();
    }

    /** Asks every decorator again what it sets on its days. */
    public void invalidateDecorators() {
        mFacades.clear();
        for (DayViewDecorator decorator : mDecorators) {
            DayViewFacade facade = new DayViewFacade();
            decorator.decorate(facade);
            mFacades.add(facade);
        }
        atualiza();
    }

    /** The month names of the title, from a string-array of 12 items. */
    public void setTitleMonths(int arrayRes) {
        mMeses = getResources().getTextArray(arrayRes);
        atualiza();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public State state() {
        return new State();
    }

    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        /**
         * This builder carries only the date limits, while the library's state builder also sets
         * things such as the first day of the week and the display mode.
         */
        private LocalDate mNovoMinimo = mMinimo, mNovoMaximo = mMaximo;

        public StateBuilder setMinimumDate(LocalDate date) {
            mNovoMinimo = date;
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            mNovoMaximo = date;
            return this;
        }

        /** Applies the limits and moves to the nearest month inside them. */
        public void commit() {
            mMinimo = mNovoMinimo;
            mMaximo = mNovoMaximo;
            if (mMinimo != null && mMes.isBefore(mMinimo.withDayOfMonth(1))) {
                mMes = mMinimo.withDayOfMonth(1);
            }
            if (mMaximo != null && mMes.isAfter(mMaximo)) {
                mMes = mMaximo.withDayOfMonth(1);
            }
            atualiza();
        }
    }

    private void atualiza() {
        mTitulo.setText(mMeses[mMes.getMonthValue() - 1] + " " + mMes.getYear());
        boolean temAnterior = mMinimo == null || mMes.isAfter(mMinimo);
        boolean temProximo = mMaximo == null || mMes.plusMonths(1).isBefore(mMaximo.plusDays(1));
        mAnterior.setEnabled(temAnterior);
        mAnterior.setAlpha(temAnterior ? 1f : 0.2f);
        mProximo.setEnabled(temProximo);
        mProximo.setAlpha(temProximo ? 1f : 0.2f);

        LocalDate data = mMes.minusDays(mMes.getDayOfWeek().getValue() % 7);
        for (DayView dia : mDias) {
            dia.dia = CalendarDay.from(data);
            DayViewFacade soma = new DayViewFacade();
            for (int i = 0; i < mFacades.size(); i++) {
                if (mDecorators.get(i).shouldDecorate(dia.dia)) {
                    mFacades.get(i).applyTo(soma);
                }
            }
            SpannableString texto = new SpannableString(String.valueOf(data.getDayOfMonth()));
            for (Object span : soma.spans) {
                texto.setSpan(span, 0, texto.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            boolean noLimite = (mMinimo == null || !data.isBefore(mMinimo)) && (mMaximo == null || !data.isAfter(mMaximo));
            boolean ativo = noLimite && !soma.daysDisabled;
            dia.setText(texto);
            dia.setVisibility(data.getMonthValue() == mMes.getMonthValue() ? VISIBLE : INVISIBLE);
            dia.setEnabled(ativo);
            dia.setAlpha(ativo ? 1f : 0.35f);
            dia.setChecked(ativo && dia.dia.equals(mSelecionado));
            dia.setTextColor(dia.isChecked() ? Color.WHITE : Color.BLACK);
            dia.fundo = novo(soma.backgroundDrawable);
            dia.selecao = soma.selectionDrawable != null ? novo(soma.selectionDrawable) : null;
            if (dia.selecao != null) {
                dia.selecao.setState(dia.getDrawableState());
            }
            dia.invalidate();
            data = data.plusDays(1);
        }
    }

    private static Drawable novo(Drawable d) {
        return d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable().mutate();
    }

    private class DayView extends CheckedTextView {

        CalendarDay dia;
        Drawable fundo, selecao;

        DayView(Context context) {
            super(context);
        }

        @Override
        protected void drawableStateChanged() {
            super.drawableStateChanged();
            if (selecao != null) {
                selecao.setState(getDrawableState());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int lado = Math.min(getWidth(), getHeight());
            int l = (getWidth() - lado) / 2, t = (getHeight() - lado) / 2;
            Drawable padrao = null;
            if (selecao == null && isChecked()) {
                GradientDrawable circulo = new GradientDrawable();
                circulo.setShape(GradientDrawable.OVAL);
                circulo.setColor(mCor);
                padrao = circulo;
            }
            for (Drawable d : new Drawable[]{fundo, selecao, padrao}) {
                if (d != null) {
                    d.setBounds(l, t, l + lado, t + lado);
                    d.draw(canvas);
                }
            }
            super.onDraw(canvas);
        }
    }
}
