// Replacement written for this project for the VectorChildFinder library (com.devs), which can't be had here.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a <vector> resource: its <path>s (fill, stroke, evenOdd) inside <group>s (translate, scale,
 * rotate about a pivot). Other elements are skipped.
 */
public class VectorDrawableCompat extends Drawable {

    private static final int[] VECTOR = {android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    private static final int[] GROUP = {android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.rotation,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.translateX, android.R.attr.translateY};
    /**
     * Only these path attributes are read, so fillAlpha, strokeAlpha, the trimPath values and
     * stroke line cap and join are ignored in this stub, while the library's VectorDrawableCompat
     * applies them when drawing.
     */
    private static final int[] PATH = {android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.fillType};

    private final List<VFullPath> mPaths = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLargura, mAltura;
    private float mViewportLargura, mViewportAltura;

    VectorDrawableCompat(Context context, int vectorRes) {
        List<Matrix> pilha = new ArrayList<>();
        pilha.add(new Matrix());
        try (XmlResourceParser parser = context.getResources().getXml(vectorRes)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int evento = parser.next(); evento != XmlPullParser.END_DOCUMENT; evento = parser.next()) {
                Matrix atual = pilha.get(pilha.size() - 1);
                if (evento == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                    pilha.remove(pilha.size() - 1);
                } else if (evento == XmlPullParser.START_TAG && "vector".equals(parser.getName())) {
                    TypedArray a = atributos(context, attrs, VECTOR);
                    mLargura = a.getDimensionPixelSize(indice(VECTOR, android.R.attr.width), 0);
                    mAltura = a.getDimensionPixelSize(indice(VECTOR, android.R.attr.height), 0);
                    mViewportLargura = a.getFloat(indice(VECTOR, android.R.attr.viewportWidth), mLargura);
                    mViewportAltura = a.getFloat(indice(VECTOR, android.R.attr.viewportHeight), mAltura);
                    a.recycle();
                } else if (evento == XmlPullParser.START_TAG && "group".equals(parser.getName())) {
                    TypedArray a = atributos(context, attrs, GROUP);
                    float px = a.getFloat(indice(GROUP, android.R.attr.pivotX), 0);
                    float py = a.getFloat(indice(GROUP, android.R.attr.pivotY), 0);
                    Matrix m = new Matrix();
                    m.postTranslate(-px, -py);
                    m.postScale(a.getFloat(indice(GROUP, android.R.attr.scaleX), 1), a.getFloat(indice(GROUP, android.R.attr.scaleY), 1));
                    m.postRotate(a.getFloat(indice(GROUP, android.R.attr.rotation), 0));
                    m.postTranslate(px + a.getFloat(indice(GROUP, android.R.attr.translateX), 0),
                            py + a.getFloat(indice(GROUP, android.R.attr.translateY), 0));
                    m.postConcat(atual);
                    pilha.add(m);
                    a.recycle();
                } else if (evento == XmlPullParser.START_TAG && "path".equals(parser.getName())) {
                    TypedArray a = atributos(context, attrs, PATH);
                    VFullPath path = new VFullPath();
                    path.mName = a.getString(indice(PATH, android.R.attr.name));
                    path.mFillColor = a.getColor(indice(PATH, android.R.attr.fillColor), 0);
                    path.mStrokeColor = a.getColor(indice(PATH, android.R.attr.strokeColor), 0);
                    path.mStrokeWidth = a.getFloat(indice(PATH, android.R.attr.strokeWidth), 0);
                    String dados = a.getString(indice(PATH, android.R.attr.pathData));
                    path.mPath = dados == null ? new Path() : PathParser.createPathFromPathData(dados);
                    if (a.getInt(indice(PATH, android.R.attr.fillType), 0) == 1) {
                        path.mPath.setFillType(Path.FillType.EVEN_ODD);
                    }
                    path.mPath.transform(atual);
                    mPaths.add(path);
                    a.recycle();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("vector inválido: " + vectorRes, e);
        }
    }

    private static TypedArray atributos(Context context, AttributeSet attrs, int[] ids) {
        int[] ordenados = ids.clone();
        Arrays.sort(ordenados);
        return context.obtainStyledAttributes(attrs, ordenados);
    }

    /** The index in the TypedArray of atributos(ids), which sorts the ids. */
    private static int indice(int[] ids, int id) {
        int[] ordenados = ids.clone();
        Arrays.sort(ordenados);
        return Arrays.binarySearch(ordenados, id);
    }

    VFullPath findPath(String name) {
        for (VFullPath path : mPaths) {
            if (name.equals(path.mName)) {
                return path;
            }
        }
        return null;
    }

    @Override
    public int getIntrinsicWidth() {
        return mLargura;
    }

    @Override
    public int getIntrinsicHeight() {
        return mAltura;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mViewportLargura <= 0 || mViewportAltura <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / mViewportLargura, getBounds().height() / mViewportAltura);
        for (VFullPath path : mPaths) {
            if (path.mFillColor != 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(path.mFillColor);
                canvas.drawPath(path.mPath, mPaint);
            }
            if (path.mStrokeColor != 0 && path.mStrokeWidth > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(path.mStrokeWidth);
                mPaint.setColor(path.mStrokeColor);
                canvas.drawPath(path.mPath, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** A <path> of the vector. */
    public class VFullPath {

        String mName;
        Path mPath;
        int mFillColor, mStrokeColor;
        float mStrokeWidth;

        /**
         * Only the fill colour can be changed in this stub, unlike the library's VFullPath, which
         * also has setters for the stroke colour, stroke width and alphas.
         */
        public void setFillColor(int fillColor) {
            mFillColor = fillColor;
            invalidateSelf();
        }
    }
}
