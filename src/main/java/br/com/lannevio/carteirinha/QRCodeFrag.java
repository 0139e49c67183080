/*
 * Renders a QR code for the string passed to getInstance. ZXing encodes it off the main thread
 * into a bit matrix, which is copied pixel by pixel into a bitmap. The bitmap then replaces the
 * progress view on the main thread. The close button finishes the hosting activity.
 */
package br.com.lannevio.carteirinha;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AnalyticsHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solusappv2.R;

public class QRCodeFrag extends FragmentExtended {

    public static final String PARAM = "conteudoQrCodeParam";

    private View viewPrincipal;
    private ImageView qrcode;
    private View progress;

    private BroadcastReceiver receiverRotate;

    public static Fragment getInstance(String conteudo) {
        QRCodeFrag f = new QRCodeFrag();

        Bundle args = new Bundle();
        // Stored under PARAM and read back inside doInBackground; a fragment without these
        // arguments would fail there.
        args.putString(PARAM, conteudo);
        f.setArguments(args);

        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(getContext());
        analyticsHelper.trackScreen("QRCode");
        viewPrincipal = inflater.inflate(R.layout.ly_carteirinha_qrcode, null);

        viewPrincipal.findViewById(R.id.botao_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        qrcode = (ImageView) viewPrincipal.findViewById(R.id.imageview);
        progress = viewPrincipal.findViewById(R.id.progress);

        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // views are touched only in onPostExecute.
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>()
        {
            @Override
            protected Bitmap doInBackground(Void... voids)
            {
                Bitmap bitmap = null;

                QRCodeWriter writer = new QRCodeWriter();

                try {
                    // Width and height are read from the matrix rather than assumed to be 512, so
                    // the bitmap matches whatever size the writer returns.
                    BitMatrix bitMatrix = writer.encode(getArguments().getString(QRCodeFrag.PARAM), BarcodeFormat.QR_CODE, 512, 512);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // Set modules become black and unset ones white; at 512 by 512 that is
                            // 262,144 setPixel calls.
                            bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }
                } catch (WriterException e) {
                    // On an encoding failure the bitmap stays null, so onPostExecute leaves the
                    // progress view showing and the image empty.
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap)
            {
                if (bitmap != null) {
                    progress.setVisibility(View.GONE);
                    qrcode.setImageBitmap(bitmap);
                }
            }
        };

        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return viewPrincipal;
    }
}
