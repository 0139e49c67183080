/*
 * Lets the user pick files with the system picker, copies each into the app's private storage
 * under a random name, and returns the list when the send button is tapped. The list lives in
 * arquivos. onCreate fills it from saved state or the config's initial files, onActivityResult
 * adds each copied file, and the delete buttons remove entries. mostraArquivos redraws the rows
 * after every change, and onSaveInstanceState keeps the list across recreation.
 */
package br.com.lannevio.selecionaarquivo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.util.LogHelper

import com.solusappv2.R

import java.io.File
import java.util.UUID

/**
 * Lets the user choose up to SendArquivoConfig.maxFiles files, keeps a copy of each under the
 * name it is sent with, and returns the chosen list (ArrayList<ArquivoTO>) to the caller.
 */
class SendActivity : AppCompatActivity() {

    private lateinit var config: SendArquivoConfig
    private val arquivos = arrayListOf<ArquivoTO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_send_arquivo)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without a config, a default for this package is used, which allows one file.
        config = intent.getParcelableExtra(PARAM) ?: SendArquivoConfig(packageName)
        val salvos = savedInstanceState?.getSerializable(RETORNO_PARAM) as? ArrayList<*>
        // A saved list wins even when empty, so files the user removed are not brought back from
        // arquivosIniciais after recreation.
        arquivos.addAll(salvos?.filterIsInstance<ArquivoTO>() ?: config.arquivosIniciais)

        findViewById<TextView>(R.id.textview_aviso).text = config.warningText
        findViewById<TextView>(R.id.textview_vazio).text = config.emptyText
        findViewById<Button>(R.id.button_adicionar).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            // OPENABLE limits the picker to content that openInputStream can read in copia.
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, FILE_REQ_CODE)
        }
        findViewById<Button>(R.id.button_enviar).setOnClickListener {
            val retorno = Intent()
            // The same key carries both the result and the saved state.
            retorno.putExtra(RETORNO_PARAM, arquivos)
            setResult(Activity.RESULT_OK, retorno)
            finish()
        }
        mostraArquivos()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other requests, a cancelled pick or a reply with no URI leave the list as it is.
        if (requestCode == FILE_REQ_CODE && resultCode == Activity.RESULT_OK && uri != null) {
            try {
                arquivos.add(copia(uri))
            } catch (e: Exception) {
                // A failed copy is logged and adds nothing; the list is still redrawn.
                LogHelper.log(e)
            }
            mostraArquivos()
        }
    }

    /**
     * Copies the chosen file into the app's files, named by a random id with the original
     * extension, e.g. "rg.jpg" becomes "3f2c...e1.jpg".
     */
    private fun copia(uri: Uri): ArquivoTO {
        var nome = uri.lastPathSegment ?: ""
        // The display name, when the provider gives one, replaces the URI's last path segment.
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) nome = it.getString(0)
        }
        // Takes the text after the last dot: "a.tar.gz" gives "gz". With no dot the extension is
        // empty, and the sent name then has none.
        val extensao = nome.substringAfterLast('.', "")
        val nomeEnviado = UUID.randomUUID().toString() + if (extensao.isEmpty()) "" else ".$extensao"
        val destino = File(File(filesDir, PASTA).apply { mkdirs() }, nomeEnviado)
        // A null stream throws here and is caught in onActivityResult.
        contentResolver.openInputStream(uri)!!.use { entrada ->
            destino.outputStream().use { saida -> entrada.copyTo(saida) }
        }
        return ArquivoTO(nome, nomeEnviado, destino.absolutePath)
    }

    private fun mostraArquivos() {
        val lista = findViewById<LinearLayout>(R.id.layout_arquivos)
        lista.removeAllViews()
        for (arquivo in arquivos) {
            val item = LayoutInflater.from(this).inflate(R.layout.ly_item_selected, lista, false)
            // An empty original name falls back to the name the file is sent under.
            item.findViewById<TextView>(R.id.textview_nome).text = arquivo.nomeOriginal.ifEmpty { arquivo.nomeEnviado }
            item.findViewById<ImageButton>(R.id.button_excluir).setOnClickListener {
                arquivos.remove(arquivo)
                mostraArquivos()
            }
            lista.addView(item)
        }
        findViewById<TextView>(R.id.textview_vazio).visibility = if (arquivos.isEmpty()) View.VISIBLE else View.GONE
        // E.g. maxFiles 3 with 3 files disables adding; removing one enables it again.
        findViewById<Button>(R.id.button_adicionar).isEnabled = arquivos.size < config.maxFiles
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(RETORNO_PARAM, arquivos)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Closing this way sets no result, so the caller gets RESULT_CANCELED.
        finish()
        return true
    }

    companion object {
        const val PARAM = "br.com.lannevio.sendarquivo.param"
        const val RETORNO_PARAM = "br.com.lannevio.sendarquivo.retornoparam"
        private const val FILE_REQ_CODE = 201
        private const val PASTA = "arquivos_enviados"
    }
}
