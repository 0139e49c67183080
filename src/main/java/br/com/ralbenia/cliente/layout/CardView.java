/*
 * Draws card text on top of the ImageView's own image: the product name at the top left, the card
 * number centered at about 46 percent of the height, and the expiry and cardholder lines below it.
 * The text values live in fields read by onDraw. The setters for the number, expiry and cardholder
 * call invalidate, so the next frame shows the new value. Every paint uses black monospaced text
 * with a small semi-transparent shadow, and they differ only in size.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CardView extends ImageView {
    private String mNomeProduto = "NOME DO PRODUTO";
    private String mTipoProduto = "TIPO DE CONTRATAÇÃO";
    private String mPan = "4321 0123 4567 8910";
    private String mExpiry = "01/16";
    private String mCardholder = "NOME DO TITULAR";

    //abre espaço para tamanho de fontes
    private float mPanTextSize = 22;
    private float mOtherTextSize = 14.0f;

    private Paint mPanPaint = new Paint();
    private Paint mCardholderPaint = new Paint();

    private Paint mPaintG = new Paint();
    private float mTextSizeG = 22; //em sp

    private Paint mPaintM = new Paint();
    private float mTextSizeM = 18; //em sp

    private Paint mPaintP = new Paint();
    private float mTextSizeP = 14; //em sp

    public CardView(Context context) {
        super(context);
        initCardView();
    }

    public CardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initCardView();
    }

    public CardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initCardView();
    }

    private final void initCardView() {
        mPaintP.setColor(Color.BLACK);
        mPaintP.setShadowLayer(1, 1, 1, +0xAA000000);
        mPaintP.setAntiAlias(true);
        mPaintP.setTextSize(mTextSizeP * getResources().getDisplayMetrics().scaledDensity);
        mPaintP.setTypeface(Typeface.MONOSPACE);

        mPaintM.setColor(Color.BLACK);
        mPaintM.setShadowLayer(1, 1, 1, +0xAA000000);
        mPaintM.setAntiAlias(true);
        mPaintM.setTextSize(mTextSizeM * getResources().getDisplayMetrics().scaledDensity);
        mPaintM.setTypeface(Typeface.MONOSPACE);

        mPaintG.setColor(Color.BLACK);
        mPaintG.setShadowLayer(1, 1, 1, +0xAA000000);
        mPaintG.setAntiAlias(true);
        mPaintG.setTextSize(mTextSizeG * getResources().getDisplayMetrics().scaledDensity);
        mPaintG.setTypeface(Typeface.MONOSPACE);

        mPanPaint.setColor(Color.BLACK);
        mPanPaint.setShadowLayer(1, 1, 1, +0xAA000000);
        mPanPaint.setAntiAlias(true);
        mPanPaint.setTextSize(mPanTextSize * getResources().getDisplayMetrics().scaledDensity);
        mPanPaint.setTypeface(Typeface.MONOSPACE);


        mCardholderPaint.setColor(Color.BLACK);
        mCardholderPaint.setShadowLayer(1, 1, 1, +0xAA000000);
        mCardholderPaint.setAntiAlias(true);
        mCardholderPaint.setTextSize(mOtherTextSize * getResources().getDisplayMetrics().scaledDensity);
        mCardholderPaint.setTypeface(Typeface.MONOSPACE);

        //configurando o padding
        setPadding(0, 0, 0, 0);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // nome do produto
        float y = -mPaintP.ascent();

        c.drawText(mNomeProduto, 0, y, mPaintP);

        float mCardWidth = mPanPaint.measureText(mPan);
        // Centers the number: a 600 pixel wide view and a 400 pixel wide number give an offset of
        // 100.
        float leftOffset = (this.getWidth() - mCardWidth) / 2.0f;

        y = -mPanPaint.ascent() + (this.getHeight() * 0.46f);

        c.drawText(mPan, leftOffset, y, mPanPaint);

        // Subtracting ascent again moves the baseline down by one line of the smaller text.
        y -= mCardholderPaint.ascent();
        // Dividing the same gap by 1.5 instead of 2 shifts expiry and cardholder right of where
        // the number starts, so 200 / 1.5 gives about 133.
        leftOffset = (this.getWidth() - mCardWidth) / 1.5f;
        c.drawText(mExpiry, leftOffset, y, mCardholderPaint);

        y -= mCardholderPaint.ascent();
        c.drawText(mCardholder, leftOffset, y, mCardholderPaint);
    }

    public String getPan() {
        return mPan;
    }

    public void setPan(String newPan) {
        mPan = newPan;
        invalidate();
    }

    public String getExpiry() {
        return mExpiry;
    }

    public void setExpiry(String value) {
        mExpiry = value;
        invalidate();
    }

    public String getCardholder() {
        return mCardholder;
    }

    public void setCardholder(String value) {
        mCardholder = value;
        invalidate();
    }

    public String getNomeProduto() {
        return mNomeProduto;
    }

    /**
     * Stores the name without calling invalidate, so the new name is drawn on the view's next
     * redraw.
     */
    public void setNomeProduto(String mNomeProduto) {
        this.mNomeProduto = mNomeProduto;
    }
}
