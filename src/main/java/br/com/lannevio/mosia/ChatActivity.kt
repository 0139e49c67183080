/*
 * Hosts a chat page in a WebView and links it to native features: keyboard visibility signals,
 * picking or shooting a file for upload, file downloads and closing the screen. onCreate reads its
 * settings from saved state or intent extras, tints the bars with the primary color, configures
 * the WebView and loads the URL built from those settings, then installs a layout listener that
 * estimates keyboard visibility and calls into the page's JavaScript. The page asks for native
 * actions by navigating to custom-scheme URLs, which handleUrlLoadingOverride intercepts; a
 * capture request stores its payload in tempUploadInfo and opens a chooser, and onActivityResult
 * decodes that payload and passes it with the chosen Uri to FileUploader. A download that lacks
 * storage permission waits in the temp fields until onRequestPermissionsResult, and load errors
 * are recorded in loadedWithError and shown when the page finishes.
 */
package br.com.lannevio.mosia

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import br.com.lannevio.util.AlertAndroid

import com.google.android.material.appbar.AppBarLayout
import com.solusappv2.R

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Open so subclasses can override showContent and showEmptyView; the activity is also its own
 * keyboard visibility listener.
 */
open class ChatActivity : AppCompatActivity(), OnKeyboardVisibilityListener {
    private lateinit var rootLayout: View
    /**
     * Set only by handleLoadingError for failures of the main chat URL, read in onPageFinished,
     * and reset by the try-again button.
     */
    private var loadedWithError: Boolean = false
    /**
     * Built in startWebviewLoading and compared with failing URLs, so errors in sub-resources of
     * the page do not switch to the error view.
     */
    private var urlChat: String? = null
    /**
     * Content Uri the camera writes into; saved in instance state because the activity can be
     * recreated while the camera app is in front.
     */
    private var currentPhotoUri: Uri? = null
    private var tempUploadInfo: String? = null
    /**
     * Stays false until a layout pass repeats the previous keyboard state; until then a hidden
     * keyboard is not reported to the page.
     */
    private var jaAbriuTeclado: Boolean = false

    private var mosiaUrl: String? = null
    private var mosiaToken: String? = null
    private var deviceId: String? = null
    private var userId: String? = null
    /**
     * Hex color string parsed by Color.parseColor in several places; loadData falls back to
     * #77DD77 when none is given.
     */
    private var primaryColor: String? = null

    /**
     * Download held back while storage permission is requested; onRequestPermissionsResult uses
     * and then clears these three fields.
     */
    private var tempDownloadUrl: String? = null
    private var tempContentType: String = ""
    private var tempMimeType: String = ""

    // The layout's views, looked up by id (Kotlin 2 has no kotlinx.android.synthetic)
    private val root_layout: ViewGroup? get() = findViewById(R.id.root_layout)
    private val webview: WebView? get() = findViewById(R.id.webview)
    private val appbar: AppBarLayout? get() = findViewById(R.id.appbar)
    private val toolbar: Toolbar? get() = findViewById(R.id.toolbar)
    private val layoutEmptyView: RelativeLayout? get() = findViewById(R.id.layoutEmptyView)
    private val progress: ProgressBar? get() = findViewById(R.id.progress)
    private val progress_splash: RelativeLayout? get() = findViewById(R.id.progress_splash)
    private val textEmptyViewTryAgain: TextView? get() = findViewById(R.id.textEmptyViewTryAgain)

