/*
 * Shows a one-button message dialog built from the dialog_warning layout. It has an optional icon,
 * an optional header title, a message that may be HTML, and an optional button label, while the
 * layout's copy and share icons are hidden. Every constructor funnels into createWarningMessage,
 * which stores the tag, data and caller in fields and shows the dialog at once. Closing the dialog
 * with the button, or cancelling it with back or an outside touch, calls
 * IShowPushMessageCaller.onShowPush with the stored tag and data when a caller was given.
 */
package br.com.ralbenia.cliente.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;

public class ShowPushMessage {

    /**
     * A tag of -1 with null data is what the caller-less constructors pass, so these defaults
     * match them.
     */
    private int mTag = -1;
    private Object mData = null;

    /*
     * Callback executado na classe que invocou quando a mensagem é fechada.
     * */
    private IShowPushMessageCaller mCaller = null;

    /**
     * Public so that owners can dismiss or inspect the dialog after construction.
     */
    public Dialog mAlertDialog;

    public ShowPushMessage(Context context, String message) {
        // With no caller, closing the dialog notifies nobody. An icon id of 0 hides the icon.
        createWarningMessage(context, null, null, 0, message, null, -1, null, false, false);
    }


    public ShowPushMessage(Context context, String message, int tag, IShowPushMessageCaller caller) {
        createWarningMessage(context, null, null, 0, message, caller, tag, null, false, false);
    }


    public ShowPushMessage(Context context, String message, int tag, Object data, IShowPushMessageCaller caller) {
        createWarningMessage(context, null, null, 0, message, caller, tag, data, false, false);
    }


    public ShowPushMessage(Context context, String message, String buttonMessage, int tag, Object data, IShowPushMessageCaller caller) {
        createWarningMessage(context, null, buttonMessage, 0, message, caller, tag, data, false, false);
    }


    public ShowPushMessage(Context context, String headerTitle, String buttonLabel, int idDrawableInt, String message) {
        createWarningMessage(context, headerTitle, buttonLabel, idDrawableInt, message, null, -1, null, false, false);
    }


    public ShowPushMessage(Context context, String headerTitle, String buttonLabel, int idDrawableInt,
                           String message, IShowPushMessageCaller caller, int tag, Object data) {
        createWarningMessage(context, headerTitle, buttonLabel, idDrawableInt, message, caller, tag, data, false, false);
    }


    public interface IShowPushMessageCaller {
        void onShowPush(int tag, Object data);
    }


    private void createWarningMessage(Context context, String headerTitle, String buttonLabel,
                                      int idDrawableInt, String message, IShowPushMessageCaller caller,
                                      int tag, Object data, boolean copy, boolean share) {

        mTag = tag;
        mData = data;
        mCaller = caller;

        mAlertDialog = new Dialog(context);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

            // The whole header row is hidden only when the icon id is exactly 0 and the title is
            // empty. With id -1 and no title, the icon is hidden but the container stays.
            LinearLayout mLinearLayout = (LinearLayout) mAlertDialog.findViewById(R.id.warning_container_title);
            mLinearLayout.setVisibility(View.GONE);
        }


        /* Coloca a mensagem no centro */
        if (!TextUtils.isEmpty(message)) {
            TextView mTextView = (TextView) mAlertDialog.findViewById(R.id.warning_message);

            // Both '<' and '>' must appear somewhere for the text to be parsed as HTML.
            if (message.contains("<") && message.contains(">")) {

                mTextView.setText(Html.fromHtml(message));
            } else {
                mTextView.setText(message);
            }
        }

        // The shared layout contains copy and share icons that this dialog always hides.
        ImageView copyView = (ImageView) mAlertDialog.findViewById(R.id.warning_copy);
        copyView.setVisibility(View.GONE);
        ImageView shareView = (ImageView) mAlertDialog.findViewById(R.id.warning_share);
        shareView.setVisibility(View.GONE);


        // Cancelling through back or an outside touch reports the same callback as the button, so
        // the caller sees a single kind of close.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mCaller != null) {
                    mCaller.onShowPush(mTag, mData);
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
                // dismiss() does not invoke the cancel listener, so pressing the button produces
                // exactly one onShowPush call.
                mAlertDialog.dismiss();

                if (mCaller != null) {
                    mCaller.onShowPush(mTag, mData);
                }
            }
        });

        mAlertDialog.show();
    }
}
