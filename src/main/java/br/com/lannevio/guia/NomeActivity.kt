package br.com.lannevio.guia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import br.com.lannevio.ActivityExtended

import com.solusappv2.R

/**
 * Asks for a provider's name to search by: opens with the "nome" extra and returns the typed name
 * (trimmed, maybe empty) under "nome" with RESULT_OK.
 */
open class NomeActivity : ActivityExtended() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_nome)
        title = getString(R.string.nome_prestador)

        val edttNome = findViewById<EditText>(R.id.edttNome)
        // Filled only on first creation. After a recreation the EditText restores what was typed,
        // and this would overwrite it. A missing extra gives an empty field.
        if (savedInstanceState == null) edttNome.setText(intent.getStringExtra("nome") ?: "")

        findViewById<Button>(R.id.bttnConfirmar).setOnClickListener {
            // Leaving by back instead sets no result, so the caller gets RESULT_CANCELED and no
            // data.
            setResult(Activity.RESULT_OK, Intent().putExtra("nome", edttNome.text.toString().trim()))
            finish()
        }
    }
}
