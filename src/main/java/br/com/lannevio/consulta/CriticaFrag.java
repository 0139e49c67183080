/*
 * Builds an AlertDialog titled informacao by joining each CriticaTO's message with line breaks,
 * with a single OK button that only dismisses. When the dialog goes away, onDismiss reads the
 * close flag and finishes the host activity.
 */
package br.com.lannevio.consulta;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.to.CriticaTO;

import com.solusappv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the criticisms a webservice answered with ("criticaTOList"), one per line; with
 * "criticaCloseActivityParam" the screen behind closes when the dialog does.
 */
public class CriticaFrag extends DialogFragment {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<CriticaTO> criticaTOList = (List<CriticaTO>) requireArguments().getSerializable("criticaTOList");
        List<String> mensagens = new ArrayList<>();
        // A missing list gives a dialog with an empty message.
        if (criticaTOList != null)
            for (CriticaTO criticaTO : criticaTOList)
                mensagens.add(criticaTO.getMensagem());
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.informacao)
                .setMessage(TextUtils.join("\n", mensagens))
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached. An absent flag reads as false and
        // keeps the screen open.
        if (activity != null && requireArguments().getBoolean("criticaCloseActivityParam"))
            activity.finish();
    }
}
