/*
 * Asks the logged-in user to confirm the phone and email on record before continuing, or to go and
 * change them. newInstance packs a Parcelable caller and a Serializable payload into the
 * arguments. onCreateView reads them back together with the first login record in Globals.mLogin,
 * shows the contact values, and keeps Continue disabled until the confirmation box is ticked. Each
 * of the two buttons dismisses the dialog and then hands the unchanged payload to the caller.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.ButtonCustom;

import java.io.Serializable;

public class DadosCadastraisDialogFragment extends DialogFragment {

   /**
    * Receives onClickContinuar or onClickAlterar; it is read back from the arguments in
    * onCreateView rather than passed in directly.
    */
   public IDadosCadastraisDialogCaller mCaller;
   private LoginEntity.Data mLogin;
   private ButtonCustom mContinuar;
   private ButtonCustom mAlterar;
   private CheckBox mCheckbox;
   private Globals mGlobals;
   /**
    * Payload passed back unchanged to whichever caller method the user picks.
    */
   private Object mObjetoDinamico;

   /**
    * The payload is cast to Serializable here, so a non-null object that does not implement it
    * throws ClassCastException when the dialog is created.
    */
   public static DadosCadastraisDialogFragment newInstance(IDadosCadastraisDialogCaller caller, Object objetoDinamico) {
      DadosCadastraisDialogFragment dadosCadastraisDialogFragment = new DadosCadastraisDialogFragment();
      Bundle args = new Bundle();
      args.putParcelable("caller", caller);
      args.putSerializable("Objeto", (Serializable) objetoDinamico);
      dadosCadastraisDialogFragment.setArguments(args);
      return dadosCadastraisDialogFragment;
   }

   /**
    * Runs after onCreateView, once the dialog window exists; it asks for the soft keyboard to be
    * visible and applies the rounded-corner background.
    */
   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Exibe o teclado do dispositivo->
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

      // Dá um contorno personalizado ao dialog
      getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      getDialog().getWindow().

              requestFeature(Window.FEATURE_NO_TITLE);

      View view = inflater.inflate(R.layout.fragment_dados_cadastrais, container, false);
      mGlobals = (Globals) getActivity().getApplicationContext();
      // Takes the first entry of Globals.mLogin.Data, so at least one login record must already be
      // loaded.
      mLogin = Globals.mLogin.Data.get(0);
      mCaller = getArguments().getParcelable("caller");
      mObjetoDinamico = getArguments().getSerializable("Objeto");

      TextView btnTelefonCs = view.findViewById(R.id.valor_telefone_contato);
      btnTelefonCs.setText(mLogin.celular);

      TextView btnEmailCs = view.findViewById(R.id.valor_email_contato);
      btnEmailCs.setText(mLogin.email);

      mContinuar = view.findViewById(R.id.btn_confirmar_cadastro);
      mAlterar = view.findViewById(R.id.btn_alterar_dados_cadastro);

      mCheckbox = view.findViewById(R.id.confirmado_dados_cadastro);

      // If either contact value is empty, the box can't be ticked, so Continue stays disabled and
      // only Alterar works; the description text tells the user why.
      if (((TextView) view.findViewById(R.id.valor_telefone_contato)).getText().equals("") || ((TextView) view.findViewById(R.id.valor_email_contato)).getText().equals("")) {
         mCheckbox.setEnabled(false);
         ((TextView) view.findViewById(R.id.descricao_confirmacao_cadastral)).setText("Por favor, adicione informações de contato para continuar");
      }

      // Continue always starts disabled; only the checkbox listener below can enable it.
      mContinuar.setEnabled(false);

      mContinuar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog is dismissed first, then the caller receives the payload.
            dismiss();
            mCaller.onClickContinuar(mObjetoDinamico);
         }
      });

      mAlterar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
            mCaller.onClickAlterar(mObjetoDinamico);
         }
      });

      mCheckbox.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Copies the checkbox state onto Continue, so unticking the box disables it again.
            mContinuar.setEnabled(((CheckBox) v).isChecked());
         }
      });
      return view;
   }
}
