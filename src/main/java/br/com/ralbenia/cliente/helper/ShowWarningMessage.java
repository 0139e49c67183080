/*
 * Warning dialog bound to a ProgressAppCompatActivity and built from the same dialog_warning
 * layout as ShowPushMessage, with a rounded background. It has an optional icon, an optional
 * header title, a message that may be HTML, and optional copy and share icons tinted black. Every
 * constructor funnels into createWarningMessage, which stores the tag, data and caller in fields
 * shared by the listeners. The OK button or a cancel calls onShowWarningMessage once. The copy and
 * share taps call onShowWarningCopy and onShowWarningShare without closing the dialog. The dialog
 * is shown only while the activity is not finishing.
 */
package br.com.ralbenia.cliente.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

public class ShowWarningMessage {

    /**
     * A tag of -1 with null data matches what the caller-less constructors pass.
     */
    private int mTag = -1;
    private Object mData = null;

    /*
     * Callback executado na classe que invocou quando a mensagem é fechada, copiada ou compartilhada.
     * */
    private IShowWarningMessageCaller mCaller = null;

    /**
     * Public so that owners can dismiss or inspect the dialog after construction.
     */
    public Dialog mAlertDialog;


    public ShowWarningMessage(ProgressAppCompatActivity activity, String message) {
        // Message-only form: there is no caller, so closing the dialog notifies nobody.
        createWarningMessage(activity, null, null, 0, message, null, -1, null, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String message, int tag, IShowWarningMessageCaller caller) {
        createWarningMessage(activity, null, null, 0, message, caller, tag, null, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String message, int tag, Object data, IShowWarningMessageCaller caller) {
        createWarningMessage(activity, null, null, 0, message, caller, tag, data, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String headerTitle, String message, int tag, IShowWarningMessageCaller caller, Object data, boolean copy, boolean share) {
        // The only overload besides the last one that can turn on the copy and share icons; it has
        // no icon and uses the default button label.
        createWarningMessage(activity, headerTitle, null, 0, message, caller, tag, data, copy, share);
    }


    /**
     * The three-argument form treats its first string as the header title and its second as the
     * message.
     */
    public ShowWarningMessage(ProgressAppCompatActivity activity, String headerTitle, String message) {
        createWarningMessage(activity, headerTitle, null, 0, message, null, -1, null, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String message, String buttonMessage, int tag, Object data, IShowWarningMessageCaller caller) {
        createWarningMessage(activity, null, buttonMessage, 0, message, caller, tag, data, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String headerTitle, String buttonLabel, int idDrawableInt, String message) {
        createWarningMessage(activity, headerTitle, buttonLabel, idDrawableInt, message, null, -1, null, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String headerTitle, String buttonLabel, int idDrawableInt,
                              String message, IShowWarningMessageCaller caller, int tag, Object data) {
        createWarningMessage(activity, headerTitle, buttonLabel, idDrawableInt, message, caller, tag, data, false, false);
    }


    public ShowWarningMessage(ProgressAppCompatActivity activity, String headerTitle, String buttonLabel, int idDrawableInt,
                              String message, IShowWarningMessageCaller caller, int tag, Object data, boolean copy, boolean share) {
        createWarningMessage(activity, headerTitle, buttonLabel, idDrawableInt, message, caller, tag, data, copy, share);
    }


    private void createWarningMessage(ProgressAppCompatActivity activity, String headerTitle, String buttonLabel,
                                      int idDrawableInt, String message, IShowWarningMessageCaller caller,
                                      int tag, Object data, boolean copy, boolean share) {

        mTag = tag;
        mData = data;
        mCaller = caller;

        mAlertDialog = new Dialog(activity);
        // Window features have to be requested before setContentView below, or Android throws.
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_round_corners));
        mAlertDialog.setContentView(R.layout.dialog_warning);


        /* Seta o ícone da mensagem */
        if (idDrawableInt > 0) {

            ImageView mImageView = (ImageView) mAlertDialog.findViewById(R.id.warning_icon);
            mImageView.setImageResource(idDrawableInt);
        } else {

            ((ImageView) mAlertDialog.findViewById(R.id.warning_icon)).setVisibility(View.GONE);
        }


        /* Inseri o título do cabeçalho */
        if (!TextUtils.isEmpty(headerTitle)) {

            ((TextView) mAlertDialog.findViewById(R.id.warning_title)).setText(headerTitle);
        } else {

            ((TextView) mAlertDialog.findViewById(R.id.warning_title)).setVisibility(View.GONE);
        }


        /*
         * Se o ícone e o textfield - titulo, estiverem em GONE, a lista de elementos se esconde tb
         * */
        if (idDrawableInt == 0 && TextUtils.isEmpty(headerTitle)) {

            // Hidden only when the icon id is exactly 0 and the title is empty. A negative id with
            // no title hides the icon but keeps the container.
            LinearLayout mLinearLayout = (LinearLayout) mAlertDialog.findViewById(R.id.warning_container_title);
            mLinearLayout.setVisibility(View.GONE);
        }


        /* Coloca a mensagem no centro */
        if (!TextUtils.isEmpty(message)) {
            TextView mTextView = (TextView) mAlertDialog.findViewById(R.id.warning_message);

            // Text is treated as HTML whenever both '<' and '>' appear in it.
            if (message.contains("<") && message.contains(">")) {

                mTextView.setText(Html.fromHtml(message));
            } else {
                mTextView.setText(message);
            }
        }

        ImageView copyView = (ImageView) mAlertDialog.findViewById(R.id.warning_copy);
        // SRC_IN replaces the icon's colours with black while keeping its shape.
        copyView.setColorFilter(ContextCompat.getColor(activity, android.R.color.black), PorterDuff.Mode.SRC_IN);
        // The click listener below is attached whatever the flag says; a GONE view simply receives
        // no taps.
        copyView.setVisibility(copy ? View.VISIBLE : View.GONE);

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copy leaves the dialog open, so the caller may be called any number of times
                // while it is showing.
                if (mCaller != null) {
                    mCaller.onShowWarningCopy(mTag, mData);
                }
            }
        });

        ImageView shareView = (ImageView) mAlertDialog.findViewById(R.id.warning_share);
        shareView.setVisibility(share ? View.VISIBLE : View.GONE);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Share also leaves the dialog open and reports the same stored tag and data.
                if (mCaller != null) {
                    mCaller.onShowWarningShare(mTag, mData);
                }
            }
        });

        // A cancel through back or an outside touch reports onShowWarningMessage, the same
        // callback as the OK button.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mCaller != null) {
                    mCaller.onShowWarningMessage(mTag, mData);
                }
            }
        });



        /* Botão de confirmação e sair */
        Button mButton = (Button) mAlertDialog.findViewById(R.id.warning_ok);
        // An empty label keeps the button text that the layout provides.
        if (!TextUtils.isEmpty(buttonLabel)) {
            mButton.setText(buttonLabel);
        }
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not fire the cancel listener, so the OK button produces exactly
                // one onShowWarningMessage call.
                mAlertDialog.dismiss();

                if (mCaller != null) {
                    mCaller.onShowWarningMessage(mTag, mData);
                }
            }
        });

        // If the activity is finishing, the dialog is built but never shown, and no callback will
        // arrive for it.
        if (activity != null && !activity.isFinishing()) {
            mAlertDialog.show();
        }
    }
}
