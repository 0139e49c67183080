/*
 * Shows a yes/no confirmation dialog with a fixed layout and no title bar. Only the yes button
 * reports back, through the listener registered with setCaller, and both buttons close the dialog.
 * Window settings are applied in three lifecycle steps: the title feature before the content
 * exists, the background and the outside-touch rule once the view is created, and the size on
 * every resume.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class TelemedicinaSuporteDialog extends DialogFragment {

    /**
     * Set only through setCaller and not kept in the arguments, so on a fragment the system
     * recreates it is null and the yes button just closes.
     */
    private iResponseSuporteTelemedicina iResponse;

    public interface iResponseSuporteTelemedicina {
        void respostaSuporteTelemedicina();
    }

    public TelemedicinaSuporteDialog() {

    }

    public static TelemedicinaSuporteDialog newInstance() {
        TelemedicinaSuporteDialog frag = new TelemedicinaSuporteDialog();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the window gets its content, which the dialog sets only after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.new_fragment_dialog_telemedicina_suporte, container, false);

        view.findViewById(R.id.button_nao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.button_sim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing listener is allowed, and the tap still dismisses.
                if (iResponse != null)
                    iResponse.respostaSuporteTelemedicina();

                dismiss();
            }
        });

        KeyboardHelper.hideKeyboardNew(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Taps outside the dialog are ignored, so only the two buttons or the back key close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public void onResume() {
        super.onResume();

        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Dialog takes 90% of the visible width
        int width = (int) (displayRectangle.width() * 0.9f);

        // Recomputed on each resume so the width follows the current visible frame; for a
        // 1080-pixel frame, 1080 × 0.9 = 972 pixels, and the height wraps the content.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
    }

    public void setCaller(iResponseSuporteTelemedicina iResponse) {
        this.iResponse = iResponse;
    }
}
