/*
 * Builds an AlertDialog that holds a ListView of the specialty's programmes. A tapped row goes to
 * the "usar" listener and the cancel button goes to the cancel listener, and the dialog closes
 * after either. Both listeners exist only in fields, so the caller must set them before showing
 * the dialog. A fragment recreated by the system has them null, and then a tap or cancel only
 * dismisses.
 */
package br.com.lannevio.consulta;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.PromocaoSaudeTO;

import com.solusappv2.R;

import java.util.ArrayList;

/**
 * Offers the health-promotion programmes of the specialty passed as "EspecialidadeConsultaTO":
 * tapping one calls the "usar" listener with the list and position, the cancel button calls the
 * cancel listener (the specialty is then booked without a programme).
 */
public class PromocaoSaudeFrag extends DialogFragment {

    private View.OnClickListener onCancelClickListener;
    private AdapterView.OnItemClickListener onUsarClickListener;

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnUsarClickListener(AdapterView.OnItemClickListener onUsarClickListener) {
        this.onUsarClickListener = onUsarClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument gives a null specialty. That case is shown as an empty list rather
        // than causing a failure.
        EspecialidadeConsultaTO especialidadeTO = requireArguments().getParcelable("EspecialidadeConsultaTO");
        ListView listView = new ListView(requireActivity());
        // ArrayAdapter puts each PromocaoSaudeTO's toString() into textView1 of the one-line item
        // layout.
        listView.setAdapter(new ArrayAdapter<>(requireActivity(), R.layout.ly_item_listagem_1_linha, R.id.textView1,
                especialidadeTO == null ? new ArrayList<PromocaoSaudeTO>() : especialidadeTO.getPromocaoSaudeList()));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener receives the adapter view and position, so it can fetch the chosen
            // PromocaoSaudeTO with parent.getItemAtPosition(position).
            if (onUsarClickListener != null)
                onUsarClickListener.onItemClick(parent, view, position, id);
            dismiss();
        });
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.programas_promocao_saude)
                .setView(listView)
                .setNegativeButton(R.string.cancelar, null)
                .create();
        // The negative button is given a null handler in the builder, which would only dismiss.
        // Replacing its click listener here lets the cancel listener run first. getButton only
        // returns the button once the dialog exists on screen, which is why this waits for onShow.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (onCancelClickListener != null)
                onCancelClickListener.onClick(v);
            dismiss();
        }));
        return dialog;
    }
}
