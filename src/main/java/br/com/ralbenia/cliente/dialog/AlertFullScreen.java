/*
 * Builds and immediately shows a full-screen Dialog from inside each constructor; the object
 * itself keeps only the tag, data and caller that the OK button hands back. The four constructors
 * all funnel into createWarningMessage, filling defaults for type, data, animation and dismissal.
 * The image argument is a type code mapped by getImageAlert, not a drawable id. Empty title,
 * message or image hide their views, and OK notifies the caller, then can dismiss the dialog one
 * second later from a background thread, which requires the context to be a
 * ProgressAppCompatActivity.
 */
package br.com.ralbenia.cliente.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

public class AlertFullScreen {

    /**
     * Alert type codes, used both to choose the icon and as the tag returned to the caller.
     */
    public static final int Outdated = 1;
    public static final int PermissoesDisclaimer = 2;
    public static final int PermissoesWarning = 3;
    public static final int None = 0;

    /**
     * Animation codes; animationDefault matches neither switch case below, so the theme's
     * animation stays.
     */
    public final static int animationDefault = 10;
    public final static int animationSlideBottom = 11;
    public final static int animationSlideLeft = 12;

    /**
     * Maps a type code to a drawable: None gives 0, and Outdated and any unknown code give the
     * outdated icon. For example 3 gives ic_permissoes_negadas, while 7 gives ic_alert_outdated.
     */
    public static int getImageAlert(int type) {
        switch (type) {
            case PermissoesDisclaimer:
                return R.drawable.ic_permissoes;
            case PermissoesWarning:
                return R.drawable.ic_permissoes_negadas;
            case None:
                return 0;
            case Outdated:
            default:
                return R.drawable.ic_alert_outdated;
        }
    }

    /**
     * Holds -1 until createWarningMessage stores the type passed in.
     */
    private int mTag = -1;
    private Object mData = null;
    private IAlertFullScreenCaller mCaller = null;

    public AlertFullScreen(Context context, //Contexto
                           String titulo, //Título
                           String mensagem, //Mensagem
                           String nomeBotao, // O Nome do botão principal
                           int imagem, // Imagem
                           int tipo, int animatonDialog,
                           boolean exigeComplete, IAlertFullScreenCaller caller) {
        // Dismissal after OK defaults to on.
        createWarningMessage(context, titulo, mensagem, nomeBotao, imagem, caller, tipo, null, animatonDialog, exigeComplete, true);
    }

    public AlertFullScreen(Context context, //Contexto
                           String titulo, //Título
                           String mensagem, //Mensagem
                           String nomeBotao, // O Nome do botão principal
                           int imagem, // Imagem
                           int tipo, int animatonDialog,
                           boolean exigeComplete, boolean dismissDialog, IAlertFullScreenCaller caller) {
        // With dismissDialog false, OK only notifies the caller and the dialog stays open.
        createWarningMessage(context, titulo, mensagem, nomeBotao, imagem, caller, tipo, null, animatonDialog, exigeComplete, dismissDialog);
    }

    public AlertFullScreen(Context context, //Contexto
                           String titulo, //Título
                           String mensagem, //Mensagem
                           String nomeBotao, // O Nome do botão principal
                           int imagem, // Imagem
                           int tipo, Object data,
                           boolean exigeComplete, IAlertFullScreenCaller caller) {
        // Carries data back to the caller and uses the default animation.
        createWarningMessage(context, titulo, mensagem, nomeBotao, imagem, caller, tipo, data, animationDefault, exigeComplete, true);
    }

    public AlertFullScreen(Context context, //Contexto
                           String titulo, //Título
                           String mensagem, //Mensagem
                           String nomeBotao, // O Nome do botão principal
                           int imagem, // Imagem
                           IAlertFullScreenCaller caller) {
        // Type 0 becomes the tag, the dialog stays cancelable and the default animation is used.
        createWarningMessage(context, titulo, mensagem, nomeBotao, imagem, caller, 0, null, animationDefault, false, true);
    }

