/*
 * Offers two choices, share or download, reports which one was tapped as a boolean through the
 * listener passed to setCaller, and then closes. It takes no arguments. onCreateView wires the two
 * panels, onViewCreated sets the window's background and input mode, and onResume fixes its width.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class CompartilharBaixarDialog extends DialogFragment {

    /**
     * While this is null, tapping either panel only closes the dialog.
     */
    private iResponse iResponse;

    public static CompartilharBaixarDialog newInstance() {
        CompartilharBaixarDialog compartilharBaixar = new CompartilharBaixarDialog();
        return compartilharBaixar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Touching outside closes the dialog without any callback, so a caller cannot tell
        // dismissal apart from no action at all.
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_dialog_compartilhar_baixar, container, false);
        ConstraintLayout cl_compartilhar = view.findViewById(R.id.cl_compertilhar);
        ConstraintLayout cl_baixar = view.findViewById(R.id.cl_baixar);

        // true means share. The listener runs before dismiss.
        cl_compartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iResponse != null) {
                    iResponse.resposta(true);
                }
                dismiss();
            }
        });

        // false means download, so the boolean alone tells the caller which panel was tapped.
        cl_baixar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iResponse != null) {
                    iResponse.resposta(false);
                }
                dismiss();
            }
        });

        KeyboardHelper.hideKeyboardNew(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public void onResume() {
        super.onResume();
        final Rect rectangle = new Rect();
        final Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The width is 90% of the visible frame; for example, a frame 1000 pixels wide gives a
        // dialog 900 pixels wide. The height wraps the content, and no gravity is set here, so the
        // window keeps its default position.
        final int dialogWidth = (int) (rectangle.width() * 0.9f);
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A single callback serves both panels, distinguished only by its flag.
     */
    public interface iResponse {
        void resposta(boolean isCompartilhar);
    }

    public void setCaller(iResponse iResponse) {
        this.iResponse = iResponse;
    }
}
