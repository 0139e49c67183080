/*
 * Sends plain text or a PDF to another app through a chooser, and renders a ListView's whole
 * content into one Bitmap for sharing as an image. For the bitmap, each adapter row is built
 * fresh, measured at the list's width, drawn into its own bitmap and stacked under an optional
 * header area cut from an enclosing view; row bitmaps are recycled once copied, leaving only the
 * returned one in memory.
 */
package br.com.ralbenia.cliente.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import br.com.ralbenia.cliente.R;

import java.io.File;

/**
 * Sharing of texts, PDFs and of a whole list drawn as one picture.
 */
public class ShareHelper {

    public static void share(Context context, String texto, String assunto) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        // The chooser is shown every time instead of a remembered default app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar_com)));
    }

    public static void sharePDF(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.authorities_file_provider), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app can't read the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar_com)));
    }

    /**
     * Draws the part of tela above the list, then every item of the list (not only the visible
     * ones), on the window's background colour.
     */
    public static Bitmap getWholeListViewItemsToBitmap(Context context, ListView listView, Window window, View tela) {
        int width = listView.getWidth();
        int topo = 0;
        if (tela != null) {
            // Tela's full height is used when the list turns out not to be inside tela.
            topo = tela.getHeight();
            int y = 0;
            View v = listView;
            // Adds up the top offsets along the parent chain until tela is reached; a list at top
            // 40 inside a frame at top 120 of tela gives topo 160, so only the part of tela above
            // the list is drawn.
            while (v != null && v != tela) {
                y += v.getTop();
                ViewParent p = v.getParent();
                v = p instanceof View ? (View) p : null;
            }
            if (v == tela) {
                topo = y;
            }
        }

        ListAdapter adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        Bitmap[] itens = new Bitmap[count];
        int altura = topo;
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a new view for every row, so rows
            // scrolled out of sight are drawn too; the unspecified height lets each row take its
            // natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            // Math.max(1, …) because createBitmap rejects zero sizes, as when the list has not
            // been laid out yet (width 0) or a row measures 0 high.
            itens[i] = Bitmap.createBitmap(Math.max(1, width), Math.max(1, item.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(itens[i]));
            altura += item.getMeasuredHeight();
        }

        // The height is topo plus every row's height, so a long list gives a tall bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, altura), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable fundo = window != null ? window.getDecorView().getBackground() : null;
        // The window's background colour is used when it is a plain colour, white otherwise, so
        // rows without a background of their own don't come out transparent.
        canvas.drawColor(fundo instanceof ColorDrawable ? ((ColorDrawable) fundo).getColor() : Color.WHITE);
        if (tela != null && topo > 0) {
            canvas.save();
            // Clipping to the band above the list keeps tela's own drawing of the visible rows out
            // of the image; the rows come from the adapter instead.
            canvas.clipRect(0, 0, width, topo);
            tela.draw(canvas);
            canvas.restore();
        }
        int y = topo;
        for (Bitmap item : itens) {
            canvas.drawBitmap(item, 0, y, null);
            y += item.getHeight();
            // Each row bitmap is freed right after being copied into the combined one.
            item.recycle();
        }
        return bitmap;
    }
}