    private void createWarningMessage(Context context, //Contexto
                                      String titulo, //Título
                                      String mensagem, //Mensagem
                                      String nomeBotao, // O Nome do botão principal
                                      int imagem, // Imagem
                                      IAlertFullScreenCaller caller, int tipo, Object data, int animatonDialog, boolean exigeComplete, boolean dismissDialog){
        //Tipo da mensagem. Ás vezes pode ser necessário saber o tipo
        mTag = tipo;
        //Object data
        mData = data;
        //Listener
        mCaller = caller;

        //Topo fica sem título
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        //Remove a barra de título
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before this call, because Android rejects window
        // features requested after content is set.
        dialog.setContentView(R.layout.alert_full_screen);

        // When exigeComplete is set, back and outside taps cannot close the dialog.
        if (exigeComplete)
            dialog.setCancelable(false);


        //O título ou o sub título
        if (!TextUtils.isEmpty(titulo)) {
            TextViewCustom txtTitle = ((TextViewCustom)dialog.findViewById(R.id.tv_title));
            txtTitle.setText(titulo);
        } else {
            TextViewCustom txtTitle = ((TextViewCustom)dialog.findViewById(R.id.tv_title));
            txtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mensagem)) {
            TextViewCustom tv_message = ((TextViewCustom) dialog.findViewById(R.id.tv_message));
            tv_message.setText(mensagem);
        } else {
            TextViewCustom tv_message = ((TextViewCustom) dialog.findViewById(R.id.tv_message));
            tv_message.setVisibility(View.GONE);
        }

        // The value is compared with None and then mapped through getImageAlert, so pass a type
        // code such as PermissoesDisclaimer; a raw drawable id falls to the default outdated icon.
        if (imagem != None) {
            ImageView icone = ((ImageView) dialog.findViewById(R.id.img_icone));
            icone.setImageResource(getImageAlert(imagem));
        } else {
            ImageView icone = ((ImageView) dialog.findViewById(R.id.img_icone));
            icone.setVisibility(View.GONE);
        }

        // Botão principal
        Button btn_ok = ((Button) dialog.findViewById(R.id.btn_ok));
        // An empty button name falls back to the ok string resource.
        if (!TextUtils.isEmpty(nomeBotao)) {
            btn_ok.setText(nomeBotao);
        } else {
            btn_ok.setText(context.getString(R.string.ok));
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller is notified with the stored tag and data before any dismissal is
                // scheduled.
                if (mCaller!= null) {
                    mCaller.onDialogSuccessMessage(mTag, mData);
                }
                if (dismissDialog) {
                    // The one-second wait runs off the UI thread and the dismiss is posted back to
                    // it. The context cast throws ClassCastException for any context that is not a
                    // ProgressAppCompatActivity.
                    new Thread() {
                        @Override
                        public void run() {
                            // On interruption the dialog is dismissed at once and the thread
                            // returns; on any other throwable it is dismissed and the throwable
                            // rethrown. An IllegalArgumentException from dismiss, raised when the
                            // window is no longer attached, is printed and ignored.
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                ((ProgressAppCompatActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                return;
                            } catch (Throwable  e) {
                                ((ProgressAppCompatActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                throw  e;
                            }

                            ((ProgressAppCompatActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }.start();
                }
            }
        });

        // Only the slide codes change windowAnimations, and this happens before show so it applies
        // to the opening animation.
        switch (animatonDialog) {
            case animationSlideBottom:
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBottomSlideAnimation;
                break;
            case animationSlideLeft:
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogLeftSlideAnimation;
                break;
        }
        // Constructing an AlertFullScreen shows the dialog right away.
        dialog.show();
    }


    /**
     * Receives the type passed as tipo and the data object, which is null unless the data
     * constructor was used.
     */
    public interface IAlertFullScreenCaller{
            void onDialogSuccessMessage(int tag, Object data);
    }
}
