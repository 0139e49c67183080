/*
 * Shows one news item: a banner image, its date and its HTML description in a WebView. It can
 * share a tall image built by stacking captures of the toolbar, the banner and date block and the
 * full web content. init fills the views on every onResume, and a one-time pre-draw pass sets the
 * banner's height from its width. The share item is disabled while a capture runs and is enabled
 * again on resume or when the image cannot be saved.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.Validacao;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NoticiaDetalheActivity extends ProgressAppCompatActivity implements ViewTreeObserver.OnPreDrawListener {

    private ImageView mImage;
    private TextView mTxtData;
    private WebView mWebView;
    private NoticiaEntity.Data mNoticia;
    private int mWidth;
    private int mHeight;
    private MenuItem share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, so before setContentView inflates web_view. It
        // makes the WebView draw its whole document and not just the visible part, which the share
        // capture depends on.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_viver_bem_detalhes,"");
        // With no "Noticia" extra mNoticia is null, and init then leaves every view unfilled.
        mNoticia = (NoticiaEntity.Data) getIntent().getSerializableExtra("Noticia");
        mImage = findViewById(R.id.img_banner);
        mTxtData = findViewById(R.id.txt_data);

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                getResources().getString(R.string.action),
                getResources().getString(R.string.analytics_noticias_visualizou_detalhes),false,this);

    }

    /**
     * Only the first entry of arquivos is used as the banner, and only when validaImagem accepts
     * its content type. Other cases clear the image so nothing stale is left from an earlier
     * resume.
     */
    private void init(){
        if(mNoticia != null) {
            if(mNoticia.arquivos != null && mNoticia.arquivos.size() > 0) {
                NoticiaEntity.Data.Arquivos arquivo = mNoticia.arquivos.get(0);
                if(Validacao.validaImagem(arquivo.contentType)){
                    Picasso.get().load(arquivo.url).into(mImage);
                } else {
                    mImage.setImageBitmap(null);
                }
            } else {
                mImage.setImageBitmap(null);
            }

            mTxtData.setText(mNoticia.dtNoticia);
            // The base URL is empty and the history URL is about:blank, so relative links in the
            // description have no base to resolve against.
            mWebView.loadDataWithBaseURL("", getHtmlData(mNoticia.descricao), "text/html", "utf-8", "about:blank");
            // Registered again on every resume, but onPreDraw resizes only while mWidth and
            // mHeight are both zero.
            mImage.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs here and not in onCreate, so the views are filled again each time the screen
        // returns, for example after the share chooser.
        init();
        if(share != null) {
            share.setEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        // Assumes the compartilhar menu has at least one item and that the first item is the share
        // action tested in onOptionsItemSelected.
        share = menu.getItem(0);
        return true;
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Disabling the item stops a second tap from starting another capture while this one
            // is running.
            share.setEnabled(false);
            compartilhaImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void compartilhaImage(){

        Bitmap i = getWholeListViewItemsToBitmap();
        // insertImage returns null when the image cannot be stored. The item is then enabled again
        // and nothing is shared.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), i, "title", null);
        if(path == null){
            share.setEnabled(true);
            return;
        }
        Uri screenshotUri = Uri.parse(path);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public View getScreenBitmap(View v){
        // Measures the view with UNSPECIFIED in both directions and lays it out at that size, so
        // getHeight afterwards reports the full content height and not the on-screen height. It
        // returns the same view it was given, with the drawing cache left enabled.
        v.setDrawingCacheEnabled(true);
        //Cause the view to re-layout
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache(true);
        return v;
    }

    /**
     * Converts a given view to a bitmap for social sharing or any other purpose.
     *
     * @param view        The view which should be converted to bitmap
     * @param parentWidth the width of the resulting bitmap
     * @return Bitmap of the given view
     */
    public static Bitmap getBitmapFromView(View view, int parentWidth) {
        // The bitmap height is the view's current laid-out height. Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height is 0, so the view must already be laid
        // out.
        if (view == null)
            return null;

        int width = parentWidth;
        int height = view.getHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        Drawable d = view.getBackground();

        // Painting the background first, or white when there is none, keeps transparent parts of
        // the view from staying transparent in the capture.
        if (d != null)
            d.draw(c);
        else
            c.drawColor(Color.WHITE);

        view.draw(c);
        return returnedBitmap;
    }

    /**
     * Works like getBitmapFromView without the null check, and also disables the drawing cache
     * that getScreenBitmap enabled. It is meant to run after getScreenBitmap has given the view
     * its full height.
     */
    public Bitmap getBitmapWebView(View v, int maxW){
        int width = maxW;
        int height = v.getHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        Drawable d = v.getBackground();

        if (d != null)
            d.draw(c);
        else
            c.drawColor(Color.WHITE);
        v.draw(c);
        v.setDrawingCacheEnabled(false);
        return returnedBitmap;
    }

    /**
     * Captures three parts at one common width, the toolbar's measured width, and stacks them top
     * to bottom. totalHeight is the sum of their heights, so the final bitmap fits all of them
     * exactly.
     */
    public Bitmap getWholeListViewItemsToBitmap() {

        CardView cardView = findViewById(R.id.card_view_tipo3);
        int totalHeight = 0;
        List<Bitmap> bitmaps = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){
            totalHeight += toolbar.getHeight();
            Bitmap bitmap = getBitmapFromView(toolbar, toolbar.getMeasuredWidth());
            if(bitmap != null){
                bitmaps.add(bitmap);
            }
        }

        View linearLayout = findViewById(R.id.ll_img_data);
        if(linearLayout != null){
            totalHeight += linearLayout.getHeight();
            Bitmap bitmap = getBitmapFromView(linearLayout, toolbar.getMeasuredWidth());
            if(bitmap != null){
                bitmaps.add(bitmap);
            }
        }

        // getScreenBitmap runs first so getHeight below is the full web content height and the
        // capture holds the whole article.
        View linearLayoutWeb = getScreenBitmap(findViewById(R.id.ll_web_view));
        if(linearLayoutWeb != null){
            totalHeight += linearLayoutWeb.getHeight();
            Bitmap bitmap = getBitmapWebView(linearLayoutWeb, toolbar.getMeasuredWidth());
            if(bitmap != null){
                bitmaps.add(bitmap);
            }
        }

        // stack the captured parts vertically into one bitmap
        Bitmap bitmap = Bitmap.createBitmap(toolbar.getMeasuredWidth(), totalHeight,
                Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = 0;
        // Each part is drawn at the running offset. For example, heights 168, 700 and 3000 give
        // offsets 0, 168 and 868 in a 3868-pixel bitmap. Each part is recycled right after it is
        // drawn and must not be used again.
        for (int k = 0; k < bitmaps.size(); k++) {
            Bitmap b = bitmaps.get(k);
            bigCanvas.drawBitmap(b, 0, iHeight, paint);
            iHeight += b.getHeight();
            b.recycle();
        }

        return bitmap;
    }

    /**
     * Wraps the body in a full HTML page whose CSS caps images, iframes and videos at the
     * WebView's width. A null body becomes the text "null" through string concatenation.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><style>img,iframe,video{max-width: 100%; width:auto; height: auto;}</style><style type=\"text/css\"></style></head><body>";
        String tail = "</body></html>";

        return head + bodyHTML + tail;
    }

    @Override
    public boolean onPreDraw() {
        // banner height is set once to 45% of its measured width
        if (mImage != null && mWidth == 0 && mHeight == 0) {
            mHeight = mImage.getMeasuredHeight();
            mWidth = mImage.getMeasuredWidth();
            // The banner height is 45% of its measured width. For example, a width of 1080 gives a
            // height of 486.
            mHeight = (int) (mWidth * 0.45);
            mImage.getLayoutParams().height = mHeight;
            mImage.requestLayout();
            // The listener is removed after this first pass. The zero checks also stop any later
            // registration from resizing again.
            mImage.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        // Returning true lets the current frame draw.
        return true;
    }
}
