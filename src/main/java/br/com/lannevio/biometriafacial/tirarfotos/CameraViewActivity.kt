/*
 * Runs a guided series of front-camera captures for facial biometry, then sends a request through
 * ServiceBiometria and shows the result. onCreate loads the step texts, builds the upload config
 * and wires the views. The capture button's first tap only collapses the instruction panel; each
 * later tap captures a photo, and animateStepGetPicture adds its bytes to mFinishPicturesModel,
 * which the RecyclerView adapter shows. Once that list holds as many photos as mPassosFotos has
 * entries, animateSendPictures crossfades to the finish layout and sendBiometria posts the
 * request, either marking every photo finished or offering a retry. The animation callbacks share
 * the counters mPassoFoto and mMsgStart, which decide the text each step shows, and back and up
 * both go through cancelRegister.
 */
package br.com.lannevio.biometriafacial.tirarfotos

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.biometriafacial.finalizafotos.AdapterFinalizaFotos
import br.com.lannevio.biometriafacial.finalizafotos.FinalizaFotosModel
import br.com.lannevio.dashboard.DashboardActivity
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.selecionaarquivo.ArquivoTO
import br.com.lannevio.selecionaarquivo.SendArquivoConfig
import br.com.lannevio.selecionaarquivo.UploadHelper
import br.com.lannevio.to.CriticaTO
import br.com.lannevio.to.GrupoFamiliaTO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RetornoListaComCriticaGenericWS

import com.camerakit.CameraKit
import com.camerakit.CameraKitView
import com.solusappv2.R

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity for the capture flow. The views are looked up again inside each animation callback
 * rather than cached, so every callback acts on the views of the current layout.
 */
class CameraViewActivity : AppCompatActivity() {

    /**
     * Step titles from resources. Their count is the number of photos the flow takes before
     * sending: with three entries, the third capture triggers animateSendPictures.
     */
    lateinit var mPassosFotos: Array<String>
    /**
     * 1-based step counter. The first-step text uses it as 1, then hideAnimatedView raises it to
     * 2, and each stored photo raises it once more. With three steps, the captures see 2, 3 and 4,
     * so the third capture sees mPassoFoto-1 equal to the step count and shows mMessageFinished.
     */
    var mPassoFoto: Int = 1

    private var mCameraKitView: CameraKitView? = null

    /**
     * True until the first tap on the capture button has collapsed the instructions. While it is
     * true, a tap captures nothing, and hideAnimatedView clears it once the first-step texts are
     * set.
     */
    private var mMsgStart: Boolean = true

    /**
     * Captured photos in capture order. The adapter is built on this list, so code that changes it
     * must call notifyDataSetChanged. Its size decides whether another capture is allowed or the
     * send starts, and cancelRegister checks it for emptiness.
     */
    var mFinishPicturesModel = arrayListOf<FinalizaFotosModel>()
    var mAdapterFinalizaFotos: AdapterFinalizaFotos? = null

    var sendArquivoConfig: SendArquivoConfig? = null

    /**
     * Read by cancelRegister: while true, leaving after at least one capture asks for confirmation
     * instead of finishing.
     */
    private var mIsUploading : Boolean = false

