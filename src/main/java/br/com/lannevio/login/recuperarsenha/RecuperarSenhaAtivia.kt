/*
 * Adapts the inherited CPF and birth-date password recovery screen once its view exists,
 * relabeling the CPF field from client customization and wiring the button.
 */
package br.com.lannevio.login.recuperarsenha

import android.os.Bundle
import android.view.View

import br.com.lannevio.androidlib.FieldHelper
import br.com.lannevio.util.CustomizacaoCliente

import com.google.android.material.textfield.TextInputLayout
import com.saude.mobile.R

class RecuperarSenhaAtivia : RecuperaSenhaCPFNascimento() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<TextInputLayout>(R.id.textinputlayout_cpf).hint =
            customizacaoCliente.hintLogin

        // The pattern gives two, two and four digit slots separated by slashes.
        FieldHelper.insertMask("##/##/####", campoNascimento)

        button.setOnClickListener { onClick() }
    }


}