    /**
     * The opened call goes to the page on every show, the closed call only once jaAbriuTeclado is
     * true; KitKat and later use evaluateJavascript, older versions a javascript: URL.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview?.evaluateJavascript("window.native.openedKeyboard();", null)
            } else {
                webview?.loadUrl("javascript:window.native.openedKeyboard();")
            }
        } else if (jaAbriuTeclado) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview?.evaluateJavascript("window.native.closedKeyboard();", null)
            } else {
                webview?.loadUrl("javascript:window.native.closedKeyboard();")
            }
        }
    }

    /**
     * loadData must run first: the status bar, progress and empty view parse primaryColor, and the
     * load URL is built from the loaded settings; the WebView clients are set before loading so
     * the first load is observed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_mosia)

        rootLayout = root_layout!!

        // Saved state wins over intent extras so a recreated activity keeps the pending photo Uri
        // and upload payload; with neither, every field stays null except the default color.
        loadData(savedInstanceState ?: intent.extras ?: Bundle())
        setupStatusBar()
        setupToolbar()
        setupProgress()
        setupEmptyView()
        setupWebviewBehavior()
        startWebviewLoading()
        setKeyboardVisibilityListener(this)

    }

    /**
     * Watches global layout passes of the first child of the root and reports keyboard changes to
     * the listener only when the estimated state flips.
     */
    private fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener) {
        val parentView = (root_layout!!.getChildAt(0))
        parentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val defaultKeyboardHeightDP = 100
            // A 100dp threshold plus 48dp on Lollipop and later; at density 3.0 that is 148dp, or
            // 444px after applyDimension.
            private val EstimatedKeyboardDP = defaultKeyboardHeightDP + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0

            private val rect = Rect()

            private var alreadyOpen: Boolean? = null

            override fun onGlobalLayout() {
                val estimatedKeyboardHeight = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP.toFloat(), parentView.resources.displayMetrics)
                    .toInt()

                // rect receives the part of the window not covered by system UI such as the
                // keyboard.
                parentView.getWindowVisibleDisplayFrame(rect)

                // The keyboard is considered open when the visible frame shrinks by at least its estimated height
                val heightDiff = parentView.rootView.height - (rect.bottom - rect.top)

                // Example: root view 2000px tall and visible frame 1200px gives a difference of
                // 800, which is at least 444, so the keyboard counts as shown.
                val isShown = heightDiff >= estimatedKeyboardHeight


                // alreadyOpen starts null, so the first pass always reports; later passes that
                // repeat the state only set jaAbriuTeclado and return.
                if (isShown == alreadyOpen) {
                    jaAbriuTeclado = true
                    Log.i("Keyboard state", "Ignoring global layout change...")
                    return
                }
                alreadyOpen = isShown
                listener.onVisibilityChanged(isShown)
            }
        })
    }

    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar gets the primary color darkened to 80% of each channel.
            window.statusBarColor = manipulateColor(Color.parseColor(primaryColor), 0.8f)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebviewBehavior() {
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.setAppCacheEnabled(false)
        webview?.settings?.domStorageEnabled = true

        webview?.webChromeClient = WebChromeClient()
        webview?.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // onPageFinished also fires after a failed load, so the flag decides which view to
                // show.
                if (loadedWithError) {
                    showEmptyView()
                } else {
                    showContent()
                }
            }

            @SuppressLint("NewApi")
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // With a null request the string becomes "null", which does not match urlChat.
                handleLoadingError(request?.url.toString())
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                handleLoadingError(failingUrl ?: "")
            }


            // This legacy overload and the request overload below both defer to
            // handleUrlLoadingOverride; returning true keeps the WebView from navigating to the
            // custom-scheme URL.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (handleUrlLoadingOverride(url ?: "")) return true

                return super.shouldOverrideUrlLoading(view, url)
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (handleUrlLoadingOverride(request.url.toString())) return true

                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        webview?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {

                // Without storage permission the download details are stored and the request code
                // ties the permission result back to this download.
                if (ActivityCompat.checkSelfPermission(this@ChatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    tempDownloadUrl = url
                    tempContentType = contentDisposition ?: ""
                    tempMimeType = mimetype ?: ""

                    ActivityCompat.requestPermissions(this@ChatActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_DOWNLOAD_FILE)
                    return
                }

                // Note the argument order: downloadFile takes the mime type before the content
                // disposition.
                downloadFile(url!!, mimetype!!, contentDisposition!!)
            }
        })
    }

    private fun startWebviewLoading() {
        // Missing token, user id and color are passed as empty strings; how the URL is formed is
        // up to MosiaHelper.createUrl.
        urlChat = MosiaHelper.createUrl(mosiaUrl, mosiaToken ?: "", userId ?: "", primaryColor ?: "", true)
        webview?.loadUrl(urlChat!!)
    }

    private fun setupEmptyView() {
        // The try-again text uses the primary color.
        textEmptyViewTryAgain?.setTextColor(Color.parseColor(primaryColor))
        textEmptyViewTryAgain?.setOnClickListener(object : View.OnClickListener {
            // Hides the error state and shows progress before reloading; loadedWithError is
            // reset so onPageFinished reflects only the new load.
            override public fun onClick(e: View) {
                loadedWithError = false
                appbar?.visibility = View.GONE
                layoutEmptyView!!.visibility = View.GONE
                progress!!.visibility = View.VISIBLE
                startWebviewLoading()
            }
        })
    }

    /**
     * Reads the same keys that onSaveInstanceState writes and createIntent puts; createIntent puts
     * no device id, so deviceId comes only from saved state or extras put elsewhere.
     */
    private fun loadData(bundle: Bundle) {
        currentPhotoUri = bundle.getParcelable(STATE_CURRENT_PHOTO_URI)
        tempUploadInfo = bundle.getString(STATE_UPLOAD_INFO)

        mosiaUrl = bundle.getString(EXTRA_MOSIA_URL)
        mosiaToken = bundle.getString(EXTRA_MOSIA_TOKEN)
        deviceId = bundle.getString(EXTRA_MOSIA_DEVICE_ID)
        userId = bundle.getString(EXTRA_MOSIA_USER_ID)
        // The default applies when the key is missing or holds null.
        primaryColor = bundle.getString(EXTRA_MOSIA_COLOR, "#77DD77")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The photo Uri and upload payload are written only when set, so loadData reads them back
        // as null otherwise.
        currentPhotoUri?.let { outState.putParcelable(STATE_CURRENT_PHOTO_URI, it) }
        tempUploadInfo?.let { outState.putString(STATE_UPLOAD_INFO, it) }
        outState.putString(EXTRA_MOSIA_URL, mosiaUrl)
        outState.putString(EXTRA_MOSIA_TOKEN, mosiaToken)
        outState.putString(EXTRA_MOSIA_DEVICE_ID, deviceId)
        outState.putString(EXTRA_MOSIA_USER_ID, userId)
        outState.putString(EXTRA_MOSIA_COLOR, primaryColor)
    }

    /**
     * Enqueues the file with DownloadManager into the public Downloads folder, with a notification
     * left visible after completion.
     */
    private fun downloadFile(url: String, mimetype: String, contentDescription: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setDescription("Baixando o arquivo....")
        request.setMimeType(mimetype)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The name is guessed from the URL, the Content-Disposition value (passed in as
        // contentDescription) and the mime type, and is used both as the file name and as the
        // title.
        val fileName = URLUtil.guessFileName(url, contentDescription, mimetype)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.setTitle(URLUtil.guessFileName(url, contentDescription, mimetype))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false);
            request.setRequiresDeviceIdle(false);
        }
        request.setVisibleInDownloadsUi(true)

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    /**
     * Both request codes come from this activity: one for the camera permission of file selection,
     * one for a waiting download.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // Selection restarts without asking again, so the chooser opens with the camera option
            // only if permission was granted.
            startImageSelection(false)

        } else if (requestCode == REQUEST_CODE_DOWNLOAD_FILE) {
            // The pending download is retried when permission was granted or is not needed, and
            // the temp fields are then cleared so a later result cannot start it twice.
            if (tempDownloadUrl != null) {
                // An empty result array, as when the permission dialog is interrupted, counts as
                // denied.
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    downloadFile(tempDownloadUrl!!, tempMimeType, tempContentType)
                }
                tempDownloadUrl = null
                tempMimeType = ""
                tempContentType = ""
            }
        }
    }

    /**
     * Builds a chooser over a content picker of any type, adding a camera capture intent when
     * camera permission is held and an image file could be created.
     */
    private fun startImageSelection(askForCameraPermission: Boolean = true) {
        val hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED


        // The permission result calls back here with false, so the request is made at most once
        // per selection.
        if (askForCameraPermission && !hasCameraPermission) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_SELECT_FILE)
            return
        }

        var intentChooser: Intent? = null;
        if (hasCameraPermission) {
            var file: File? = null
            try {
                // If the file cannot be created the camera option is left out and only the content
                // picker is offered.
                file = createImageFile()
            } catch (e: Exception) {
                e.printStackTrace();
            }

            if (file != null) {
                intentChooser = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // currentPhotoUri is set before the camera runs because onActivityResult reads it
                // when the result carries no data.
                currentPhotoUri = FileProvider.getUriForFile(this, "com.solusappv2.provider", file);
                intentChooser.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri)
            }
        }

        var intentContent = Intent(Intent.ACTION_GET_CONTENT)
        intentContent.type = "*/*"
        intentContent.addCategory(Intent.CATEGORY_OPENABLE)

        val hasAppAbleToHandleCapture = intentChooser?.resolveActivity(packageManager) ?: null != null
        val hasAppAbleToHandleGet = intentContent?.resolveActivity(packageManager) ?: null != null

        if (hasAppAbleToHandleGet || hasAppAbleToHandleCapture) {
            // The chooser wraps the content picker, and the camera intent is added as an extra
            // initial choice.
            var intentToStart = Intent.createChooser(intentContent, "Selecione um arquivo")

            if (intentChooser != null) {
                intentToStart.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intentChooser))
            }

            // The same request code is used for the activity result and the camera permission, so
            // both paths lead back to this selection flow.
            startActivityForResult(intentToStart, REQUEST_CODE_SELECT_FILE);
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "mosia_" + timeStamp + "_"
        // createTempFile inserts generated characters between prefix and suffix, so two captures
        // in the same second still get distinct names.
        val imageFile = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        return imageFile
    }

    /**
     * Asks the media scanner to index the captured photo so it appears in the gallery.
     */
    private fun addImageToGalery(image: Uri) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = image
        this.sendBroadcast(mediaScanIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            // A picked file comes back as data; a camera capture with EXTRA_OUTPUT usually returns
            // no data, so the stored photo Uri is used and sent to the scanner.
            var uri = if (data?.data != null) {
                data!!.data
            } else {
                currentPhotoUri?.let {
                    addImageToGalery(it)
                    currentPhotoUri
                }
            }

            if (uri == null) {
                Toast.makeText(this,"Não foi possível enviar o arquivo, tente novamente.",Toast.LENGTH_SHORT).show()
                return
            }

          // The capture payload is decoded from Base64 as UTF-8 text and passed with the Uri and
          // token to FileUploader; exceptions from creating or starting the upload are shown in a
          // dialog.
          var decoded = String(Base64.decode(tempUploadInfo, Base64.DEFAULT),  Charset.forName("UTF-8"))
            try {
                FileUploader(this, uri, decoded, mosiaToken).startUpload()
            } catch (e : Exception) {
                AlertAndroid.showConfirmDialog(
                    this,
                    getString(R.string.atencao),
                    e.message
                )
            }
        }
    }

    /**
     * Shows the WebView alone, hiding progress, splash, app bar and error layout.
     */
    protected open fun showContent() {
        progress?.visibility = View.GONE
        progress_splash?.visibility = View.GONE
        webview?.visibility = View.VISIBLE
        appbar?.visibility = View.GONE
        layoutEmptyView?.visibility = View.GONE
    }

    /**
     * Shows the app bar and error layout, hiding the WebView and both progress views; the app bar
     * gives a back button while the page is gone.
     */
    protected open fun showEmptyView() {
        progress?.visibility = View.GONE
        progress_splash?.visibility = View.GONE
        webview?.visibility = View.GONE
        appbar?.visibility = View.VISIBLE
        layoutEmptyView?.visibility = View.VISIBLE
    }

    private fun setupToolbar() {
        toolbar?.title = "InfoMosia Chat"
        toolbar?.setNavigationIcon(R.drawable.ic_arrow)
        // The navigation arrow finishes at once, without the confirmation that the back button
        // shows.
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            public override fun onClick(e: View) {
                finish()
            }
        })
    }

    private fun setupProgress() {
        // Tints the spinner with the primary color.
        progress!!.getIndeterminateDrawable().setColorFilter(
            Color.parseColor(primaryColor),
            android.graphics.PorterDuff.Mode.SRC_IN
        );
    }

    /**
     * Only a failure of the exact chat URL marks the load as failed.
     */
    private fun handleLoadingError(errorUrl: String) {
        if (errorUrl == urlChat) {
            loadedWithError = true;
        }
    }

    /**
     * Returns true for the custom schemes it handles, in the order capture, close, keyboard;
     * matching uses contains, so a scheme anywhere in the URL counts.
     */
    private fun handleUrlLoadingOverride(url: String): Boolean {
        if (url.contains("capturararquivo://")) {
            tempUploadInfo = url.removePrefix("capturararquivo://")
            startImageSelection(true)

            return true;
        }

        if (url.contains("fecharapp://")) {
            finish()
            return true
        }

        // This scheme is swallowed with no native action, only to stop navigation.
        if (url.contains("abrirteclado://")) {
            return true
        }

        return false;
    }

    /**
     * Scales red, green and blue by factor and keeps alpha; with 0.8 a red of 200 becomes 160, and
     * min caps results of factors above 1 at 255.
     */
    private fun manipulateColor(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        return Color.argb(
            a,
            Math.min(r, 255),
            Math.min(g, 255),
            Math.min(b, 255)
        )
    }

    /**
     * Asks before leaving the chat; only the positive button finishes the activity.
     */
    override fun onBackPressed() {
        val dialog: AlertDialog = AlertDialog.Builder(this)
            .setMessage(R.string.aviso_sair_mosia)
            .setPositiveButton(R.string.sair, DialogInterface.OnClickListener { di, i -> finish() })
            .setNegativeButton(R.string.cancelar, null)
            .create()
        // Buttons are tinted once the dialog shows, since getButton returns null before that.
        dialog.setOnShowListener { d ->
            val color: Int = Color.parseColor(primaryColor)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(color)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(color)
        }
        dialog.show()
    }

    companion object {
        const val TAG = "ChatActivity"
        /**
         * Request codes shared between permission requests and activity results; the state and
         * extra keys below are read back by loadData.
         */
        private const val REQUEST_CODE_SELECT_FILE = 200
        private const val REQUEST_CODE_DOWNLOAD_FILE = 201
        private const val STATE_CURRENT_PHOTO_URI = "state_current_photo_uri"
        private const val STATE_UPLOAD_INFO = "state_upload_info"

        private const val EXTRA_MOSIA_URL = "extra_mosia_url"
        private const val EXTRA_MOSIA_TOKEN = "extra_mosia_token"
        private const val EXTRA_MOSIA_DEVICE_ID = "extra_mosia_device_id"
        private const val EXTRA_MOSIA_USER_ID = "extra_mosia_user_id"
        private const val EXTRA_MOSIA_COLOR = "extra_mosia_color"

        @JvmStatic
        fun createIntent(context: Context, mosiaUrl: String, mosiaToken: String, userId: String, color: String): Intent {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(EXTRA_MOSIA_URL, mosiaUrl)
            intent.putExtra(EXTRA_MOSIA_TOKEN, mosiaToken)
            intent.putExtra(EXTRA_MOSIA_USER_ID, userId)
            intent.putExtra(EXTRA_MOSIA_COLOR, color)

            return intent
        }
    }
}
