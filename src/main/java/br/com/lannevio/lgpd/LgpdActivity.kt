/*
 * Hosts LgpdFragment, which shows the terms of use, inside frameLgpd and decides how the user may
 * leave the screen. The up arrow is offered only after the latest terms are stored as accepted.
 * Back closes every activity in the task when someone is logged in but has not accepted them.
 */
package br.com.lannevio.lgpd

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.LgpdPrefs

import com.solusappv2.R

class LgpdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_lgpd_activity)

        supportActionBar?.let {
            it.title = ""
            if (LgpdPrefs.getUltimoTermosUsoAceito(this))
                it.setDisplayHomeAsUpEnabled(true)
        }

        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            val fragment = LgpdFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.frameLgpd, fragment)
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return false
    }

    override fun onBackPressed() {
        if (isUsuarioLogado() && !LgpdPrefs.getUltimoTermosUsoAceito(this))
            finishAffinity()
        else
            super.onBackPressed()
    }

    private fun isUsuarioLogado(): Boolean {
        return GrupoFamiliaDAO(this).findLogado() != null
    }

    companion object {
        @JvmStatic
        fun open(activity: Activity?) {
            activity?.apply {
                startActivity(Intent(this, LgpdActivity::class.java))
            }
        }
    }
}
