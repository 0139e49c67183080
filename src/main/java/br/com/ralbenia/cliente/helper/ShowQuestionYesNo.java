/*
 * Yes/no question dialog with an optional title, a message that may be HTML, a positive Button and
 * a negative TextView, each with an optional custom label. Pressing either one dismisses the
 * dialog and passes the constructor's tag and data to IShowQuestionYesNoCaller's yes or no method.
 * The overloads differ only in argument order and defaults, and all of them funnel into
 * createShowQuestionYesNo, which shows the dialog at once. No cancel listener is set, so closing
 * the dialog without pressing a button reports nothing to the caller.
 */
package br.com.ralbenia.cliente.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;

public class ShowQuestionYesNo {

    private Dialog mAlertDialog;

    /*
     * Callback executado na classe que invocou quando o usuário responde a pergunta.
     * */
    private IShowQuestionYesNoCaller caller;


    public ShowQuestionYesNo(final Context context, final String title, final String message, final String yesTitleButton, final String noTitleButton, final int tag, final Object data, IShowQuestionYesNoCaller caller) {

        // This overload and the one taking (title, yes, no, message, caller, tag, data) accept the
        // same strings in different orders, so swapped arguments still compile and show the wrong
        // text.
        createShowQuestionYesNo(context, title, message, tag, data, caller, yesTitleButton, noTitleButton, false);
    }


    public ShowQuestionYesNo(final Context context, final String message, final int tag, final Object data, IShowQuestionYesNoCaller caller) {

        // The button labels default to the app's sim and nao string resources.
        createShowQuestionYesNo(context, null, message, tag, data, caller, context.getString(R.string.sim), context.getString(R.string.nao), false);
    }


    public ShowQuestionYesNo(final Context context, final String message, final int tag, final Object data, IShowQuestionYesNoCaller caller, String yesTitleButton, String noTitleButton) {

        createShowQuestionYesNo(context, null, message, tag, data, caller, yesTitleButton, noTitleButton, false);
    }


    public ShowQuestionYesNo(final Context context, final String message, final int tag, final Object data, IShowQuestionYesNoCaller caller, String yesTitleButton, String noTitleButton, boolean hasOrientacao) {

        createShowQuestionYesNo(context, null, message, tag, data, caller, yesTitleButton, noTitleButton, hasOrientacao);
    }


    public ShowQuestionYesNo(final Context context, final String title, final String yesTitleButton, final String noTitleButton, final String message, IShowQuestionYesNoCaller caller, final int tag, final Object data) {

        createShowQuestionYesNo(context, title, message, tag, data, caller, yesTitleButton, noTitleButton, false);
    }


    private void createShowQuestionYesNo(final Context context, final String title, final String message, final int tag, final Object data, IShowQuestionYesNoCaller caller, String yesTitleButton, String noTitleButton, boolean hasOrientacao) {

        // Stored in a field so the private yes/no handlers can reach it after the dialog closes.
        this.caller = caller;

        mAlertDialog = new Dialog(context);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(R.layout.dialog_question_yes_no);


        /* Seta o texto do título */
        if (!TextUtils.isEmpty(title)) {
            // The title view is only ever made visible; an empty title leaves it as the layout
            // defines it.
            TextView mTextView = (TextView) mAlertDialog.findViewById(R.id.txt_title);
            mTextView.setText(title);
            mTextView.setVisibility(View.VISIBLE);
        }

        /* Seta o texto do corpo da mensagem */
        if (!TextUtils.isEmpty(message)) {
            TextView mTextView = (TextView) mAlertDialog.findViewById(R.id.txt_message);

            // Both angle brackets must be present for HTML parsing; for example, "x > 1" stays
            // plain text.
            if (message.contains("<") && message.contains(">")) {

                mTextView.setText(Html.fromHtml(message));
            } else {
                mTextView.setText(message);
            }
        }


        /* Botão positivo da mensagem */
        Button btnPositive = (Button) mAlertDialog.findViewById(R.id.btn_positive);
        // An empty or null label keeps the layout's default button text.
        if (!TextUtils.isEmpty(yesTitleButton)) {
            btnPositive.setText(yesTitleButton);
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowQuestionYes(tag, data);
            }
        });


        /* Botão negativo da mensagem */
        TextView btnNegative = (TextView) mAlertDialog.findViewById(R.id.tv_negative);
        if (!TextUtils.isEmpty(noTitleButton)) {
            btnNegative.setText(noTitleButton);
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowQuestionNo(tag, data);
            }
        });

        mAlertDialog.show();
    }


    private void onShowQuestionYes(int tag, Object data) {
        // The dialog closes before the caller runs. caller is not null-checked, so the owner must
        // always supply one.
        mAlertDialog.dismiss();

        caller.onShowQuestionYes(tag, data);
    }


    private void onShowQuestionNo(int tag, Object data) {
        mAlertDialog.dismiss();

        caller.onShowQuestionNo(tag, data);
    }
}
