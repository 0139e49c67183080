/*
 * Shows the back of a dental membership card, fetching its data through the app's sync service
 * with the login hash and the card number passed in the arguments. A successful reply fills the
 * support phone lines, the registry number and up to four messages into a horizontal layout. That
 * layout is then drawn into a bitmap, and a copy turned 90 degrees is shown in a vertical card.
 * The host activity supplies the progress wheel and login refresh, and an invalid-token reply
 * re-runs the request after a successful re-login. virarCarteira switches between the horizontal
 * and vertical views.
 */
package br.com.ralbenia.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraDentalActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraOdontoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.AnsCustom;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraDentalVersoFragment extends Fragment implements IShowWarningMessageCaller {

	/**
	 * Key used only when saving the back-side entity in onSaveInstanceState; the card number
	 * travels under the separate "Carteira" argument key.
	 */
	private static final String CARTEIRA = "carteira";
	/**
	 * Set false when the view is created and true in onStop.
	 */
	protected boolean mStopFragment;

	private Globals mGlobals;
    private String mCarteira;
    private CarteiraDentalActivity mCarteiraActivity;
    /**
     * Latest back-side data, assigned by startCarteira and written to the saved state.
     */
    private CarteiraOdontoEntity.Data.Verso mCarteiraVersoEntity;
    private RelativeLayout mContainerHorizontal;
    private CardView mCardViewVertical;

	private ImageView mImageCarteira;
    private ImageView mImageCarteiraVertial;
    private TextView mSAC;
    private TextView mTDD;
    private TextView mTelOdonto;
    private AnsCustom mAnsCustom;
    private TextView mTvMsg1;
    private TextView mTvMsg2;
    private TextView mTvMsg3;
    private TextView mTvMsg4;
    private LinearLayout mLlCarencias;

	/**
	 * Stores the card number under "Carteira", the key onCreateView reads back to build the
	 * request.
	 */
	public static CarteiraDentalVersoFragment newInstance(String carteira) {
		CarteiraDentalVersoFragment carteiraDentalVersoFragment = new CarteiraDentalVersoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Carteira", carteira);
		carteiraDentalVersoFragment.setArguments(bundle);
		return carteiraDentalVersoFragment;
	}

	/**
	 * Builds a new bitmap through a rotation matrix with filtering on; at 90 degrees width and
	 * height swap, so an 800x500 source yields 500x800.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_carteira_dental_verso, container, false);

		mStopFragment = false;
		// The application object must be Globals, or this cast throws.
		mGlobals = (Globals)getActivity().getApplicationContext();
		mCarteira = getArguments().getString("Carteira");

		// The host must be CarteiraDentalActivity, since the progress wheel, login refresh and
		// return to login are all called on it.
		mCarteiraActivity = (CarteiraDentalActivity) getActivity();
		mCardViewVertical = (CardView) view.findViewById(R.id.card_view_carteira_vertical);		
		mImageCarteira = (ImageView) view.findViewById(R.id.img_carteira);
        mImageCarteiraVertial = (ImageView) view.findViewById(R.id.img_carteira_vertical);
        mContainerHorizontal = (RelativeLayout) view.findViewById(R.id.container_horizontal);
        mSAC =  (TextView) view.findViewById(R.id.txt_sac);
        mTDD =  (TextView) view.findViewById(R.id.txt_tdd);
        mTelOdonto =  (TextView) view.findViewById(R.id.txt_odonto);
        mAnsCustom = (AnsCustom) view.findViewById(R.id.logo_ans);
        mTvMsg1 =  (TextView) view.findViewById(R.id.txt_msg_1);
        mTvMsg2 =  (TextView) view.findViewById(R.id.txt_msg_2);
        mTvMsg3 =  (TextView) view.findViewById(R.id.txt_msg_3);
        mTvMsg4 =  (TextView) view.findViewById(R.id.txt_msg_4);
        mLlCarencias =  (LinearLayout) view.findViewById(R.id.ll_carencias);

		// Runs last because the reply callback writes into every view bound above.
		loadCarteira();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(CARTEIRA, mCarteiraVersoEntity);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		mStopFragment = true;
	}

	public void virarCarteira() {
		// The vertical image's visibility is the only flip state: when it is GONE the card turns
		// vertical, with startAnimationAlert fading the image in and making it visible; otherwise
		// both vertical views hide and the horizontal one returns.
		if(mImageCarteiraVertial.getVisibility() == View.GONE) {
			mContainerHorizontal.setVisibility(View.GONE);
			mCardViewVertical.setVisibility(View.VISIBLE);
			startAnimationAlert(View.VISIBLE, R.anim.fade_in, mImageCarteiraVertial);
		}
		else {
			mCardViewVertical.setVisibility(View.GONE);
			mImageCarteiraVertial.setVisibility(View.GONE);
			mContainerHorizontal.setVisibility(View.VISIBLE);
		}
	}

	// Renders the horizontal card into bitmaps for the horizontal and rotated vertical images
	private void convertCarteira() {
		mContainerHorizontal.setDrawingCacheEnabled(true);
		mContainerHorizontal.buildDrawingCache();
		// The drawing cache holds the container as currently rendered, so it must already contain
		// the text set by startCarteira.
		Bitmap bm = mContainerHorizontal.getDrawingCache();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		mImageCarteira.setImageBitmap(bm);
        mImageCarteiraVertial.setImageBitmap(RotateBitmap(bm, 90));
	}

	/**
	 * Splits on ":" and ignores the first field, returning milliseconds from the second and third;
	 * "01:02:03" gives (2*60+3)*1000 = 123000. Fewer than three fields or non-numeric parts throw.
	 */
	protected long convertTime(String time){

        long minutes = 0;
        long seconds = 0;
        long miliseconds = 0;
        long finalTime;
        String splitTime[] = time.split(":");
        minutes = Integer.valueOf(splitTime[1] );
        seconds = Integer.valueOf(splitTime[2] );

        finalTime = (minutes * 60 + seconds) * 1000 + miliseconds;

        return finalTime;

    }
	
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadCarteira() {
		// The wheel is hidden again in both success and failure.
		mCarteiraActivity.showProgressWheel();
        mGlobals.mSyncService.carteiraOdonto(Globals.hashLogin, mCarteira, new Callback<CarteiraOdontoEntity>() {

			@Override
			public void success(CarteiraOdontoEntity gsonCarteiraOdonto, Response arg1) {

				// Results other than success or invalid token only hide the wheel.
				if(gsonCarteiraOdonto.Result == Globals.RESULT_SUCCESS) {
                    startCarteira(gsonCarteiraOdonto.Data.verso);
                    // Order matters: text is filled first so the rendered bitmap includes it, then
                    // the card is flipped to show the result.
                    convertCarteira();
                    virarCarteira();

				}else if(gsonCarteiraOdonto.Result == Globals.RESULT_TOKEN_INVALID){
					// After re-login the whole request runs again, showing the wheel anew even
					// though it is hidden just below for this reply.
					mCarteiraActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller(){
						@Override
						public void success() {
							loadCarteira();
						}
					});
				}
				mCarteiraActivity.hideProgressWheel();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				mCarteiraActivity.hideProgressWheel();
				// Network or parsing failures are reported through Globals using the current
				// activity.
				mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), retrofitError);
			}
		});
	}

    private void startCarteira(CarteiraOdontoEntity.Data.Verso data) {
        mCarteiraVersoEntity = data;
        // Each list is joined with " e ", the separator added only once the string is non-empty,
        // so ["A","B"] becomes "A e B"; an empty list leaves just the label and a space.
        String telefones = "";

        if(mCarteiraVersoEntity != null) {
            if(mCarteiraVersoEntity.telefonesSAC != null) {
				for(String s : mCarteiraVersoEntity.telefonesSAC){
					telefones += (!TextUtils.isEmpty(telefones)) ? " e " : "";
					telefones += s;
				}
				mSAC.setText(getString(R.string.central_atendimento_operadora_rio) + " " + telefones);
			}

			if(mCarteiraVersoEntity.telefonesTDD != null) {
				// Reset so the SAC numbers do not carry over into the TDD line.
				telefones = "";
				for(String s : mCarteiraVersoEntity.telefonesTDD){
					telefones += (!TextUtils.isEmpty(telefones)) ? " e " : "";
					telefones += s;
				}
				mTDD.setText(getString(R.string.deficiente_auditivo_fala) + " " + telefones);
			}

			if(mCarteiraVersoEntity.telefonesOdonto != null) {
				telefones = "";
				for(String s : mCarteiraVersoEntity.telefonesOdonto){
					telefones += (!TextUtils.isEmpty(telefones)) ? " e " : "";
					telefones += s;
				}
				mTelOdonto.setText(getString(R.string.operadora_odonto) + " " + telefones);
			}

			mAnsCustom.setNomeUnimed(mCarteiraVersoEntity.numeroANS);

			loadCarencias(mCarteiraVersoEntity.mensagens);


        }
    }

	/**
	 * Loads the animation, forces a 500 ms duration, attaches it and sets the target visibility; a
	 * null view or animation returns with nothing changed.
	 */
	private void startAnimationAlert(int visibility, int animation, View view) {
		if(view == null) return;

		Animation slide = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), animation);
		if(slide == null) return;

		slide.setDuration(500);
		view.setAnimation(slide);
		view.setVisibility(visibility);
		slide.start();
	}

	/**
	 * Fills the four message views in list order and makes each visible; items past the fourth are
	 * ignored, views without a message keep their layout visibility, and a null list changes
	 * nothing.
	 */
	public void loadCarencias(List<String> mensagens){
        if(mensagens != null){

            int i = 1;

            for(String msg : mensagens){

                if (i == 1) {
                    mTvMsg1.setText(msg);
                    mTvMsg1.setVisibility(View.VISIBLE);
                }else if (i == 2) {
                    mTvMsg2.setText(msg);
                    mTvMsg2.setVisibility(View.VISIBLE);
                }else if (i == 3){
                    mTvMsg3.setText(msg);
                    mTvMsg3.setVisibility(View.VISIBLE);
                }else if( i == 4) {
                    mTvMsg4.setText(msg);
                    mTvMsg4.setVisibility(View.VISIBLE);
                }
                i++;
            }
        }

    }

	@Override
	public void onShowWarningMessage(int requestCode, Object data) {
		 // Request code 99 sends the user back to login through the activity; other codes are
		 // ignored.
		 if (requestCode == 99){
			 mCarteiraActivity.retornaLogin();
		 }
	}

	@Override
	public void onShowWarningShare(int requestCode, Object data) {
		
	}

	@Override
	public void onShowWarningCopy(int requestCode, Object data) {
		
	}
}
