/*
 * Displays a boleto PDF in a PDFFragment, taking it from one of three intent extras: a local file
 * path, a download link, or a title number for which a second copy is requested. A ready path is
 * shown at once. Otherwise a blank fragment is shown first and the PDF is fetched, with the link
 * taking priority over the title number. The background workers report through callbacks that
 * clear the worker field, hide the progress wheel, and then show the file, open the link in a
 * Custom Tab, or leave the viewer empty. mFilePath is set only when a file is available and gates
 * the share menu item.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.browser.customtabs.CustomTabsIntent;

import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.PDFFragment;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShareHelper;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.thread.DownloadFileUrlThread;
import br.com.ralbenia.cliente.thread.IDownloadFileUrlCaller;
import br.com.ralbenia.cliente.thread.ISegundaViaBoletoCaller;
import br.com.ralbenia.cliente.thread.SegundaViaBoletoThread;

import java.io.File;
import java.text.SimpleDateFormat;

public class BoletoPDFActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
    /**
     * Tag passed to ShowWarningMessage for errors; onShowWarningMessage closes the screen only for
     * this tag.
     */
    private final static int TAG_ERRO = 1;

    private String mNumeroTitulo;
    private String mLink;
    /**
     * Path of the displayed PDF. It stays empty or null until a file is ready and is used by the
     * share action.
     */
    private String mFilePath;
    private SimpleDateFormat mFormatDate;
    private SegundaViaBoletoThread mSegundaViaThread;
    private DownloadFileUrlThread mDownloadThread;
    private PDFFragment mPDFFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto, "");

        // The login check runs before any extra is read, so a logged-out user leaves before any
        // fetch starts.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mFormatDate = new SimpleDateFormat();
        mFormatDate.applyPattern("yyyyMMdd");

        mNumeroTitulo = getIntent().getStringExtra("NumTitulo");
        mLink = getIntent().getStringExtra("link");
        mFilePath = getIntent().getStringExtra("pathFile");


        // With a supplied path no fetch happens. An empty path opens the viewer blank, so
        // mPDFFragment exists before a fetch callback calls displayPdf on it.
        if (!TextUtils.isEmpty(mFilePath)) {
            openPDFFragment(mFilePath);
        } else {
            openPDFFragment("");

            onClickDownload();
        }
    }

    /**
     * Replaces the contents of the pdf container with a new PDFFragment and keeps the reference
     * for later displayPdf calls.
     */
    private void openPDFFragment(String filePath) {

        mPDFFragment = PDFFragment.newInstance(filePath);

        getSupportFragmentManager().beginTransaction().replace(R.id.pdf, mPDFFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sharing happens only once mFilePath is set; the call still falls through to the
        // superclass in every case.
        if (item.getItemId() == R.id.action_share&&!TextUtils.isEmpty(mFilePath)) {
            ShareHelper.sharePDF(this, mFilePath);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * The link takes priority over the title number. Example: with a link and NumTitulo "123", the
     * target path is the boleto string resource plus "123", with special characters removed and
     * ".pdf" appended. With both extras empty nothing is fetched and the blank viewer remains.
     */
    private void onClickDownload() {
        if (!TextUtils.isEmpty(mLink)) {
            showProgressWheel();

            String filePath = FileUtilsHelper.getPathTo(Validacao.removeCaracteresEspeciais(getString(R.string.boleto)+mNumeroTitulo) + ".pdf");
            File pdfFile = new File(filePath);

            downloadBoleto(mLink, filePath);
        } else if (!TextUtils.isEmpty(mNumeroTitulo)) {
            showProgressWheel();
            openSegundaViaBoleto(mNumeroTitulo);
        }
    }

    private void downloadBoleto(String urlFile, String pathFile) {
        mDownloadThread = new DownloadFileUrlThread();
        // Callbacks from the download worker; each one clears mDownloadThread.
        mDownloadThread.downloadFileUrl(new IDownloadFileUrlCaller() {

            @Override
            public void downloadFileUrlOK(String pathFile, int idBackground) {
                mDownloadThread = null;
                hideProgressWheel();
                // Only a file recognized as a PDF is shown in-app and stored for sharing; anything
                // else goes to a Custom Tab with the link. Analytics records success in both
                // branches.
                if (FileHelper.isPDF(pathFile)) {
                    mFilePath = pathFile;
                    mPDFFragment.displayPdf(pathFile);
                } else {
                    // Abrir link no chrometab
                    openCustomTab(mLink);
                }

                Globals.logEventAnalyticsSucess(getResources().getString(R.string.analytics_segunda_via_boleto_gerou_boleto), true, BoletoPDFActivity.this);
            }

            @Override
            public void downloadFileUrlNOK(String url, int idBackground) {
                Globals.logEventAnalyticsError(getResources().getString(R.string.analytics_segunda_via_boleto_gerou_boleto), BoletoPDFActivity.this);
                mDownloadThread = null;
                hideProgressWheel();
                mPDFFragment.displayPdf(null);

                // Abrir link no chrometab
                openCustomTab(mLink);
            }

            @Override
            public void downloadFileUrlCanceled(int idBackground) {
                // Cancellation only empties the viewer; no Custom Tab is opened.
                mDownloadThread = null;
                mPDFFragment.displayPdf(null);
                hideProgressWheel();
            }

            @Override
            public Context getContext() {
                return BoletoPDFActivity.this;
            }
        }, mLink, pathFile, 0, true);
    }

    /**
     * Opens url in a Custom Tab tinted with the action bar colour, then leaves this screen through
     * onBackPressed.
     */
    private void openCustomTab(String url)
    {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.actionbar_color_background));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests a second copy for the title number; on success the returned path is displayed and
     * stored for sharing.
     */
    private void openSegundaViaBoleto(String numeroTitulo) {
        mSegundaViaThread = new SegundaViaBoletoThread();
        mSegundaViaThread.segundaViaBoleto(new ISegundaViaBoletoCaller() {

            @Override
            public void segundaViaBoletoOK(String file) {
                mSegundaViaThread = null;
                hideProgressWheel();
                mFilePath = file;

                mPDFFragment.displayPdf(file);

                Globals.logEventAnalyticsSucess(getString(R.string.analytics_segunda_via_boleto_gerou_boleto), true, BoletoPDFActivity.this);

            }

            @Override
            public void segundaViaBoletoError(String message) {
                // An error empties the viewer and shows the message with TAG_ERRO, so dismissing
                // it closes this screen through onShowWarningMessage.
                Globals.logEventAnalyticsError(getString(R.string.analytics_segunda_via_boleto_gerou_boleto), BoletoPDFActivity.this);
                mSegundaViaThread = null;
                hideProgressWheel();
                mPDFFragment.displayPdf(null);
                new ShowWarningMessage(BoletoPDFActivity.this, message, TAG_ERRO, BoletoPDFActivity.this);
            }

            @Override
            public void segundaViaBoletoCanceled() {
                mSegundaViaThread = null;
                mPDFFragment.displayPdf(null);

                hideProgressWheel();
            }

            @Override
            public void onSessionExpired() {
                mSegundaViaThread = null;
                mPDFFragment.displayPdf(null);

                hideProgressWheel();
                NavigationDrawerFragment.onClickSair(mGlobals, BoletoPDFActivity.this, true);
            }

            @Override
            public Context getContext() {
                return BoletoPDFActivity.this;
            }
        }, numeroTitulo);
    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        // Only TAG_ERRO closes the screen; other tags are ignored.
        if (tag == TAG_ERRO) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {

    }

    @Override
    public void onShowWarningShare(int tag, Object data) {

    }

    /**
     * Opens path in an external viewer with the PDF MIME type; FLAG_ACTIVITY_NO_HISTORY keeps that
     * viewer out of the back stack once the user leaves it.
     */
    private void openPdfIntent(String path) {

        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivity(intent);
    }

}
