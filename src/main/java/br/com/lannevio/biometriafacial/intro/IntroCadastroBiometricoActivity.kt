/*
 * Runs an introduction screen shown before facial biometric capture. A ViewPager of intro pages
 * fades its content through FadePageTransformer and is followed by a circle indicator. Previous
 * and Next buttons have their labels, listeners and opacity changed as pages move. When the pager
 * is on index 2, Next becomes a start button that opens CameraViewActivity. The extras
 * funcionalidadeTP and loginParsedTO read in onCreate are used only when the user closes the
 * screen with the up arrow. That path chooses between the contract list and the target feature,
 * after checking the access record held by UsuarioAcessoDAO.
 */
package br.com.lannevio.biometriafacial.intro

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager

import br.com.lannevio.biometriafacial.tirarfotos.CameraViewActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.contrato.selecionado.ContratoPrefs
import br.com.lannevio.contrato.selecionado.ListContratoActivity
import br.com.lannevio.login.LoginParsedTO
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO
import br.com.lannevio.persistencia.po.UsuarioAcessoPO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.customMessageMenu
import br.com.lannevio.util.isToUseCustomMessageMenu
import br.com.lannevio.util.CustomizacaoCliente
import br.com.tcsistemas.common.string.StringHelper

import com.solusappv2.R
import com.viewpagerindicator.CirclePageIndicator

import java.io.Serializable

import kotlin.math.abs

class IntroCadastroBiometricoActivity : AppCompatActivity() {

    private var loginParsedTO: LoginParsedTO? = null
    private var funcionalidadeTP: FuncionalidadeTP? = null
    /**
     * Its utilizacaSelecaoContratos flag decides whether closing may lead to the contract selector
     * and which access lookup redireciona performs.
     */
    private val customizacaoCliente: CustomizacaoCliente =
        CustomizacaoCliente(this)
    /**
     * These views are looked up lazily on first access, so nothing may touch them before
     * setContentView runs in onCreate.
     */
    private val vpIntroBiometrico by lazy { findViewById<BiometriaViewPager>(R.id.vpIntroBiometrico) }
    private val btnIntroBiometricoAnterior by lazy { findViewById<Button>(R.id.btnIntroBiometricoAnterior) }
    private val btnIntroBiometricoProximo by lazy { findViewById<Button>(R.id.btnIntroBiometricoProximo) }
    private val pageIndicatorIntroBiometrico by lazy { findViewById<CirclePageIndicator>(R.id.pageIndicatorIntroBiometrico) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cadastro_biometrico)

        val extras = intent.extras
        if (extras != null) {
            // The as? casts give null when an extra is missing or has another type, which leaves
            // the field null and changes what redireciona does.
            funcionalidadeTP = extras["funcionalidadeTP"] as? FuncionalidadeTP
            loginParsedTO = extras["loginParsedTO"] as? LoginParsedTO
        }

