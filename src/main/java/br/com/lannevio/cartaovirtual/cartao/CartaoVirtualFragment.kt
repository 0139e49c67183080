/*
 * Renders a health-plan virtual card for the user passed in the arguments bundle, with a front
 * side and a back side that a switch cross-fades. Card fields come from the selected user's
 * family-group object, either from its typed properties or from keys in its stored login JSON,
 * which getValue parses again on each call. onCreateView must read the arguments before
 * onViewCreated fills the front, wires the info buttons and the switch, and then fills the back.
 * Both fill steps return early when no user was supplied. Two info buttons open sized dialogs with
 * extra details, and the options menu opens the token screen for the same user.
 */
package br.com.lannevio.cartaovirtual.cartao

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.cartaovirtual.token.TokenActivity
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.login.LoginTO
import br.com.lannevio.login.ProcessoLogin
import br.com.lannevio.persistencia.dao.OperadoraDAO
import br.com.lannevio.to.GrupoFamiliaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.tcsistemas.common.date.DataHelper
import br.com.tcsistemas.common.string.MaskFormatter
import br.com.tcsistemas.common.string.StringHelper

import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.dd.plist.PropertyListParser
import com.solusappv2.R

import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.math.roundToInt

import org.json.JSONObject

/**
 * Build it through newInstance so the arguments carry the user. With no user, both card sides keep
 * their laid-out defaults, although initInfoButtons still wires the buttons and the switch.
 */
class CartaoVirtualFragment : FragmentExtended() {

    /**
     * Set only from the arguments in onCreateView. When it is null, no card data is filled in, and
     * the token action receives null.
     */
    private var usuarioSelecionado: SelecionarUsuarioTO? = null