    companion object {

        /**
         * Starts this activity from the given activity without extras; all setup happens in
         * onCreate.
         */
        fun open(activity: Activity) {
            val intent = Intent(activity, CameraViewActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Per-step hints shown in txtInfoFotoBiometria2, indexed with mPassoFoto-1. With three steps,
     * captures read indexes 1 and 2 before the finished message, so the array needs at least as
     * many entries as mPassosFotos.
     */
    private lateinit var mMessages: Array<String>
    private lateinit var mMessageFinished: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_view)

        // The arrays must be loaded before initViews, because the click and animation callbacks
        // index into them.
        mPassosFotos = resources.getStringArray(R.array.section_messagens_passos_biometria)
        mMessages = resources.getStringArray(R.array.section_messages_info_passos_biometria)
        mMessageFinished = resources.getString(R.string.biometria_finaliza_passos)

        initConfig()
        initViews()
    }

    /**
     * Prepares the upload side before any view exists: it installs a callback on UploadHelper that
     * opens the dashboard, and it builds the SendArquivoConfig whose file list sendBiometria later
     * reads.
     */
    private fun initConfig() {
        UploadHelper.uploadDialogMethods = object : UploadHelper.IUploadDialogMethods{
            override fun dothis() {
                val intent = Intent(this@CameraViewActivity, DashboardActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing DashboardActivity to the front and
                // removes the activities above it, so the user does not come back into this flow.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }
        sendArquivoConfig = SendArquivoConfig("com.solusappv2")
        // arquivosIniciais starts as a new empty list, and list is taken from it right after.
        // sendBiometria then sends the nomeEnviado of each entry.
        sendArquivoConfig?.apply {
            identityPoolId = "us-east-1:IDENTITY_POOL_ID_PLACEHOLDER"
            bucketName = "ms-temporario"
            arquivosIniciais = arrayListOf()
        }
        list = sendArquivoConfig?.arquivosIniciais
    }

    /**
     * Files whose nomeEnviado values go out as the path list in sendBiometria; initConfig sets it
     * from the config.
     */
    var list: ArrayList<ArquivoTO>? = arrayListOf()

    /**
     * Checked by cancelRegister: while true, leaving with at least one captured photo opens the
     * confirmation dialog instead of finishing.
     */
    private var mIsFirstStep: Boolean = true

    /**
     * Wires the camera, the photo list and the buttons. It also shows the instruction panel at the
     * card's measured width, using the value read when this runs.
     */
    private fun initViews() {
        configActionBar()

        mCameraKitView = findViewById(R.id.cameraView)

        val progress = findViewById<ProgressBar>(R.id.progress)
        // The listener stays registered, so the card's corner radius is reset on every layout
        // pass. Half the progress width as radius gives a round card when the card is as wide as
        // the progress ring.
        progress.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<CardView>(R.id.cardCamera).radius = (progress.width / 2).toFloat()
            }
        })

        mAdapterFinalizaFotos = AdapterFinalizaFotos(mFinishPicturesModel)

        findViewById<RecyclerView>(R.id.rcvPictures)?.apply {
            setHasFixedSize(true)
            adapter = mAdapterFinalizaFotos
        }


        mCameraKitView?.apply {
            // The front camera is used because the flow captures the user's own face.
            setFacing(CameraKit.FACING_FRONT)

            setPermissionsListener(object : CameraKitView.PermissionsListener {
                // On granted permission the capture area is shown and the access-denied panel
                // hidden; onPermissionsFailure does the reverse and swaps the title text.
                override fun onPermissionsSuccess() {
                    mCameraKitView?.requestPermissions(this@CameraViewActivity)

                    this@CameraViewActivity.findViewById<TextView>(R.id.txtInfoFotoBiometria).text = getString(R.string.biometria_siga_instrucoes)
                    this@CameraViewActivity.findViewById<ConstraintLayout>(R.id.constraintTakePicture).visibility = View.VISIBLE
                    this@CameraViewActivity.findViewById<LinearLayout>(R.id.llAcessoNegado).visibility = View.INVISIBLE
                }

                override fun onPermissionsFailure() {
                    this@CameraViewActivity.findViewById<TextView>(R.id.txtInfoFotoBiometria).text = getString(R.string.biometria_title_acesso_negado)
                    this@CameraViewActivity.findViewById<ConstraintLayout>(R.id.constraintTakePicture).visibility = View.INVISIBLE
                    this@CameraViewActivity.findViewById<LinearLayout>(R.id.llAcessoNegado).visibility = View.VISIBLE
                }
            })
        }

        showInfoFotos()

        findViewById<TextView>(R.id.txtInfoFotoBiometria).apply {
            text = getString(R.string.biometria_siga_instrucoes)
            visibility = View.VISIBLE
        }

        // The first tap, while mMsgStart is true, swaps the text label for the camera icon and
        // collapses the instructions without capturing. Every later tap fades out the step text
        // and captures a photo.
        findViewById<ImageButton>(R.id.btnTakePicture).setOnClickListener {
            if (!mMsgStart) {
                animateHideInfoPass()

                showNextMessages(it)
            } else {
                findViewById<TextView>(R.id.txtCamera).visibility = View.GONE
                findViewById<ImageView>(R.id.imgCamera).visibility = View.VISIBLE

                showFirstMessage()
            }
        }

        // Finishes the flow: it opens the dashboard above a cleared stack and closes this
        // activity.
        findViewById<LinearLayout>(R.id.btnConcluir).setOnClickListener {
            val intent = Intent(this@CameraViewActivity, DashboardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            this@CameraViewActivity.finish()
        }

        // Asks for the camera permission again. The result returns through
        // onRequestPermissionsResult, which passes it on to the camera view so its permissions
        // listener fires.
        findViewById<Button>(R.id.btnConcederAcesso).setOnClickListener {
            mCameraKitView?.requestPermissions(this@CameraViewActivity)
        }
    }

    /**
     * Starts one capture. The bytes from the camera callback are passed to animateStepGetPicture,
     * which stores the photo and moves the progress bar.
     */
    private fun showNextMessages(it: View) {
        // The capture button is disabled and dimmed here to block a second capture while this one
        // is in flight; it is enabled again once the photo is stored and more steps remain.
        it.isEnabled = false
        it.alpha = 0.7f
        // The callback receives the JPEG bytes of a single frame. The progress range is read when
        // the callback runs, so it starts from wherever the last progress animation left the bar.
        mCameraKitView?.captureImage { cameraKitView, bytes ->
            val progress = findViewById<ProgressBar>(R.id.progress)

            // Math.round(33.33...) is 33, plus 1 gives 34. animateStepGetPicture later animates to
            // the upper bound minus 1, so the bar moves 33 per photo: 0 to 33, 33 to 66, 66 to 99.
            val progressSum = Math.round(100 / 3.0) + 1

            animateStepGetPicture(bytes, progress.progress, progress.progress + progressSum.toInt())
        }
    }

    /**
     * Fades the step title out over 250 ms just before a capture. animatedValue is a Float here,
     * so the toString and toFloat round trip gives back the same value.
     */
    private fun animateHideInfoPass() {
        ValueAnimator.ofFloat(1f, 0.0f).apply {
            addUpdateListener {
                findViewById<TextView>(R.id.txtInfoPassoBiometria).alpha = it.animatedValue.toString().toFloat()
            }

            duration = 250
        }.start()
    }

    /**
     * Fades the step title back in; only the isStart false branch of animateStepGetPicture calls
     * it.
     */
    internal fun animateShowInfoPass() {
        ValueAnimator.ofFloat(0f, 1.0f).apply {
            addUpdateListener {
                findViewById<TextView>(R.id.txtInfoPassoBiometria).alpha = it.animatedValue.toString().toFloat()
            }

            duration = 250
        }.start()
    }

    /**
     * Hides the intro text and shrinks the instruction panel from the card's width to zero.
     * hideAnimatedView then sets the first-step texts, because mMsgStart is still true at that
     * point.
     */
    private fun showFirstMessage() {
        findViewById<TextView>(R.id.txtInfoFotoBiometria).visibility = View.GONE

        val cameraBounds: Int = findViewById<CardView>(R.id.cardCamera).measuredWidth
        hideAnimatedView(findViewById<LinearLayout>(R.id.llIntrucoesBiometria), cameraBounds)
    }

    var mIsLastPicture: Boolean = false
    var countSendingImage = 0

    /**
     * Runs after each capture. It fades the instruction panel and hint text in and, when that fade
     * ends, stores the photo, advances the step and progress, and then either grows the panel and
     * re-enables the capture button or, once all steps have a photo, starts the send. isStart
     * false runs the fades in reverse and only restores the step title; isToHide keeps the hint
     * text unchanged.
     */
    private fun animateStepGetPicture(bytes: ByteArray, progress: Int, progressSum: Int, isStart: Boolean = true, isToHide: Boolean = false) {
        findViewById<TextView>(R.id.txtInfoFotoBiometria2).visibility = View.VISIBLE

        if (!isToHide) {

            findViewById<TextView>(R.id.txtInfoFotoBiometria2).text = when {
                // Chooses the hint before mPassoFoto is raised at the end of the fade. Example
                // with three steps: mPassoFoto 4 gives 4-1 == 3, so the finished message is shown;
                // mPassoFoto 2 shows mMessages[1].
                mPassoFoto-1 == mPassosFotos.size -> {
                    mMessageFinished
                }
                else -> {
                    mMessages[mPassoFoto-1]
                }
            }
        }

        // Both the size and the alpha animations use the card's current measured width as the full
        // size of the panel.
        val cameraBounds: Int = findViewById<CardView>(R.id.cardCamera).measuredWidth

        val valueAnimatorSize : ValueAnimator = if (isStart) ValueAnimator.ofInt(0, cameraBounds)
            else ValueAnimator.ofInt(cameraBounds, 0)

        val valueAnimatorAlpha : ValueAnimator = if (isStart) ValueAnimator.ofFloat(0f, 1.0f)
            else ValueAnimator.ofFloat(1.0f, 0f)

        // Width and height get the same value, so the panel stays square while it grows or
        // shrinks.
        valueAnimatorSize.addUpdateListener {
            val layout = findViewById<LinearLayout>(R.id.llIntrucoesBiometria)
            val layoutParams = layout.layoutParams
            layoutParams.width = it.animatedValue.toString().toInt()
            layoutParams.height = it.animatedValue.toString().toInt()
            findViewById<LinearLayout>(R.id.llIntrucoesBiometria).layoutParams = layoutParams
        }

        valueAnimatorSize.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {}

            override fun onAnimationEnd(p0: Animator?) {}

            override fun onAnimationCancel(p0: Animator?) {}

            // progressInfo becomes visible when the panel starts to grow, and stays visible until
            // the last photo hides it before sending.
            override fun onAnimationStart(p0: Animator?) {
                findViewById<ProgressBar>(R.id.progressInfo).visibility = View.VISIBLE
            }
        })

        valueAnimatorAlpha.addUpdateListener {
            findViewById<LinearLayout>(R.id.llIntrucoesBiometria).alpha = it.animatedValue.toString().toFloat()

            findViewById<TextView>(R.id.txtInfoFotoBiometria2).alpha = it.animatedValue.toString().toFloat()
        }

        valueAnimatorAlpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {}

            // The photo is stored, and mPassoFoto raised, only when the fade ends, so the size
            // check below already counts the new photo. Example with three steps: after the third
            // photo the size is 3, which is not below 3, so the else branch starts the send.
            override fun onAnimationEnd(p0: Animator?) {
                if (isStart) {
                    mFinishPicturesModel.add(FinalizaFotosModel(bytes))
                    mAdapterFinalizaFotos?.notifyDataSetChanged()

                    mPassoFoto++

                    animateProgress(progress, progressSum-1)
                } else {
                    animateShowInfoPass()
                }

                // The size animation starts only after the alpha fade ends, so the two 250 ms
                // animations run one after the other, not together.
                if (mFinishPicturesModel.size < mPassosFotos.size || !isStart) {
                    valueAnimatorSize.start()
                    if (isStart) {
                        // The capture button is re-enabled only on this branch. After the last
                        // photo it stays disabled, so no fourth capture can start while the send
                        // is running.
                        findViewById<ImageButton>(R.id.btnTakePicture).apply {
                            isEnabled = true
                            alpha = 1f
                        }
                    }
                } else {
                    findViewById<ProgressBar>(R.id.progressInfo).visibility = View.GONE

                    animateSendPictures()
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }
        })