        initViews()
    }

    private fun initViews() {
        configActionBar()

        val adapterBiometrico = AdapterIntroBiometrico(this, supportFragmentManager)
        vpIntroBiometrico?.run {
            adapter = adapterBiometrico
            setPageTransformer(false, FadePageTransformer())
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Previous fades in while the user drags from page 0 toward page 1, with alpha
                    // equal to the offset (halfway gives 0.5). It is fully opaque once the pager
                    // settles on page 1, and later pages leave its alpha unchanged.
                    if (position == 1 && positionOffset == 0f) {
                        btnIntroBiometricoAnterior.alpha = 1f
                    } else if (position == 0) {
                        btnIntroBiometricoAnterior.alpha = positionOffset
                    }
                }

                override fun onPageSelected(position: Int) {
                    pageIndicatorIntroBiometrico?.setCurrentItem(position)
                    // Index 2 is treated as the final page, where Next switches to the start label
                    // and listener; any other page restores the advance behaviour.
                    if (position == 2) {
                        btnIntroBiometricoProximo.text = getString(R.string.iniciar_biometria)
                        btnIntroBiometricoProximo.setOnClickListener(clickToStart)
                    } else {
                        btnIntroBiometricoProximo.text = getString(R.string.proximo_biometria)
                        btnIntroBiometricoProximo.setOnClickListener(clickToNext)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            isPagingEnable(true)
        }

        val colorPrimary = ContextCompat.getColor(
            this,
            R.color.action_bar_background_color
        )
        val secondaryColor = ContextCompat.getColor(
            this,
            R.color.branco
        )
        pageIndicatorIntroBiometrico?.run {
            setViewPager(vpIntroBiometrico)
            fillColor = colorPrimary
            pageColor = secondaryColor
            strokeColor = colorPrimary
            strokeWidth = 1f
            // Enlarges the indicator dots by half of their current radius.
            radius *= 1.5f
        }

        // Taps on page 0 are ignored. Stepping back always leaves index 2, so Next is reset to its
        // advance label and listener.
        btnIntroBiometricoAnterior.setOnClickListener {
            if (vpIntroBiometrico.currentItem > 0) {
                vpIntroBiometrico.currentItem -= 1
                btnIntroBiometricoProximo.text = getString(R.string.proximo_biometria)
                btnIntroBiometricoProximo.setOnClickListener(clickToNext)
            }
        }

        // Sets the initial Next listener, since onPageSelected does not run for the page shown at
        // start.
        btnIntroBiometricoProximo.setOnClickListener(clickToNext)
    }

    inner class FadePageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // The lookups are nullable, so a page without one of these views is simply skipped.
            page.findViewById<ImageView?>(R.id.imgIntroBiometrico)?.run {
                animateAlphaView(this, position)
            }

            page.findViewById<TextView?>(R.id.txtTitleIntroBiometrico)?.run {
                animateAlphaView(this, position)
            }

            page.findViewById<TextView?>(R.id.txtInfoIntroBiometrico)?.run {
                animateAlphaView(this, position)
            }
        }

        private fun animateAlphaView(view: View, position: Float) {
            // The position is the page offset from the centre. A value of 0.25 gives alpha 0.75,
            // and pages at one full width or more away become invisible.
            if (position <= -1f || position >= 1f) {
                view.alpha = 0f
            } else if (position == 0f) {
                view.alpha = 1f
            } else {
                view.alpha = 1f - abs(position)
            }
        }
    }

    private val clickToNext: View.OnClickListener =
        View.OnClickListener {
            // Each tap advances one page. If the pager then sits on index 2, the clicked button
            // itself is given the start label and listener, mirroring onPageSelected.
            if (vpIntroBiometrico.currentItem <= 2) {
                vpIntroBiometrico?.run {
                    currentItem += 1
                }
            }
            if (vpIntroBiometrico?.currentItem == 2) {
                btnIntroBiometricoProximo.text = getString(R.string.iniciar_biometria)
                it.setOnClickListener(clickToStart)
            }

            // After any advance, Previous is shown fully opaque.
            btnIntroBiometricoAnterior.alpha = 1f
        }

    private val clickToStart: View.OnClickListener =
        View.OnClickListener {
            // Opens the camera screen without finishing this activity.
            CameraViewActivity.open(this)
        }

    private fun configActionBar() {
        // The close drawable is tinted with the action bar colour and used as the up indicator on
        // a white, flat bar with an empty title.
        val upArrow = AppCompatResources.getDrawable(
            this,
            R.drawable.close
        )
        supportActionBar?.run {
            title = ""
            setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this@IntroCadastroBiometricoActivity,
                        R.color.branco
                    )
                )
            )
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
            upArrow?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it),
                    ContextCompat.getColor(
                        this@IntroCadastroBiometricoActivity,
                        R.color.action_bar_background_color
                    )
                )
                setHomeAsUpIndicator(upArrow)
            }

            changeStatusBarColor()
        }
    }

    private fun changeStatusBarColor() {
        // The status bar is recoloured only from API 23 up. There it is set white, and the light
        // status bar flag requests dark icons so they stay visible on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                statusBarColor = ContextCompat.getColor(
                    this@IntroCadastroBiometricoActivity,
                    R.color.branco
                )

                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Closing goes to the contract selector only when contract selection is enabled and the
        // login holds more than one contract; a null list counts as zero. In every case the
        // activity then finishes and returns false.
        if (customizacaoCliente.utilizacaSelecaoContratos) {
            if ((loginParsedTO?.contratoTOList?.size ?: 0) > 1) {
                redireciona(true)
            } else {
                redireciona(false)
            }
        } else {
            redireciona(false)
        }

        finish()
        return false
    }

    /**
     * Centraliza o redirecionando para selecao de contrato de acordo com as configuracoes do
     * cliente e com o parametro precisaSeletorContrato.
     *
     * @param precisaSeletorContrato
     */
    private fun redireciona(precisaSeletorContrato: Boolean) {
        // The flag is checked again here, so passing true has no effect when contract selection is
        // disabled.
        if (precisaSeletorContrato && customizacaoCliente.utilizacaSelecaoContratos) {
            val intentToListContrato = Intent(
                this@IntroCadastroBiometricoActivity,
                ListContratoActivity::class.java)
            // Passes funcionalidadeTP, which may be null, as the login.redirect extra.
            intentToListContrato.putExtra(
                "login.redirect",
                funcionalidadeTP as Serializable?)
            startActivity(intentToListContrato)
        } else {
            // With no funcionalidadeTP, nothing is opened and closing simply finishes the screen.
            if (funcionalidadeTP != null) {
                val intentFunc: Intent
                val dao = UsuarioAcessoDAO(this)
                // The access record is looked up by selected contract and code, or by code alone,
                // with -1 used when the code is null. Access is granted when there is no record,
                // the record has no TO, or the TO reports isHasPermissao.
                val usuarioAcessoPO: UsuarioAcessoPO? = if (customizacaoCliente.utilizacaSelecaoContratos) {
                    // recupera o contrato e modulo ou funcionalidade para verificar a permissao de acesso
                    val contrato = ContratoPrefs.getCdContratoSelecionado(this)
                    dao.findByFuncionalidadeContrato(
                        contrato,
                        funcionalidadeTP?.codigo ?: -1 //TODO: Veridicar valor default
                    )
                } else {
                    dao.findByFuncionalidade(funcionalidadeTP?.codigo ?: -1)
                }

                // Verifica se usuário tem permissão de acesso ao menu
                if (usuarioAcessoPO == null || usuarioAcessoPO.usuarioAcessoTO == null || usuarioAcessoPO.usuarioAcessoTO.isHasPermissao) {
                    // Redirecionar de acordo com funcionalidades
                    if (funcionalidadeTP?.getFuncionalidadeClazz(this) != null) {
                        // An activity class for the feature takes precedence. Otherwise its
                        // initializer is invoked, and if neither exists nothing opens.
                        intentFunc = Intent(
                            this@IntroCadastroBiometricoActivity,
                            funcionalidadeTP?.getFuncionalidadeClazz(this)
                        )
                        startActivity(intentFunc)
                    } else if (funcionalidadeTP?.inicializadorFuncionalidade != null) {
                        funcionalidadeTP?.inicializadorFuncionalidade?.inicializaFuncionalidade(
                            this
                        )
                    }
                } else {
                    // On denial, the message starts as the dashboard label, or empty when there is
                    // none. It is passed through customMessageMenu when custom menu messages apply
                    // for this feature, and otherwise replaced by acesso_negado.
                    var message = funcionalidadeTP
                        ?.let { customizacaoCliente.getLabelDashboard(it) }
                        ?: ""
                    message = if (isToUseCustomMessageMenu(
                            this,
                            funcionalidadeTP
                        )
                    ) {
                        customMessageMenu(
                            this,
                            message
                        )
                    } else {
                        getString(R.string.acesso_negado)
                    }

                    // This branch runs only when the record and its TO are both non-null, so a
                    // non-blank msgBloqueio safely overrides either message.
                    if (StringHelper.isNotBlank(usuarioAcessoPO.usuarioAcessoTO.msgBloqueio)) {
                        message = usuarioAcessoPO.usuarioAcessoTO.msgBloqueio
                    }

                    AlertAndroid.showCriticaDialog(this, message)
                }
            }
        }
    }
}
