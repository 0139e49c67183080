/*
 * Fetches a token for a given id from the server and shows it with its detail fields and a copy
 * icon inside a dialog. newInstance stores the id, and onCreateView reads it, binds the views and
 * starts loadTokenAtendimento, which hides the content behind a spinning wheel until the sync
 * service answers. A successful reply fills the views and keeps the token for the copy icon. An
 * invalid-login result refreshes the login through the host activity and retries, while other
 * results or network failures show a warning.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TokenOdontoEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.helper.CopyHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.ProgressWheel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PushTokenDialogFragment extends DialogFragment {

    private Globals mGlobals;

    private TextView mTvLblClinica;
    private TextView mTvClinica;
    private TextView mTvLblMedico;
    private TextView mTvMedico;
    private TextView mTvToken;
    private TextView mTvValidade;
    private TextView mTvSubTitulo;
    private Button mBtnConfirmacao;
    private ProgressWheel mProgressWheel;
    private LinearLayout mLlPushToken;

    private long mTokenId;
    public IConsultaDialogCaller mCaller;

    private TokenOdontoEntity.Token mTokenEntity;

    /**
     * The id is stored as a boxed Long, which getLong in onCreateView reads back; a missing
     * argument yields 0.
     */
    public static PushTokenDialogFragment newInstance(long tokenId) {
        PushTokenDialogFragment fragment = new PushTokenDialogFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("tokenId", tokenId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //Seta no fundo do dialog fragment o shape com cantos arredondados.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_push_token, container, false);

        Bundle arguments = getArguments();
        mTokenId = arguments.getLong("tokenId", 0);

        // The host's Application must be Globals, whose mSyncService sends the request in
        // loadTokenAtendimento.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mTvLblClinica = (TextView) rootView.findViewById(R.id.tv_lbl_clinica);
        mTvClinica = (TextView) rootView.findViewById(R.id.tv_clinica);
        mTvLblMedico = (TextView) rootView.findViewById(R.id.tv_lbl_medico);
        mTvMedico = (TextView) rootView.findViewById(R.id.tv_medico);
        mTvToken = (TextView) rootView.findViewById(R.id.tv_token);
        mTvValidade = (TextView) rootView.findViewById(R.id.tv_validade);
        mTvSubTitulo = (TextView) rootView.findViewById(R.id.tv_sub_titulo);
        mProgressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        mLlPushToken = (LinearLayout) rootView.findViewById(R.id.ll_push_token);
        ImageView imgCopy = (ImageView) rootView.findViewById(R.id.img_copy);
        // Copying does nothing until a successful reply has set mTokenEntity.
        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTokenEntity != null) {
                    CopyHelper.copy(getActivity(), mTokenEntity.token);
                    Globals.toastError(getActivity(), getString(R.string.token_copiado));
                }
            }
        });
        mBtnConfirmacao = (Button) rootView.findViewById(R.id.btn_confirmar);
        // The button only closes the dialog; on success its text is replaced by the server's
        // okButton label.
        mBtnConfirmacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        loadTokenAtendimento();

        return rootView;
    }

    private void loadTokenAtendimento() {
        // Hides the content layout and spins the wheel; the failure path and every success branch
        // that passes the isAdded check hide it again.
        showProgressWheel();
        mGlobals.mSyncService.getTokenAtendimento(Globals.hashLogin, mTokenId, new Callback<TokenOdontoEntity>() {
            @Override
            public void success(TokenOdontoEntity tokenOdonto, Response response) {
                // The dialog may have been dismissed before the reply arrives; getString and
                // getActivity would then fail.
                if (!isAdded()) {
                    return;
                }
                if (tokenOdonto.Result == Globals.RESULT_SUCCESS) {
                    if (tokenOdonto.Data != null) {
                        // Kept so that the copy icon can put the token text on the clipboard.
                        mTokenEntity = tokenOdonto.Data.token;
                        TokenOdontoPendenteEntity.setNomeValor(mTvLblClinica, mTvClinica, tokenOdonto.Data.token.local);
                        TokenOdontoPendenteEntity.setNomeValor(mTvLblMedico, mTvMedico, tokenOdonto.Data.token.profissional);
                        mTvValidade.setText(tokenOdonto.Data.token.validade);
                        mTvToken.setText(tokenOdonto.Data.token.token);
                        mTvSubTitulo.setText(tokenOdonto.Data.subTitle);
                        mBtnConfirmacao.setText(tokenOdonto.Data.token.okButton);
                    } else {
                        // With a success result but no data, the detail views are hidden and the
                        // subtitle and button keep their layout text.
                        mTvLblClinica.setVisibility(View.GONE);
                        mTvClinica.setVisibility(View.GONE);
                        mTvLblMedico.setVisibility(View.GONE);
                        mTvMedico.setVisibility(View.GONE);
                        mTvValidade.setVisibility(View.GONE);
                        mTvToken.setVisibility(View.GONE);
                    }
                } else if (tokenOdonto.Result == Globals.RESULT_TOKEN_INVALID) {
                    ((ProgressAppCompatActivity) getActivity()).atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // After the host activity refreshes the login, the whole request runs
                            // again, reading Globals.hashLogin anew and showing the wheel again.
                            loadTokenAtendimento();
                        }
                    });
                } else {
                    // Any other result code shows the generic HTTP error; this cast and the one
                    // above require the host to be a ProgressAppCompatActivity.
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.http_error));
                }
                hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                hideProgressWheel();
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.http_error));
            }
        });
    }

    /**
     * Guarded on the wheel having been bound, which onCreateView does before it calls
     * loadTokenAtendimento.
     */
    public void showProgressWheel() {
        if (mProgressWheel != null) {
            mLlPushToken.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    public void hideProgressWheel() {
        // Does nothing unless the wheel is spinning, so a second call, or one without an earlier
        // show, leaves the views unchanged.
        if (mProgressWheel != null && mProgressWheel.isSpinning()) {
            mLlPushToken.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }
}
