/*
 * Shows an OK/cancel dialog with the patient's name. A field records whether OK was pressed, and
 * onDismiss calls the listener only when it was not. The listener arrives through a constructor
 * and lives only in a field. A copy recreated by the system through the no-argument constructor
 * has no listener, so dismissing it calls nothing.
 */
package br.com.lannevio.consulta.paciente;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.lannevio.to.GrupoFamiliaTO;

import com.solusappv2.R;

/**
 * Asks the member to confirm the patient passed as "GrupoFamiliaTOParam". With a listener, closing
 * the dialog without confirming calls doOnDismiss.
 */
public class ConfirmacaoPacienteFrag extends DialogFragment {

    public interface IConfirmacaoPacienteFrag {
        void doOnDismiss();
    }

    private IConfirmacaoPacienteFrag listener;
    /**
     * Set only by the OK button. onDismiss reads it afterwards, once the dialog closes following
     * the click.
     */
    private boolean confirmado;

    public ConfirmacaoPacienteFrag() {
    }

    public ConfirmacaoPacienteFrag(IConfirmacaoPacienteFrag listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GrupoFamiliaTO pacienteTO = requireArguments().getParcelable("GrupoFamiliaTOParam");
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.confirmar_paciente)
                .setMessage(pacienteTO == null ? null : pacienteTO.getNome())
                .setPositiveButton(R.string.ok, (dialog, which) -> confirmado = true)
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancel, the back key and a tap outside the dialog all arrive here with confirmado still
        // false.
        if (!confirmado && listener != null)
            listener.doOnDismiss();
    }
}
