/*
 * Shows a time-based numeric token and a QR code for the selected user's card, and refreshes both
 * as the token period rolls over. newInstance stores the user in the arguments and onCreateView
 * reads it back. onViewCreated and onStart both call createViewData, which gets the token from
 * getToken, fills the views, then builds the QR payload with getDataToQRCode and draws it with
 * generateQRCode. When a token exists, getTimeToNextToken schedules a 500 ms task on the
 * fragment's Timer. The task updates the countdown and, when the token changes, fades in the new
 * token and QR through animateUpdateView. onDestroy cancels the Timer, after which it cannot
 * schedule again.
 */
package br.com.lannevio.cartaovirtual.token

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.lannevio.FragmentExtended
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.TwoFactorAuthUtil
import br.com.tcsistemas.common.date.DataHelper
import br.com.tcsistemas.common.string.FormatacaoHelper

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import com.solusappv2.R

import java.util.EnumMap
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class TokenFragment : FragmentExtended() {
    companion object {

        /**
         * Shared key: newInstance writes the user under it and onCreateView reads it.
         */
        private const val PARAM_USUARIO_SELECIONADO = "usuario_selecionado_param"

        fun newInstance(usuarioSelecionadoTO: SelecionarUsuarioTO?): TokenFragment {
            val fragment = TokenFragment()
            val args = Bundle()
            args.putParcelable(PARAM_USUARIO_SELECIONADO, usuarioSelecionadoTO)
            fragment.arguments = args
            return fragment
        }

        /**
         * Width and height in pixels requested from QRCodeWriter; the bitmap takes the matrix's
         * actual size.
         */
        const val SIZE = 480
    }

    private var mainView: View? = null
    internal var usuarioSelecionadoTO: SelecionarUsuarioTO? = null
    /**
     * One Timer per fragment instance; every refresh task runs on its background thread until
     * onDestroy cancels it.
     */
    private val timer = Timer()
    private var timerTask: TimerTask? = null
    /**
     * Lazy so requireContext is only called once the fragment is attached.
     */
    private val customizacaoCliente: CustomizacaoCliente by lazy { CustomizacaoCliente(requireContext()) }
    
    /**
     * Matches the configured name ignoring case, so "SHA256" gives SHA256.type; null or any
     * unrecognised value, such as "md5", falls back to SHA1.type.
     */
    internal fun getCryptType(): String {
        val algorithm = customizacaoCliente.cartaoUnimedAlgorithm
        return when {
            algorithm == null -> CryptType.SHA1.type
            algorithm.equals("sha1", ignoreCase = true) -> CryptType.SHA1.type
            algorithm.equals("sha256", ignoreCase = true) -> CryptType.SHA256.type
            algorithm.equals("sha512", ignoreCase = true) -> CryptType.SHA512.type
            else -> CryptType.SHA1.type
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        usuarioSelecionadoTO = arguments?.getParcelable(PARAM_USUARIO_SELECIONADO)

        return inflater.inflate(R.layout.ly_token_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view

        createViewData(mainView)
    }

    /**
     * On first display this runs right after onViewCreated, so the views are filled twice.
     * Returning to the screen recomputes the token and restarts the countdown for the current
     * time.
     */
    override fun onStart() {
        super.onStart()

        createViewData(mainView)
    }

    private fun createViewData(v: View?) {
        v?.let {
            val cliente = CustomizacaoCliente(activity)
            // With no user or no seed, generation runs on an empty seed.
            val seed = usuarioSelecionadoTO?.grupoFamilia?.seed ?: ""
            val token = getToken(seed, cliente.cartaoUnimedTokenTamanho, cliente.cartaoUnimedTokenDuracao, getCryptType())

            // A null token means the feature flag is off or generation threw. The screen then
            // switches to QR-only mode and no refresh task is scheduled.
            if (token != null) {
                requireView().findViewById<ProgressBar>(R.id.progressBarLoadingToken).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imageViewActionOk).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewTokenGeracao).text = getString(R.string.token_gerado)
                requireView().findViewById<TextView>(R.id.textViewToken).text = token
                getTimeToNextToken(v)
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBarLoadingToken).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imageViewActionOk).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewToken).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTokenTime).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textViewTokenAtendimento).text = getString(R.string.apresente_qrcode)
                requireView().findViewById<TextView>(R.id.textViewTokenGeracao).text = getString(R.string.qrcode_gerado)
            }


            // The first payload field is "2" when a token was produced and "3" otherwise.
            val data = getDataToQRCode(if (token != null) "2" else "3", token)
            val barcode = generateQRCode(data)
            barcode?.let {
                val viewQRCode = v.findViewById<ImageView>(R.id.imageViewQRCode)
                viewQRCode.setImageBitmap(barcode)
            }
        }
    }

    /**
     * Two chained fades of 125 ms each. va takes both views from alpha 1 to 0.1, and when it ends
     * the text is swapped and vb runs back to 1. vb's start callback redraws the QR, so the new
     * image appears while fading in. vb's listeners are attached after va.start, but before va can
     * end, because its end callback arrives later on the UI thread.
     */
    internal fun animateUpdateView(view: TextView, viewQRCode: ImageView, token: String, idCartao: String) {
        val va = ValueAnimator.ofFloat(1F, 0.1F)
        val vb = ValueAnimator.ofFloat(0.1F, 1F)

        va.addUpdateListener {
            view.alpha = va.animatedValue as Float
            viewQRCode.alpha = va.animatedValue as Float
        }

        va.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                view.text = token
                vb.start()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        // Iniciando a primeira animação
        va.duration = 125
        va.start()

        vb.addUpdateListener {
            view.alpha = vb.animatedValue as Float
            viewQRCode.alpha = vb.animatedValue as Float
        }

        vb.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                val data = getDataToQRCode(idCartao, token)
                val barcode = generateQRCode(data)
                barcode?.let {
                    viewQRCode.setImageBitmap(barcode)
                }
            }
        })

        vb.duration = 125
    }

    private fun getTimeToNextToken(view: View) {
        val cliente = CustomizacaoCliente(activity)
        val duracao = cliente.cartaoUnimedTokenDuracao
        val viewTokenExpira = view.findViewById<TextView>(R.id.textViewTokenExpira)
        val tokenView = view.findViewById<TextView>(R.id.textViewToken)
        val qrCodeView = view.findViewById<ImageView>(R.id.imageViewQRCode)
        // Starts at once and repeats every 500 ms until the next call replaces it or onDestroy
        // cancels the timer. A Timer
        // cannot be rescheduled after cancel, so this field is only usable for one fragment
        // lifetime.
        timerTask?.cancel()
        // Cancelling the previous task first keeps the repeated createViewData calls from stacking
        // several tasks on the same Timer.
        timerTask = object : TimerTask() {

            override fun run() {
                // run executes on the Timer thread, so all view work is posted to the main thread.
                requireActivity().runOnUiThread {
                    val now = (System.currentTimeMillis() / 1000).toLong()
                    // Seconds left in the current period, e.g. duracao 120 and now 1000: 1000 %
                    // 120 = 40, so 80 remains and shows as "01:20".
                    val remainingTime = (duracao - (now % duracao)).toInt()
                    // Hours are discarded by the modulo, so only minutes and seconds are
                    // displayed.
                    val min = remainingTime % (60 * 60) / 60
                    val segs = remainingTime % 60
                    viewTokenExpira.text = String.format("%02d:%02d", min, segs)
                    // The token is recomputed on every tick, but the animation runs only when it
                    // differs from the text on screen.
                    val oldToken = tokenView.text.toString()
                    val seed = usuarioSelecionadoTO?.grupoFamilia?.seed ?: ""
                    val newToken = getToken(seed, cliente.cartaoUnimedTokenTamanho, cliente.cartaoUnimedTokenDuracao, getCryptType())
                    // Inside the branch that uses it, newToken is non-null, so this is always "2"
                    // there.
                    val idCartao = if (newToken != null) "2" else "3"
                    if (newToken != null && newToken != oldToken) {
                        animateUpdateView(tokenView, qrCodeView,newToken, idCartao)
                    }
                }
            }
        }.also { timer.schedule(it, 0L, 500) }
    }

    /**
     * Joins with '=' the card id, a literal 01, matricula, card name, birth date, sex, CNS number,
     * validity, abrangencia, carencia, social name and token. Returns null when there is no user
     * or no grupoFamilia. Sexo and NUMERO_CNS are inserted through string templates, so an absent
     * key appears as "null".
     */
    private fun getDataToQRCode(idCartao: String, token: String?): String? {
        var vton: String? = null
        usuarioSelecionadoTO?.let { usuario ->
            usuario.grupoFamilia?.let { grupoFamilia ->
                val nascString = getDataInJson(grupoFamilia.jsonRetornoLogin!!, "NASC") as? String
                // A birth date found in the login JSON is parsed in the year-month-day format and
                // reformatted with DataHelper.format; if none is found the field is empty.
                val nasc = nascString?.let { DataHelper.format(DataHelper.parse(it, DataHelper.FormatoData.YYYYtcMMtcDD)) } ?: ""
                val sexo = getDataInJson(grupoFamilia.jsonRetornoLogin!!, "SEXO")
                // A non-empty nomeCartao is used whole; otherwise the plain name is cut to 25
                // characters.
                val cartaoMaisVela: String = if (!usuario.grupoFamilia?.nomeCartao.isNullOrEmpty()) {
                    usuario.grupoFamilia?.nomeCartao!!
                } else {
                    usuario.grupoFamilia?.nome?.take(25) ?: ""
                }
                val matricula = usuario.grupoFamilia?.matricula ?: ""
                val abrangencia: String = FormatacaoHelper.formatText(getDataInJson(grupoFamilia.jsonRetornoLogin!!, "CONV_TIPO_REDE_DESC") as? String, 4) ?: ""
                var nomeSocial: String = getDataInJson(grupoFamilia.jsonRetornoLogin!!, "NOME_SOCIAL") as? String ?: ""
                // A non-empty nomeSocialCartao overrides the JSON NOME_SOCIAL, and either one is
                // then cut to 25 characters.
                if(usuario.grupoFamilia?.nomeSocialCartao?.isNotEmpty() == true) {
                    nomeSocial = usuario.grupoFamilia?.nomeSocialCartao ?: ""
                }
                if(nomeSocial.length > 25) {
                    nomeSocial = nomeSocial.substring(0,25)
                }
                var carencia = getDataInJson(grupoFamilia.jsonRetornoLogin!!, "CONVENIO_ANS") as? String ?: ""
                // Only values of 21 or more characters are compacted. For example, 22 characters
                // with two spaces become 20 after the spaces are removed, and take(20) caps the
                // result. Shorter values are kept with their spaces.
                if (carencia.length >= 21) {
                    carencia = carencia.replace(" ", "")
                    carencia = carencia.take(20)
                }

                val carteirinhaValidade = getDataInJson(grupoFamilia.jsonRetornoLogin!!, "CART_VALID") as String
                // A validity date that does not parse is placed in the payload unchanged.
                val carteirinhaFormatada: String = try {
                    DataHelper.format(DataHelper.parse(carteirinhaValidade, DataHelper.FormatoData.YYYYtcMMtcDD))
                } catch (e: Exception) {
                    carteirinhaValidade
                }

                // A null or blank token leaves the last field empty, so the payload still ends
                // with '='.
                val tokenAtual = if (!token.isNullOrBlank()) token else ""
                vton = "$idCartao=01=$matricula=$cartaoMaisVela=$nasc=$sexo=${getDataInJson(grupoFamilia.jsonRetornoLogin!!, "NUMERO_CNS")}=$carteirinhaFormatada=$abrangencia=$carencia=$nomeSocial=$tokenAtual"
            }
        }
        return vton
    }

    /**
     * Parses the whole JSON string again on every call. A missing key and an explicit JSON null
     * both give null.
     */
    private fun getDataInJson(jsonStr: String, key: String): Any? {
        val obj = JSONObject(jsonStr)

        return if (obj.has(key) && !obj.isNull(key)) {
            obj.get(key)
        } else {
            null
        }
    }

    /**
     * The default timeStep and type apply only when an argument is omitted; both callers in this
     * class pass all four. Returns null when isUtilizarTokenCartaoUnimed is false, or when
     * generation throws, after logging the exception.
     */
    internal fun getToken(seed: String, numDigits: Int, timeStep: Int = 120, type: String = CryptType.SHA256.type): String? {
        val twoFactorAuthUtil = TwoFactorAuthUtil(timeStep, numDigits, type)

        twoFactorAuthUtil.generateBase32Secret(seed)
        if(customizacaoCliente.isUtilizarTokenCartaoUnimed) {
            try {
                return twoFactorAuthUtil.generateCurrentNumberString(seed)
            } catch (e: Exception) {
                LogHelper.log(e)
            }
        }
        return null
    }

    private fun generateQRCode(content: String?): Bitmap? {
        val qrCodeWriter = QRCodeWriter()
        try {
            // Opcional: podemos definir parâmetros adicionais aqui
            val hints = EnumMap<EncodeHintType, Any>(
                EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // Margin is the quiet-zone width around the code, in QR modules.
            hints[EncodeHintType.MARGIN] = 2

            // Gerar BitMatrix do conteúdo com dimensões especificadas
            val bitMatrix: BitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE)

            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough for black and white pixels.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // -0x1000000 is opaque black (0xFF000000) and -0x1 is opaque white
                    // (0xFFFFFFFF) in ARGB.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) -0x1000000 else -0x1)
                }
            }
            return bitmap
        } catch (e: Exception) {
            LogHelper.log(e)
            return null
        }
    }

    /**
     * Cancelling the Timer discards the refresh task along with it, so no updates run on the
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }
}
