/*
 * Draws an NPS rating seek bar by hand: a rounded background band, one tick mark per rating
 * option, and the thumb on top. The host supplies the rating options through setTickMark and can
 * register an ISeekBarCustomCaller. The inner change listener records the current progress in
 * mItemSelecionado, which drawTickMarks_2 reads on the next redraw to colour the marks. It also
 * passes each progress change to the caller with a display label taken from the matching option.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacaoEntity;

import java.util.List;

public class NpsSeekBarCustom extends AppCompatSeekBar {

    /**
     * Receives progress updates with their label; when null, changes are only recorded for
     * tinting.
     */
    private ISeekBarCustomCaller mCaller;
    /**
     * Context kept to resolve the fallback label string when no option matches the progress.
     */
    private Context mContext;
    /**
     * Options indexed by progress value: option i describes tick i, so the list is expected to
     * have getMax() + 1 entries.
     */
    private List<FormularioDinamicoEntity.Data.attrs.options> mOptions;
    /**
     * Extra vertical offset for the thumb; at 0 it leaves the thumb at the top padding.
     */
    private final int DY = 0;
    /**
     * Last progress reported by the listener; ticks with a lower index get the "enable" tint.
     */
    private int mItemSelecionado = 0;


    public NpsSeekBarCustom(Context context) {
        super(context);
        mContext = context;

        // Each constructor installs the internal listener; calling setOnSeekBarChangeListener from
        // outside replaces it, which stops both tick tinting updates and caller callbacks.
        this.setOnSeekBarChangeListener(new SeekBarCustomChangeListener());
    }

    public NpsSeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        this.setOnSeekBarChangeListener(new SeekBarCustomChangeListener());
    }

    public NpsSeekBarCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        this.setOnSeekBarChangeListener(new SeekBarCustomChangeListener());

    }

    /**
     * Only stores the list; the ticks use it on the next onDraw pass.
     */
    public void setTickMark(List<FormularioDinamicoEntity.Data.attrs.options> options){
        mOptions = options;
    }

    /**
     * Returns null when no options were set or progress falls outside the list, so callers must
     * handle a missing option.
     */
    private FormularioDinamicoEntity.Data.attrs.options getOption(int progress){
        if (mOptions != null && progress >= 0 && progress < mOptions.size()) {
            FormularioDinamicoEntity.Data.attrs.options options = mOptions.get(progress);
            return options;
        }

        return null;
    }

    /**
     * super.onDraw is not called, so the stock track and progress drawables are never painted;
     * order matters: background first, ticks over it, thumb last so it stays on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        drawBackground(canvas);

        //marcas das notas
        drawTickMarks_2(canvas);

        drawThumb(canvas);
    }

    void drawBackground(Canvas canvas) {

        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.background_seekbar_nps);

        Drawable sourceDrawable = getTickMark();
        if (d != null) {
            int count = canvas.save();

            int tickMarkCenterX = getWidth();
            tickMarkCenterX -= sourceDrawable.getBounds().width();
            tickMarkCenterX /= 2;
            tickMarkCenterX += getPaddingLeft();

            int background_width = getWidth();
            int background_height = getHeight();
            int margim = 30;

            // Background spans the full width less 30 px on each side and the middle half of the
            // height; for a 600 x 80 view the rect is (30, 20, 570, 60).
            d.setBounds(new Rect(margim, background_height/4, background_width - margim,  (background_height*3)/4));
            d.draw(canvas);
            canvas.restoreToCount(count);
        }

    }

    void drawProgress(Canvas canvas) {

        Drawable d = getProgressDrawable();
        Drawable sourceDrawable = getTickMark();
        if (d != null) {
            int count = canvas.save();
            canvas.translate(getPaddingLeft(), 0);

            d.setBounds(new Rect( -1 * sourceDrawable.getBounds().width(), getHeight()/4, getWidth() - 2 * sourceDrawable.getBounds().width(), (getHeight()  * 3)/4));

            d.draw(canvas);
            canvas.restoreToCount(count);
        }

    }

    /**
     * Ticks are spaced over the padded width, so with width 600, padding 20 on both sides and max
     * 10, spacing is 56 px and the 11 marks sit at x = 20, 76, ..., 580.
     */
    private void drawTickMarks_2(Canvas canvas) {

        Drawable tickMark = getTickMark();
        if (tickMark != null) {
            int max = getMax();
            // From API 26 the range starts at getMin(), so the tick count follows max - min rather
            // than max alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                max = getMax() - getMin();
            }
            // With a range of 0 or 1 no ticks are drawn at all.
            if (max > 1) {
                int height = tickMark.getIntrinsicHeight();
                int width = tickMark.getIntrinsicWidth();
                // A drawable with no intrinsic size reports -1, which falls back to a half-size of
                // 1, giving a 2 x 2 px mark.
                int halfHeight = height >= 0 ? height / 2 : 1;
                int halfWidth = width >= 0 ? width / 2 : 1;

                // Bounds centred on the origin let each draw land centred on the current canvas
                // position.
                tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                float spacing = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / max;
                int saveCount = canvas.save();
                // Moves the origin to the left edge of the content at mid height; each loop pass
                // then shifts right by one spacing.
                canvas.translate(getPaddingLeft(), getHeight() / 2);
                canvas.translate(0, 0);

                for (int i = 0; i <= max; i++) {
                    FormularioDinamicoEntity.Data.attrs.options options = getOption(i);
                    if (options != null){
                        // The tint is applied to the single shared tick drawable, so a tick whose
                        // option is missing or matches none of these types is drawn with the
                        // previous tick's tint.
                        if (options.type == NpsAvaliacaoEntity.OptionType.RatingTerrible.value || options.type == NpsAvaliacaoEntity.OptionType.RatingBad.value){

                            // Only indices strictly below the selection get the enabled colour;
                            // with progress 3, ticks 0 to 2 are enabled and tick 3 itself uses the
                            // disabled colour.
                            int color = i < mItemSelecionado ? R.color.color_tickmark_enable_red : R.color.color_tickmark_disable_red;
                            tickMark.setTint(getResources().getColor(color));

                        }else if (options.type == NpsAvaliacaoEntity.OptionType.RatingGood.value){

                            int color = i < mItemSelecionado ? R.color.color_tickmark_enable_yelow : R.color.color_tickmark_disable_yelow;
                            tickMark.setTint(getResources().getColor(color));


                        }else if (options.type == NpsAvaliacaoEntity.OptionType.RatingGreat.value){

                            int color = i < mItemSelecionado ? R.color.color_tickmark_enable_green : R.color.color_tickmark_disable_green;
                            tickMark.setTint(getResources().getColor(color));

                        }
                    }

                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    private void drawValues(Canvas canvas) {

        Drawable tickMark = getTickMark();
        if (tickMark!= null) {
            int max = getMax();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                max = getMax() - getMin();
            }
            if (max > 1) {
                float spacing = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / max;
                int saveCount = canvas.save();
                canvas.translate(getPaddingLeft(), getHeight() / 2 - DY);
                for (int i = 0; i <= max; i++) {
                    if (i % 2 == 0) {
                        drawValue(canvas, String.valueOf(i));
                        canvas.translate(2 * spacing, 0);
                        i++;
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    private void drawValue(Canvas cnvs, String text){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(35);
        paint.setTextAlign(Paint.Align.CENTER);
        cnvs.drawText(text, 0, 0, paint);
    }

    /**
     * The thumb's own bounds already hold its position along the track, so only the padding and
     * thumb-offset shift is applied here, as the stock seek bar does.
     */
    void drawThumb(Canvas canvas) {
        Drawable d = getThumb();
        if (d != null) {
            int count = canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop() + DY );
            d.draw(canvas);
            canvas.restoreToCount(count);
        }

    }



    /**
     * Bridges the platform callback to mItemSelecionado and the optional caller.
     */
    private class SeekBarCustomChangeListener implements SeekBar.OnSeekBarChangeListener {

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Stored before the lookup so the next redraw tints ticks against this progress,
            // whether the change came from the user or from code.
            mItemSelecionado = progress;

            FormularioDinamicoEntity.Data.attrs.options options = getOption(progress);


            if (mCaller != null){
                // Uses the option's name when one exists; otherwise the label is the R.string.nota
                // text, a space and the number, e.g. progress 7 gives "<nota> 7".
                String value = options != null ? options.optionName : mContext.getString(R.string.nota) + " " +progress;
                mCaller.onProgressChanged(seekBar,progress, value);
            }
        }
    }

    /**
     * Passing null stops the callbacks; progress is still recorded for tinting.
     */
    public void setNpsSeekBarCustonCaller(ISeekBarCustomCaller caller) {
        mCaller = caller;
    }


    /**
     * Gets the seek bar, the raw progress and the label chosen in onProgressChanged.
     */
    public interface ISeekBarCustomCaller {
        void onProgressChanged(SeekBar seekBar, int progress, String textProgress);
    }
}