        valueAnimatorSize.duration = 250
        valueAnimatorAlpha.duration = 250
        // Only the alpha animator is started here; the size animator is started from its end
        // callback.
        valueAnimatorAlpha.start()
    }

    /**
     * Moves the main progress bar from one value to another over 250 ms; the registered listener
     * does nothing.
     */
    internal fun animateProgress(currentProgress: Int, targetProgress: Int) {
        ValueAnimator.ofInt(currentProgress, targetProgress).apply {
            addUpdateListener {
                findViewById<ProgressBar>(R.id.progress).progress = it.animatedValue.toString().toInt()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator?) {}
                override fun onAnimationCancel(p0: Animator?) {}
                override fun onAnimationStart(p0: Animator?) {}
                override fun onAnimationRepeat(p0: Animator?) {}
            })

            duration = 250
        }.start()
    }

    /**
     * Sizes the instruction panel to a square as wide as the camera card and makes it visible.
     */
    private fun showInfoFotos() {
        val cameraBounds: Int = findViewById<CardView>(R.id.cardCamera).measuredWidth

        val layout = findViewById<LinearLayout>(R.id.llIntrucoesBiometria)
        val layoutParams = layout.layoutParams
        layoutParams.width = cameraBounds
        layoutParams.height = cameraBounds

        findViewById<LinearLayout>(R.id.llIntrucoesBiometria).layoutParams = layoutParams
        findViewById<LinearLayout>(R.id.llIntrucoesBiometria).visibility = View.VISIBLE
    }

    /**
     * Collapses a view to zero size and zero alpha over 250 ms, then sets it to GONE. The size
     * animator starts from the alpha animator's start callback, so both run together.
     */
    internal fun hideAnimatedView(view: View, cameraBounds: Int) {
        val valueAnimatorSize : ValueAnimator = ValueAnimator.ofInt(cameraBounds, 0)
        valueAnimatorSize.addUpdateListener {
            val layoutParams = view.layoutParams
            layoutParams.width = it.animatedValue.toString().toInt()
            layoutParams.height = it.animatedValue.toString().toInt()
            view.layoutParams = layoutParams
        }

        val valueAnimatorAlpha : ValueAnimator = ValueAnimator.ofFloat(1.0f, 0f)
        valueAnimatorAlpha.addUpdateListener {
            view.alpha = it.animatedValue.toString().toFloat()
        }

        valueAnimatorAlpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {}

            override fun onAnimationEnd(p0: Animator?) {
                view.visibility = View.GONE

                // This runs only for the first collapse. It shows step 1 with the first title,
                // then moves mPassoFoto to 2 and clears mMsgStart, so later capture-button taps
                // take photos.
                if (mMsgStart) {
                    findViewById<TextView>(R.id.txtPassoBiometria).text = getString(R.string.biometria_passo_foto, mPassoFoto)
                    findViewById<TextView>(R.id.txtInfoPassoBiometria).text = mPassosFotos[0]

                    mPassoFoto++
                    mMsgStart = false
                }
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {
                valueAnimatorSize.start()
            }
        })


        valueAnimatorSize.duration = 250
        valueAnimatorAlpha.duration = 250
        valueAnimatorAlpha.start()
    }

    /**
     * Gives the action bar an empty title, a flat branco background and a tinted close icon as the
     * up button. Up then goes through onSupportNavigateUp.
     */
    private fun configActionBar() {
        val closeIcon = AppCompatResources.getDrawable(this, R.drawable.close)

        supportActionBar?.apply {
            title = ""
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@CameraViewActivity, R.color.branco)))
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f

            closeIcon?.let {
                val wrapped = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(this@CameraViewActivity, R.color.action_bar_background_color))
                setHomeAsUpIndicator(it)
            }

            changeStatusBarColor()
        }
    }

    /**
     * From API 23 on, the status bar gets the same branco color, and
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws its icons in a dark color so they stay readable on it.
     */
    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = ContextCompat.getColor(this@CameraViewActivity, R.color.branco)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Crossfades over 750 ms from the capture layout to the finish layout and shows the finish
     * spinner. The request is sent only when the fade-in ends.
     */
    internal fun animateSendPictures() {
        val visibilityAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        val visibilityCloseAnim = ValueAnimator.ofFloat(1.0f, 0.0f)

        visibilityAnim.duration = 750
        visibilityCloseAnim.duration = 750

        visibilityAnim.addUpdateListener {
            findViewById<LinearLayoutCompat>(R.id.clFinishPictures).alpha = it.animatedValue.toString().toFloat()
        }

        visibilityCloseAnim.addUpdateListener {
            findViewById<ConstraintLayout>(R.id.clTakePictures).alpha = it.animatedValue.toString().toFloat()
        }

        visibilityAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                sendBiometria()
            }

            override fun onAnimationStart(p0: Animator?) {
                findViewById<ProgressBar>(R.id.progressFinishBiometria).visibility = View.VISIBLE
                // The fade-out of the capture layout starts together with the fade-in, so the two
                // layouts swap at the same time.
                visibilityCloseAnim.start()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })

        visibilityAnim.start()
    }

    /**
     * Posts the biometry request for the logged-in user. Every field goes as a text/plain body,
     * and the file names collected from list go as the path list. Each failure path opens the
     * retry dialog, which can call this method again.
     */
    private fun sendBiometria() {
        // findLogado is used directly, so this expects a logged-in group with a non-null loginTO.
        val grupoFamiliaTO: GrupoFamiliaTO = GrupoFamiliaDAO(this@CameraViewActivity).findLogado()
        val customizacaoCliente = CustomizacaoCliente(this@CameraViewActivity)
        val idOperadora = customizacaoCliente.idOperadora
        val loginTO = grupoFamiliaTO.loginTO

        val listPath = arrayListOf<String?>()
        list?.let {
            for (arquivo in it) {
                listPath.add(arquivo.nomeEnviado)
            }
        }

        val serviceBiometria = ServiceBiometria.getInstance(this@CameraViewActivity)
        serviceBiometria.postBiometria(
                createRequestBody(loginTO.matri),
                createRequestBody(loginTO.matri),
                listPath,
                createRequestBody(idOperadora),
                createRequestBody(customizacaoCliente.msHash),
                createRequestBody(loginTO.login),
                createRequestBody(loginTO.iD_SISTEMA_INTERNO),
                createRequestBody(loginTO.metA_LOGIN ?: "")).enqueue(object : Callback<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>> {
            // A network or conversion failure is logged, and the user can then retry or leave.
            override fun onFailure(call: Call<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>, t: Throwable) {
                LogHelper.log(t)
                showRetryDialog()
            }

            override fun onResponse(call: Call<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>, response: Response<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>) {

                // A missing body or missing data brings up the retry dialog; an empty list, or a
                // first item with envioEnfileirado false, also brings up the retry dialog.
                response.body()?.data?.let {
                    if (it.isNotEmpty()) {
                        val biometriaRetorno = it[0]

                        // Only a queued send counts as success. It marks every captured photo
                        // finished so the adapter can redraw them, then reveals the finish button.
                        if (biometriaRetorno.envioEnfileirado) {
                            for (finalizaFotosModel in mFinishPicturesModel) {
                                finalizaFotosModel.isFinished = true
                            }

                            mAdapterFinalizaFotos?.notifyDataSetChanged()

                            showButtonFinish()
                        } else {
                            showRetryDialog()
                        }
                    } else {
                        showRetryDialog()
                    }
                } ?: showRetryDialog()
            }
        })
    }

    /**
     * The first listener resends the same request. The second opens the dashboard above a cleared
     * stack but does not call finish itself.
     */
    private fun showRetryDialog() {
        AlertAndroid.showRetryDialog(this@CameraViewActivity,  DialogInterface.OnClickListener { dialog, which ->
            sendBiometria()
            dialog.dismiss()
        }, DialogInterface.OnClickListener { dialog, which ->
            val intent = Intent(this@CameraViewActivity, DashboardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            dialog.dismiss()
        })
    }

    /**
     * Wraps a string as a plain-text request body so each field travels as its own part of the
     * request.
     */
    private fun createRequestBody(
            valor: String
    ): RequestBody =
            RequestBody.create(
                    MediaType.parse("text/plain"),
                    valor)

    /**
     * Fades in the finish area over 250 ms, hiding the sending text and spinner at the start. At
     * the end it turns off the up button and tints the close icon transparent, so the only way out
     * is the finish button or back.
     */
    private fun showButtonFinish() {
        findViewById<LinearLayoutCompat>(R.id.llEnviaImagens).visibility = View.VISIBLE
        val visibilityAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        val visibilityAnimClose = ValueAnimator.ofFloat(1.0f, 0.0f)

        visibilityAnim.duration = 250
        visibilityAnimClose.duration = 250

        visibilityAnim.addUpdateListener {
            findViewById<LinearLayoutCompat>(R.id.llEnviaImagens).alpha = it.animatedValue.toString().toFloat()
        }

        visibilityAnimClose.addUpdateListener {
            findViewById<TextView>(R.id.txtEnviandoImagens).alpha = it.animatedValue.toString().toFloat()
        }

        visibilityAnim.addListener(object : Animator.AnimatorListener{
            override fun onAnimationEnd(p0: Animator?) {
                val closeIcon = AppCompatResources.getDrawable(this@CameraViewActivity, R.drawable.close)

                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(false)

                    closeIcon?.let {
                        val wrapped = DrawableCompat.wrap(it)
                        DrawableCompat.setTint(wrapped, ContextCompat.getColor(this@CameraViewActivity, android.R.color.transparent))
                        setHomeAsUpIndicator(it)
                    }
                }
            }

            override fun onAnimationCancel(p0: Animator?) {}
            override fun onAnimationRepeat(p0: Animator?) {}

            override fun onAnimationStart(p0: Animator?) {
                findViewById<TextView>(R.id.txtEnviandoImagens).visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.progressFinishBiometria).visibility = View.GONE
            }
        })

        visibilityAnimClose.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                visibilityAnim.start()
            }

            override fun onAnimationCancel(p0: Animator?) {}
            override fun onAnimationStart(p0: Animator?) {}
            override fun onAnimationRepeat(p0: Animator?) {}
        })

        visibilityAnim.start()
    }

    @Suppress("unused")
    private fun calculateNoOfColumns(context: Context, columnWidthDp: Float = 78f): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        val noOfColumns = (((screenWidthDp - 64) / columnWidthDp).toDouble() + 0.5).toInt()
        return noOfColumns
    }

    /**
     * Returning false after cancelRegister stops the default up navigation, so leaving is decided
     * only by cancelRegister.
     */
    override fun onSupportNavigateUp(): Boolean {
        cancelRegister()
        return false
    }

    /**
     * With no photo captured it finishes at once. With at least one photo, either flag true opens
     * the confirmation dialog, and with both false it finishes.
     */
    private fun cancelRegister() {

        when {
            mFinishPicturesModel.isNotEmpty() -> when {
                mIsFirstStep -> showCannotFinishProcess()
                mIsUploading -> showCannotFinishProcess()
                else -> finish()
            }
            else -> finish()
        }
    }

    /**
     * Back is routed the same way as the up button, so the system default of finishing is not used
     * here.
     */
    override fun onBackPressed() {
        cancelRegister()
    }

    /**
     * The positive button only closes the dialog and keeps the flow running; the negative button
     * closes it and finishes the activity.
     */
    private fun showCannotFinishProcess() {
        AlertDialog.Builder(this@CameraViewActivity)
                .setTitle(getString(R.string.biometria_cancelar_title))
                .setMessage(getString(R.string.biometria_cancelar_info))
                .setPositiveButton(getString(R.string.biometria_continuar_cadastro), DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .setNegativeButton(getString(R.string.biometria_sair), DialogInterface.OnClickListener { dialog, which -> run {
                    dialog.dismiss()

                    finish()
                }})
                .create()
                .show()
    }

    /**
     * CameraKitView needs the activity lifecycle forwarded to open and release the camera.
     * onStart, onResume, onPause and onStop are each passed on after the superclass call.
     */
    override fun onStart() {
        super.onStart()
        mCameraKitView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mCameraKitView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mCameraKitView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mCameraKitView?.onStop()
    }

    override fun onDestroy() {
        // The listener is cleared and the view reference dropped on destroy, so camera callbacks
        // no longer reach this activity.
        mCameraKitView?.setPermissionsListener(null)
        mCameraKitView = null
        super.onDestroy()
    }

    /**
     * Forwarding the permission result lets CameraKitView call the listener set in initViews,
     * which switches between the capture and access-denied panels.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mCameraKitView?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
