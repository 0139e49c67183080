/*
 * Shows a time-limited authorization token for a card, with a countdown and a QR code. When the
 * view is created, a fallback QR taken from the titular's login data is shown. On each start, if
 * the token feature is enabled in config, a token saved locally is shown and its countdown
 * started; otherwise a new one is requested. In cache mode the request only shows the cached
 * card's titular QR and makes no network call. Otherwise the service reply saves and shows the
 * token, or refreshes the login and retries, or falls back to the expired state, which offers a
 * button to generate again. onPause cancels the countdown.
 */
package br.com.ralbenia.cliente.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraVirtualUnimedActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.CarteiraTokenEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.ProgressWheel;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class  CarteiraVirtualTokenUnimedFragment extends Fragment
		implements IShowWarningMessageCaller {

	/**
	 * Two-digit hours:minutes:seconds for the remaining time.
	 */
	private static final String FORMAT = "%02d:%02d:%02d";	
	/**
	 * Constant true, so every QR branch runs.
	 */
	private static final boolean IMAGEM_QR_CODE = true;
	
	private static final String CARTEIRA = "carteira";

	// Atributos
	private String mCarteira;
	private Globals mGlobals;
	private TextView mTitulo;
	private TextView mSubTitulo;
	private TextView mExpira;
	private TextView mTempoValidade;
	private Button mGerarToken;
	private TextView mAutorizacao;
	private LinearLayout mLlToken;
	/**
	 * The running countdown; onPause cancels it and clears it to null.
	 */
	private CountDownTimer mCountDownTimer;
	private ProgressWheel mProgressWheel;
	private ImageView mImageQRCode;
	private CarteiraVirtualUnimedActivity mCarteiraActivity;
	/**
	 * Read from the "carteira_cache" argument; when true, loadToken never calls the network.
	 */
	private boolean mCarteiraCache;

	/**
	 * The keys "Carteira" and "carteira_cache" must match the ones read in onCreateView.
	 */
	public static CarteiraVirtualTokenUnimedFragment newInstance(String carteira, boolean cache) {
		CarteiraVirtualTokenUnimedFragment fragment = new CarteiraVirtualTokenUnimedFragment();

		Bundle bundle = new Bundle();
		bundle.putString("Carteira", carteira);
		bundle.putBoolean("carteira_cache", cache);
		fragment.setArguments(bundle);

		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carteira_token_unimed, container, false);
		mGlobals = (Globals) getActivity().getApplicationContext();
		mCarteira = getArguments().getString("Carteira");
		mCarteiraCache = getArguments().getBoolean("carteira_cache");
		mCarteiraActivity = (CarteiraVirtualUnimedActivity)getActivity();

		//COMPONENTES
		mTitulo = (TextView)view.findViewById(R.id.txt_titulo);
		mSubTitulo =(TextView)view.findViewById(R.id.txt_sub_titulo);
		mProgressWheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);
		mExpira = (TextView)view.findViewById(R.id.txt_expira);
		mExpira.setVisibility(View.GONE);
		mTempoValidade = (TextView)view.findViewById(R.id.txt_tempo_validade);
		mTempoValidade.setVisibility(View.GONE);
		mAutorizacao = (TextView)view.findViewById(R.id.txt_autorizacao);
		mImageQRCode = (ImageView) view.findViewById(R.id.img_qr_code_autorizacao);
		mImageQRCode.setVisibility(View.VISIBLE);
		// Must come after mImageQRCode is looked up, since it may set its bitmap.
		setTokenTitularContigencia();

		mLlToken = (LinearLayout)view.findViewById(R.id.ll_token);
		mGerarToken = (Button)view.findViewById(R.id.button_gerar_token);
		mGerarToken.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickGerarAutorizacao();
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the fragment reloads the saved token and restarts
		// the countdown that onPause cancelled.
		if (Globals.getConfigServico(DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL, Globals.EXIBIR_TOKEN))
			loadTokenLocal();
	}

	/**
	 * For a card that is not the titular's, or when progress is requested, it shows the generating
	 * title and a spinning wheel and hides the token and timer. For the titular without progress
	 * it hides the authorization, timer and wheel but leaves the title as it is. The generate
	 * button is hidden in both cases.
	 */
	private void gerandoToken(boolean progress) {
		if (!mCarteira.equals(mGlobals.getCarteiraTitular()) || progress){  //Exibe a mensagem se nao for o titular ou se solicitado
			mTitulo.setText(getString(R.string.gerando_token_atendimento));
			mTitulo.setVisibility(View.VISIBLE);
			mSubTitulo.setVisibility(View.GONE);
			mLlToken.setVisibility(View.GONE);
			mProgressWheel.setVisibility(View.VISIBLE);
			mProgressWheel.spin();
			mTempoValidade.setVisibility(View.GONE);
			mExpira.setVisibility(View.GONE);
		}
		else {
			mAutorizacao.setVisibility(View.GONE);
			mExpira.setVisibility(View.GONE);
			mGerarToken.setVisibility(View.GONE);
			mTempoValidade.setVisibility(View.GONE);
			mProgressWheel.setVisibility(View.GONE);
			mProgressWheel.stopSpinning();
		}
		mGerarToken.setVisibility(View.GONE);
	}

	private void tokenGeradoSucesso() {
		mTitulo.setText(getString(R.string.token_gerado_com_sucesso));
		mTitulo.setVisibility(View.VISIBLE);
		mSubTitulo.setText(getString(R.string.apresente_este_token_no_atendimento));
		mSubTitulo.setVisibility(View.VISIBLE);

		mLlToken.setVisibility(View.VISIBLE);
		mProgressWheel.setVisibility(View.GONE);
		mProgressWheel.stopSpinning();
		mTempoValidade.setVisibility(View.VISIBLE);
		mAutorizacao.setVisibility(View.VISIBLE);
		mExpira.setVisibility(View.VISIBLE);
		mGerarToken.setVisibility(View.GONE);
	}

	private void tokenExpirado() {
		// Guards the timer's onFinish or a late callback running before the views were looked up.
		if (mTitulo != null) {
			mTitulo.setText(getString(R.string.token_expirado));
			mTitulo.setVisibility(View.VISIBLE);
			mSubTitulo.setVisibility(View.GONE);
			mLlToken.setVisibility(View.GONE);
			mProgressWheel.setVisibility(View.GONE);
			mProgressWheel.stopSpinning();
			mTempoValidade.setVisibility(View.GONE);
			mExpira.setVisibility(View.GONE);
			mGerarToken.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancelling stops ticks while paused; setting null lets the next start build a fresh timer.
	 */
	public void onPause() {
		if (mCountDownTimer != null){
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		super.onPause();
	}

	/**
	 * Assumes loadTokenCarteira returns a non-null Data. The expira value is multiplied by 1000 as
	 * seconds to milliseconds, so 300 becomes 300000 ms and first shows 00:05:00. An empty token
	 * goes to a network request with the progress state.
	 */
	public void loadTokenLocal(){
		CarteiraTokenEntity.Data token = mGlobals.loadTokenCarteira(mCarteira);
		if(token.token != null && token.token.length() > 0) {
			mAutorizacao.setText(token.token);
			startValidade(token.expira * 1000);
			tokenGeradoSucesso();
			if(IMAGEM_QR_CODE){
				// A null bitmap leaves the image that was there before.
				Bitmap bitmap = FileHelper.getBitmap(token.qrcode, 5, 500,500);
				if (bitmap != null)
					mImageQRCode.setImageBitmap(bitmap);
			}
		}
		else
            loadToken(true);
	}

	public void loadToken(final boolean progress){
	    // In cache mode only the cached titular QR is set, with no timer and no change of view
	    // state.
	    if (mCarteiraCache){
	        if (isAdded()) {
	            CarteiraEntity carteira = mGlobals.getCacheCarteira(Globals.currentLogin, mCarteira);
	            if (carteira != null && carteira.Data != null && IMAGEM_QR_CODE){
                    Bitmap bitmap = FileHelper.getBitmap(carteira.Data.titularQrCode, 5, 500,500);
                    if (bitmap != null)
                        mImageQRCode.setImageBitmap(bitmap);
                }
            }
        }else {
            gerandoToken(progress);
            mGlobals.mSyncService.carteiraToken(Globals.hashLogin, mCarteira, new Callback<CarteiraTokenEntity>() {
                @Override
                public void success(CarteiraTokenEntity token, Response response) {
                    if (isAdded()) {
                        // An invalid token refreshes the login and retries with the same progress
                        // flag.
                        if (token.Result == Globals.RESULT_TOKEN_INVALID){
                            mCarteiraActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
								@Override
								public void success() {
									loadToken(progress);
								} //success
							}); //mCarteiraActivity.atualizaLogin
                        }
                        else if (token.Result == Globals.RESULT_SUCCESS){
                            // Only the token text is skipped when it is null; the countdown, the
                            // save and the success state still run.
                            if (token.Data.token != null)
                                mAutorizacao.setText(token.Data.token);
                            startValidade(token.Data.expira * 1000);
                            // Saved so that the next loadTokenLocal shows it without a network
                            // call.
                            mGlobals.salvaTokenCarteira(mCarteira, token.Data);
                            tokenGeradoSucesso();
                            if (IMAGEM_QR_CODE){
                                Bitmap bitmap = FileHelper.getBitmap(token.Data.qrcode, 5, 500,500);
                                if (bitmap != null)
                                    mImageQRCode.setImageBitmap(bitmap);
                            }
                        }
                        else {
                            // Any other result is shown as expired, which brings the generate
                            // button back.
                            tokenExpirado();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAdded()) {
                        tokenExpirado();
                    }
                }
            });
        }
	}

	/**
	 * Ticks every 1000 ms and formats the remainder; for example 3725000 ms gives hours 1, minutes
	 * 62-60=2 and seconds 3725-3720=5, shown as 01:02:05.
	 */
	public void startValidade(final long duracao) {
		mExpira.setVisibility(View.VISIBLE);
		mTempoValidade.setVisibility(View.VISIBLE);
		mCountDownTimer = new CountDownTimer(duracao, 1000) {
			public void onTick(long millisUntilFinished) {
				String str = "";
				String tempo = String.format(FORMAT, 
					    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
					    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
					    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
					    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
					    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
				str += tempo;
				mTempoValidade.setText(str);
			}

			// When the time runs out, the expired state shows the generate button.
			public void onFinish() {
				tokenExpirado();
			}
		}.start();
	}

	/**
	 * A manual tap always forces the generating progress state.
	 */
	private void onClickGerarAutorizacao() {
		loadToken(true);
	}

	@Override
	public void onShowWarningMessage(int result, Object obj) {
	    // Result 99 sends the user back to login.
	    if (result == 99)
			mCarteiraActivity.retornaLogin();
	}
	
	@Override
	public void onShowWarningShare(int result, Object obj) {
	}
	
	@Override
	public void onShowWarningCopy(int result, Object obj) {
	}
	
	/**
	 * Fallback QR taken from the first entry of the login data, shown only when the login is
	 * valid.
	 */
	private void setTokenTitularContigencia(){
		if (mGlobals.validaLogin()){
			Bitmap bitmap = FileHelper.getBitmap(Globals.mLogin.Data.get(0).titularQrCode, 5, 500,500);
			if (bitmap != null)
				mImageQRCode.setImageBitmap(bitmap);
		}
	}
}
