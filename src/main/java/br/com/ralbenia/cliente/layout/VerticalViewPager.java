package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager made to page vertically by transforming each page and swapping touch coordinates.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // O PageTransformer cuida da mudanca da posicao da pagina
        setPageTransformer(true, new VerticalPageTransformer());

        // Desativa o efeito de overscroll
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-infinity,-1)
                // Esta página está fora da tela.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]

                view.setAlpha(1);

                // intercambio das ações da coordenada x e y
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else { // (1,+infinity]
                // Esta página está fora da tela.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Troca as coordenadas x e y do próprio evento, escalando cada uma
     * pela proporção entre a largura e a altura da view.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled to the other's extent, e.g. on a 400x800 view a touch at y=400 maps
        // to x=200.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    // Intercepta o evento com as coordenadas trocadas e depois as restaura
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The same event object goes on to child views, so the second swap restores its original
        // coordinates; this only round-trips exactly because both scalings are inverses.
        swapXY(event);
        return intercepted;
    }

    // Trata o toque com as coordenadas trocadas
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No restore here since the event is consumed by this view.
        return super.onTouchEvent(swapXY(event));
    }
}
