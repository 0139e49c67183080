/*
 * Downloads a PDF from the "link" intent extra and shows it in an embedded PDFFragment. onCreate
 * shows the progress indicator, attaches the fragment, then starts a DownloadFileUrlThread whose
 * target path FileUtilsHelper builds from the "nome" extra. The thread reports back through the
 * IDownloadFileUrlCaller methods, each of which drops the thread reference and hides the progress.
 * A successful download keeps the file path, which the menu action later passes to the fragment's
 * openFile.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.ralbenia.cliente.fragment.PDFFragment;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.thread.DownloadFileUrlThread;
import br.com.ralbenia.cliente.thread.IDownloadFileUrlCaller;

public class GuiaPlanosAtendidosPdfActivity extends ProgressAppCompatActivity implements View.OnClickListener, IDownloadFileUrlCaller {
    /**
     * Request code sent with the download and returned in every callback; none of the callbacks
     * here branch on it.
     */
    private static final int DOWNLOAD_PDF = 0;

    private PDFFragment mPDFFragment;
    private DownloadFileUrlThread mDownloadThread;

    /**
     * mFilePath stays null until downloadFileUrlOK runs, so the menu action does nothing before a
     * download succeeds.
     */
    private String mLink, mNome, mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto, "");

        mLink = getIntent().getStringExtra("link");
        mNome = getIntent().getStringExtra("nome");

        showProgress();
        // mPDFFragment is assigned before the download starts because the success and cancel
        // callbacks call displayPdf on it.
        openPDFFragment();
        onClickDownload();
    }

    private void openPDFFragment() {
        mPDFFragment = PDFFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.pdf, mPDFFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mapa, menu);
        return true;
    }

    @Override
    public void onClick(View v){
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_mapa) {
            // Skips the open when the download has not succeeded yet or has failed.
            if(!TextUtils.isEmpty(mFilePath)) {
                mPDFFragment.openFile(mFilePath);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    private void onClickDownload() {
        mDownloadThread = new DownloadFileUrlThread();
        mDownloadThread.downloadFileUrl(this, mLink, FileUtilsHelper.getPathTo(mNome), DOWNLOAD_PDF, true);
    }

    @Override
    public void downloadFileUrlOK(String filePath, int requestCode) {
        mDownloadThread = null;
        hideProgress();

        mFilePath = filePath;
        mPDFFragment.displayPdf(filePath);
    }

    @Override
    public void downloadFileUrlNOK(String error, int requestCode) {
        // On failure the fragment gets no PDF and mFilePath keeps its previous value, so the
        // screen stays empty.
        mDownloadThread = null;
        hideProgress();
    }

    @Override
    public void downloadFileUrlCanceled(int requestCode) {
        mDownloadThread = null;
        // On cancel the fragment is told to display null.
        mPDFFragment.displayPdf(null);
        hideProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