    /**
     * Lazy because requireContext fails before the fragment is attached. Its first use is in
     * onCreateOptionsMenu, which runs after attach.
     */
    private val customizacaoCliente: CustomizacaoCliente by lazy { CustomizacaoCliente(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The safe cast leaves the field unchanged when the stored Parcelable has another type. An
        // absent key also leaves the field unchanged.
        if (arguments != null && arguments!!.containsKey(TAG_SELECIONAR_USUARIO)) {
            this.usuarioSelecionado = arguments!!.getParcelable<Parcelable>(TAG_SELECIONAR_USUARIO) as? SelecionarUsuarioTO
        }

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.ly_cartao_virtual, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initInfoButtons sets the back layout's alpha to 0, so the card opens on its front. The
        // two fill steps do not depend on each other's results.
        initFrenteCartao()
        initInfoButtons()
        initVersoCartao()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_novo_cartao_virtual, menu)
        val item = menu.findItem(R.id.action_token)
        // Only the title changes with the customization flag (token text or QR code text). The
        // selected action stays the same.
        item?.title =
            if (customizacaoCliente.isUtilizarTokenCartaoUnimed) getString(R.string.title_token) else getString(R.string.title_qrcode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_token -> {
                // The user may be null here if the fragment was not built through newInstance.
                TokenActivity.open(requireContext(), usuarioSelecionado)
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun initFrenteCartao() {
        // Both guards run before any view lookup. The context!! calls further down rely on the
        // context check made here.
        context ?: return
        usuarioSelecionado ?: return
        requireView().findViewById<TextView>(R.id.textview_nome_plano_cartao_virtual).text =
            usuarioSelecionado?.grupoFamilia?.plano ?: ""
        // The replace removes every "plano " case-insensitively, wherever it occurs. For example,
        // "Plano Coletivo" becomes "Coletivo", and a missing key gives "".
        val planoRegulamentado = getValue(usuarioSelecionado?.grupoFamilia, TAG_TIPO_CONTRATACAO)?.toString() ?: ""
        requireView().findViewById<TextView>(R.id.textview_info_plano_cartao_virtual).text =
            planoRegulamentado.replace(oldValue = "plano ", newValue = "", ignoreCase = true)

        requireView().findViewById<TextView>(R.id.textview_numero_cartao_virtual).text =
            MaskFormatter("# ### ############ #").valueToString(usuarioSelecionado?.grupoFamilia?.matricula ?: "")

        // nomeCartao wins when it is non-empty. Otherwise nome is used and cut to its first 25
        // characters: a 30-character name keeps 25, and a null nome gives "".
        val nomeCartao = if (usuarioSelecionado?.grupoFamilia?.nomeCartao.isNullOrEmpty()) {
            val nome: String? = usuarioSelecionado?.grupoFamilia?.nome
            if ((nome?.length ?: 0) <= 25) nome ?: "" else nome?.substring(0, 25)
        } else {
            usuarioSelecionado?.grupoFamilia?.nomeCartao
        }
        requireView().findViewById<TextView>(R.id.textview_nome_cartao_virtual).text = nomeCartao

        val nomeSocialExtra = getValue(usuarioSelecionado?.grupoFamilia, TAG_NOME_SOCIAL) as? String
        var nomeSocial = nomeSocialExtra

        // A non-empty nomeSocialCartao overrides the NOME_SOCIAL value read from the login JSON.
        val nomeSocialCartao = usuarioSelecionado?.grupoFamilia?.nomeSocialCartao
        if (nomeSocialCartao.isNullOrEmpty().not()) {
            nomeSocial = nomeSocialCartao
        }

        // The row is only ever made visible here, never hidden, so an empty social name leaves the
        // row at its layout default.
        if (nomeSocial.isNullOrEmpty().not()) {
            val linearNomeSocial = requireView().findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.linear_nome_social)
            linearNomeSocial.visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.textview_nome_social_cartao_virtual).text =
            nomeSocial?.let { if (it.length > 25) it.substring(0, 25) else it }

        requireView().findViewById<TextView>(R.id.textview_acomodacao_cartao_virtual).text =
            usuarioSelecionado?.grupoFamilia?.acomodacaoConvenio ?: ""
        requireView().findViewById<TextView>(R.id.textview_val_cartao_virtual).text =
            DataHelper.format(usuarioSelecionado?.grupoFamilia?.dtValidadeCarteirinha ?: Date(), DataHelper.FormatoData.DDbrMMbrYYYY)

        val regulamentacao = getValue(usuarioSelecionado?.grupoFamilia, TAG_CONV_REGULAMENTACAO)?.toString() ?: ""
        requireView().findViewById<TextView>(R.id.textview_plano_regulamentado_cartao_virtual).text =
            regulamentacao.replace(oldValue = "plano ", newValue = "", ignoreCase = true)
        requireView().findViewById<TextView>(R.id.textview_segmentacao_cartao_virtual).text =
            usuarioSelecionado?.grupoFamilia?.segmentoConvenio ?: ""
        requireView().findViewById<TextView>(R.id.textview_redeatendimento_cartao_virtual).text =
            getValue(usuarioSelecionado?.grupoFamilia, TAG_CONV_TIPO_REDE_DESC) as? String ?: ""
        requireView().findViewById<TextView>(R.id.textview_atend_cartao_virtual).text =
            getValue(usuarioSelecionado?.grupoFamilia, TAG_ATENDIMENTO) as? String ?: ""
        requireView().findViewById<TextView>(R.id.textview_abrangencia_cartao_virtual).text =
            replaceAbrangencia(usuarioSelecionado?.grupoFamilia)

        // The layout name is compared case-insensitively. COOPERADO recolors both bands and the
        // plan texts and tints the logo. LOWCOST recolors only the two bands. Any other value
        // keeps the layout colors.
        usuarioSelecionado?.grupoFamilia?.layoutCartaoVirtual?.let {
            if (TAG_BENEFICIARIO_COOPERADO_LY.equals(it, true)) {
                requireView().findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.topLyCartaoUnimed)?.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.branco)
                )
                requireView().findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.bottomLyCartaoUnimed)?.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.pantone_cool_gray_9c)
                )
                requireView().findViewById<TextView>(R.id.textview_nome_plano_cartao_virtual)?.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                requireView().findViewById<TextView>(R.id.textview_info_plano_cartao_virtual)?.setTextColor(ContextCompat.getColor(context!!, R.color.black))

                val logoSomoCooperado: ImageView = requireView().findViewById(R.id.image_logo_somos_cooperado)
                DrawableCompat.setTint(
                    logoSomoCooperado.drawable,
                    ContextCompat.getColor(context!!, R.color.cor_background1_cartao_virtual_frente)
                )
            }

            if (TAG_BENEFICIARIO_LOWCOST.equals(it, true)) {
                requireView().findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.topLyCartaoUnimed)?.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.pantone_248c)
                )
                requireView().findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.bottomLyCartaoUnimed)?.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.pantone_381c)
                )
            }
        }
    }

    private fun initVersoCartao() {
        this.usuarioSelecionado ?: return
        // The carências list is built before the login JSON is mapped into LoginTO below. Both
        // steps read the same jsonRetornoLogin string.
        this.setupRecyclerVersoCartao(this.usuarioSelecionado!!.grupoFamilia)
        val mapper = ProcessoConfiguracao.mapper
        // The uppercase LoginTO fields read below come from the mapped login JSON.
        val objetoLogin = mapper.readValue<LoginTO>(this.usuarioSelecionado!!.grupoFamilia?.jsonRetornoLogin, LoginTO::class.java)
        val textViewAreaAtuacao = requireView().findViewById<TextView>(R.id.textview_area_atuacao)
        // API 24 and above need the flags overload of fromHtml. Older versions use the
        // one-argument form. Either way, only the label is bold and the area text follows it.
        if (Build.VERSION.SDK_INT >= 24) {
            textViewAreaAtuacao.text = Html.fromHtml(
                "<strong>Área de atuação do produto:</strong> " + this.replaceAbrangencia(
                    this.usuarioSelecionado!!.grupoFamilia,
                    false
                ), Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            textViewAreaAtuacao.text = Html.fromHtml(
                "<strong>Área de atuação do produto:</strong> " + this.replaceAbrangencia(
                    this.usuarioSelecionado!!.grupoFamilia, false
                )
            )
        }
        requireView().findViewById<TextView>(R.id.textview_cod_produto_ans).text = objetoLogin.CONVENIO_ANS
        requireView().findViewById<TextView>(R.id.textview_cns).text = objetoLogin.NUMERO_CNS
        requireView().findViewById<TextView>(R.id.textViewCodigoAns).text =
            getString(R.string.registro_ans, objetoLogin.REGISTRO_ANS)

        // The operator record stored locally supplies the site URL for the info text.
        val operadora = OperadoraDAO(requireContext()).find()
        val operadoraTO = operadora.operadoraTO

        // The SAC phone is telefone1 of the "Agente" JSON stored in the default preferences. It
        // stays "" when the key is missing, the value is blank, or fromJson gives no telefone1.
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        var sac = ""
        if (defaultSharedPreferences.contains("Agente")) {
            val agenteJson = defaultSharedPreferences.getString("Agente", null)
            if (StringHelper.isNotBlank(agenteJson)) {
                sac = ProcessoLogin.Agente.fromJson(agenteJson)?.telefone1 ?: ""
            }
        }
        val textViewInfo = requireView().findViewById<TextView>(R.id.textViewInfo)
        // The string resource takes the site URL as its first argument and the SAC phone as its
        // second.
        textViewInfo.text = getString(R.string.info_eventuais_carteirinha, operadoraTO.site_url, sac)

        requireView().findViewById<TextView>(R.id.textViewSac).text = sac
    }

    /**
     * The bundled raw plist maps names to login-JSON keys: front uses convenio_abrangencia and the
     * back uses area_atuacao. The key found there is then read through getValue. Any exception,
     * such as a parse error or a failed cast, is logged and gives "". If the plist entry is
     * missing, toString turns the null into the tag "null", which is then looked up like any other
     * key.
     */
    private fun replaceAbrangencia(grupoFamilia: GrupoFamiliaTO?, front: Boolean = true): String {
        var inputStreamHtml: InputStream? = null
        try {
            inputStreamHtml = resources.openRawResource(R.raw.layout_login_html)
            val props = PropertyListParser.parse(inputStreamHtml) as NSDictionary
            val extras = props.hashMap.toMap() as Map<String, NSObject>
            val tag = (if (front) extras["convenio_abrangencia"] else extras["area_atuacao"]).toString()
            return (this.getValue(grupoFamilia , tag) as? String) ?: ""
        } catch (ex: Exception) {
            LogHelper.log(ex)
            return ""
        } finally {
            if (inputStreamHtml != null) {
                try {
                    inputStreamHtml.close()
                } catch (ex: IOException) {
                    LogHelper.log(ex)
                }
            }
        }
    }

    /**
     * Pairs are stored as CARENCIA_i and TIPO_SERVICO_i. The LinkedHashMap keeps insertion order,
     * so the adapter sees the pairs in array order. For example, if entry 0 is complete and entry
     * 1 has CARENCIA "30 dias", the map ends with two keys for index 0.
     */
    private fun setupRecyclerVersoCartao(grupoFamilia: GrupoFamiliaTO?) {
        val carencias = LinkedHashMap<String, Any>()

        val jsonObject = JSONObject(grupoFamilia?.jsonRetornoLogin)
        // The login JSON must contain a CARENCIAS array whose objects each have CARENCIA and
        // TIPO_SERVICO. JSONObject get and getJSONArray throw when a key is missing.
        val jsonCarencias = jsonObject.getJSONArray(TAG_CARENCIAS)

        val count = jsonCarencias.length()
        for (i in 0 until count) {
            val carencia = jsonCarencias.getJSONObject(i).get(TAG_CARENCIA)
            val procedimento = jsonCarencias.getJSONObject(i).get(TAG_TIPO_SERVICO)

            // "dias" and "dia" are checked separately because endsWith("dia") does not match the
            // plural form. The comparisons ignore case, so "DIAS" also stops the loop.
            if (carencia.toString().isEmpty() || procedimento.toString().isEmpty() || carencia.toString()
                    .endsWith(suffix = "dias", ignoreCase = true) || carencia.toString().endsWith("dia", true)
            ) {
                // Stops listing at the first empty entry or one given in days.
                break
            }
            carencias["CARENCIA_$i"] = carencia
            carencias["TIPO_SERVICO_$i"] = procedimento
        }

        val adapter = AdapterCarenciasVersoCartao(carencias)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerCarencias)
        // The RecyclerView's size does not depend on how many items the adapter holds.
        recyclerView.setHasFixedSize(true)

        recyclerView.adapter = adapter
    }

    /**
     * Each call parses the login JSON again. The result is null when the key is absent or holds
     * JSON null. STRING uses getString, which returns numbers as text, so {"CART_VIA": 2} gives
     * "2". Any other type constant gives "" instead of null.
     */
    private fun getValue(grupoFamilia: GrupoFamiliaTO?, tag: String, type: TypeJsonField = TypeJsonField.STRING): Any? {
        var value: Any? = null

        val jsonObject = JSONObject(grupoFamilia?.jsonRetornoLogin)
        when (type) {
            TypeJsonField.STRING -> if (jsonObject.has(tag) && !jsonObject.isNull(tag)) {
                value = jsonObject.getString(tag)
            }

            TypeJsonField.INTEGER -> if (jsonObject.has(tag) && !jsonObject.isNull(tag)) {
                value = jsonObject.getInt(tag)
            }

            TypeJsonField.DOUBLE -> if (jsonObject.has(tag) && !jsonObject.isNull(tag)) {
                value = jsonObject.getDouble(tag)
            }

            else -> value = ""
        }

        return value
    }

    private fun initInfoButtons() {
        // The front info button is always clickable.
        requireView().findViewById<ImageView>(R.id.btn_mais_info_cartao_virtual).setOnClickListener { showMaisInformacoesFrente() }
        if (isToShowButtonBackInfo()) {
            requireView().findViewById<TextView>(R.id.textView9)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.btn_mais_info_cartao_virtual_verso)?.visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.btn_mais_info_cartao_virtual_verso).setOnClickListener { showMaisInformacoesVerso() }
        // The back starts fully transparent. The switch listener cross-fades between the two
        // sides.
        requireView().findViewById<ConstraintLayout>(R.id.ly_cartao_virtual_verso).alpha = 0f
        requireView().findViewById<Switch>(R.id.switch_cartao_virtual).setOnCheckedChangeListener { _, isChecked: Boolean ->
            this.setColorsTexts(
                mostrarVerso = isChecked,
                frente = requireView().findViewById(R.id.textview_frente_cartao_virtual),
                verso = requireView().findViewById(R.id.textview_verso_cartao_virtual),
                frenteCartao = requireView().findViewById(R.id.ly_cartao_virtual_frente),
                versoCartao = requireView().findViewById(R.id.ly_cartao_virtual_verso)
            )
        }
    }

    /**
     * The dialog layout is inflated with no parent, so it gets its size from createDialog. Birth
     * date and start date are parsed as yyyy-MM-dd and reformatted with DataHelper's DDbrMMbrYYYY
     * format. The other fields are copied as text.
     */
    private fun showMaisInformacoesFrente() {
        val inflater = LayoutInflater.from(requireContext())
        val viewData = inflater.inflate(R.layout.ly_mais_informacoes_cartao_virtual, null)

        if (viewData != null) {
            val dialog = this.createDialog(viewData)

            if (dialog != null) {
                viewData.findViewById<ImageButton>(R.id.imageViewFechar).setOnClickListener { dialog.dismiss() }

                // Locale.ENGLISH keeps digit parsing independent of the device locale.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                // NASC must be "yyyy-MM-dd". If it is missing, the birth date field is left as laid
                // out.
                getValue(usuarioSelecionado?.grupoFamilia, "NASC")?.toString()?.let { nasc ->
                    val date = sdf.parse(nasc)
                    val dt = DataHelper.format(date, DataHelper.FormatoData.DDbrMMbrYYYY)
                    viewData.findViewById<TextView>(R.id.textViewNascimento).text = dt
                }

                val textViewVia = viewData!!.findViewById<TextView>(R.id.textViewVia)
                val textVia: String? = getValue(usuarioSelecionado?.grupoFamilia, "CART_VIA")?.toString()
                // A missing CART_VIA sets the text to null, which clears the field.
                textViewVia.text = textVia

                val textViewCobParcial = viewData.findViewById<TextView>(R.id.textViewCobParcial)
                val textCobParcial = getValue(usuarioSelecionado?.grupoFamilia, "COBERTURA_PARCIAL")?.toString()
                textViewCobParcial.text = textCobParcial


                val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                // Like NASC, a missing DAT_INC just leaves the validity field as laid out,
                // though a malformed value still throws.
                val vigenciaRaw = getValue(usuarioSelecionado?.grupoFamilia, "DAT_INC")

                vigenciaRaw?.let {
                    val date2 = sdf2.parse(it.toString())
                    val viagenciaFormatted = DataHelper.format(date2, DataHelper.FormatoData.DDbrMMbrYYYY)
                    viewData.findViewById<TextView>(R.id.textViewVigencia).text = viagenciaFormatted
                }

                // A missing contractor becomes "". Longer names are cut to 25 characters, matching
                // the card name rule.
                var textContratante: String? =
                    getValue(usuarioSelecionado?.grupoFamilia ?: null, "CONTRATANTE")?.toString() ?: ""
                if (textContratante!!.length > 25) {
                    textContratante = textContratante.substring(0, 25)
                }

                viewData.findViewById<TextView>(R.id.textViewContratante).text = textContratante

                dialog.show()
            }
        }
    }

    /**
     * The back-side dialog shows the two contracted fields straight from the typed properties. Its
     * button is visible only when isToShowButtonBackInfo is true.
     */
    private fun showMaisInformacoesVerso() {
        val inflater = LayoutInflater.from(requireContext())
        val viewData = inflater.inflate(R.layout.ly_mais_informacoes_cartao_virtual_verso, null)

        if (viewData != null) {
            val dialog = this.createDialog(viewData)

            if (dialog != null) {
                viewData.findViewById<ImageButton>(R.id.imageViewFechar).setOnClickListener { dialog.dismiss() }
                viewData.findViewById<TextView>(R.id.textViewUnimedContratada).text = usuarioSelecionado?.grupoFamilia?.unimedContratada


                viewData.findViewById<TextView>(R.id.textViewNRegistroANS).text = usuarioSelecionado?.grupoFamilia?.convenioAnsContrada

                dialog.show()
            }
        }
    }

    /**
     * Returns true only when both fields are non-null and non-empty. For example, a name with an
     * empty registration number gives false.
     */
    private fun isToShowButtonBackInfo(): Boolean {
        val unimedContratada = usuarioSelecionado?.grupoFamilia?.unimedContratada
        val convenioAnsContrada = usuarioSelecionado?.grupoFamilia?.convenioAnsContrada

        val isEmpty = unimedContratada.isNullOrEmpty() || convenioAnsContrada.isNullOrEmpty()
        return !isEmpty
    }

    /**
     * The transparent window background lets the layout's own background and shape show. The width
     * is the screen width minus 30dp, and the height is fixed at 264dp. For example, on a 1080 px
     * screen with density 3, the dialog is 990 px by 792 px.
     */
    private fun createDialog(viewData: View): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(viewData)
        builder.setCancelable(true)
        val dialog = Dialog(requireContext())
        dialog.setContentView(viewData)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val displayMetrics = DisplayMetrics()
        val windowManager = requireActivity().windowManager
        // getMetrics fills displayMetrics in place. The width and height below are computed from
        // those values.
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels - convertDpToPixel(30f, displayMetrics)
        val height = convertDpToPixel(264f, displayMetrics)

        dialog.window?.setLayout(width, height)

        return dialog
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel. For
     * example, 264dp at density 2.75 is 726 px.
     */
    fun convertDpToPixel(dpValue: Float, displayMetrics: DisplayMetrics): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            displayMetrics
        ).roundToInt()

    /**
     * The side being shown gets a fully white label and the other side gets a half-transparent
     * one. When mostrarVerso is true, the front fades out and the back fades in; when it is false,
     * the reverse happens.
     */
    private fun setColorsTexts(mostrarVerso: Boolean, frente: TextView, verso: TextView, frenteCartao: View, versoCartao: View) {
        verso.setTextColor(ContextCompat.getColor(requireContext(), if (mostrarVerso) R.color.branco else R.color.branco_metade_transparencia))

        if (mostrarVerso) {
            mostrarEsconderLadoCartao(frenteCartao, versoCartao)
        } else {
            mostrarEsconderLadoCartao(versoCartao, frenteCartao)
        }

        frente.setTextColor(ContextCompat.getColor(requireContext(), if (mostrarVerso) R.color.branco_metade_transparencia else R.color.branco))
    }

    /**
     * Both animators start right away and run in parallel for 300 ms. view2 is made visible at the
     * start so its fade-in can be seen. view1 becomes INVISIBLE at the end, so it keeps its layout
     * space but is no longer drawn.
     */
    private fun mostrarEsconderLadoCartao(view1: View, view2: View) {
        ValueAnimator.ofFloat(1f, 0f).apply {

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view1.visibility = View.INVISIBLE
                }
            })
            addUpdateListener { view1.alpha = it.animatedValue as Float }

            duration = 300
            start()
        }

        ValueAnimator.ofFloat(0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view2.visibility = View.VISIBLE
                }
            })
            addUpdateListener { view2.alpha = it.animatedValue as Float }

            duration = 300
            start()
        }
    }

    /**
     * These constants hold the key for the arguments bundle, keys in the login JSON, and the
     * layout-variant names, which are compared case-insensitively.
     */
    companion object {
        private const val TAG_SELECIONAR_USUARIO = "selecionarUsuario"

        private const val TAG_BENEFICIARIO_LY = "BENEFICIARIO"
        private const val TAG_BENEFICIARIO_COOPERADO_LY = "COOPERADO"

        private const val TAG_BENEFICIARIO_LOWCOST = "LOWCOST"

        private const val TAG_TIPO_CONTRATACAO = "TIPO_CONTRATACAO"
        private const val TAG_NOME_SOCIAL = "NOME_SOCIAL"

        private const val TAG_UNIMED_CONTRATO = "UNIMED_CONTRATO"
        private const val TAG_UNIMED_CONTRATO_ANS = "UNIMED_CONTRATO_ANS"

        private const val TAG_CONV_REGULAMENTACAO = "CONV_REGULAMENTACAO"
        private const val TAG_CONV_TIPO_REDE_DESC = "CONV_TIPO_REDE_DESC"
        private const val TAG_ATENDIMENTO = "ATENDIMENTO"

        private const val TAG_CARENCIAS = "CARENCIAS"
        private const val TAG_CARENCIA = "CARENCIA"
        private const val TAG_TIPO_SERVICO = "TIPO_SERVICO"

        /**
         * Stores the user, which may be null, under the same key that onCreateView reads back.
         */
        fun newInstance(selecionarUsuarioTO: SelecionarUsuarioTO?): CartaoVirtualFragment {
            return CartaoVirtualFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TAG_SELECIONAR_USUARIO, selecionarUsuarioTO)
                }
            }
        }
    }
}
