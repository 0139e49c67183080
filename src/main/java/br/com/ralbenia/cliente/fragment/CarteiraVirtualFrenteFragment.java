/*
 * Shows the front of a virtual card. onCreateView binds every view. loadCarteiraFrente then takes
 * card data, fills one field group chosen by the card model, sets the matching background image
 * and text color, and renders the card container into a bitmap used by both a horizontal and a
 * vertical image view. Tapping either image hands the flip and a target rotation to the hosting
 * activity, and virarCarteira swaps which of the two presentations is visible. loadCarteiraFrente
 * and virarCarteira need onCreateView to have run first, since they use the bound views.
 */
package br.com.ralbenia.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraVirtualActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;

import java.io.ByteArrayOutputStream;

public class CarteiraVirtualFrenteFragment extends Fragment implements IShowWarningMessageCaller {

	private ImageView mImageCarteira;
	/**
	 * Shows the same bitmap as mImageCarteira. Its visibility is the state that virarCarteira and
	 * loadCarteiraFrente read to tell which presentation is on screen.
	 */
	private ImageView mImageCarteiraVertial;
	private RelativeLayout mContainerHorizontal;
	private FrameLayout mContainerCarteira;
	private TextView mNumeroCarteira;
	private TextView mNomeBeneficiario;
	private TextView mDataNascimento;
	private TextView mContrato;
	private LinearLayout mContainerCampos;

	private TextView mTvLblBeneficiario;
	private TextView mTvLblDataNascimento;
	private TextView mTvLblCarteira;
	private TextView mTvLblContrato;

	/**
	 * Only startCarteira changes this group's visibility, and both of its branches set it to
	 * INVISIBLE.
	 */
	private LinearLayout mContainerCamposOdonto;
	private TextView mNomeBeneficiarioOdonto;
	private TextView mDataNascimentoOdonto;
	private TextView mPlanoOdonto;
	private TextView mNumeroCarteiraOdonto;
	private TextView mContratoOdonto;

	private LinearLayout mLlContainerCamposGama;
	private TextView mTitularGama;
	private TextView mCodigoSampGama;
	private TextView mCodigoGama;
	private TextView mBeneficiarioGama;
	private TextView mCnsGama;
	private TextView mSegmentacaoGama;
	private TextView mAcomodacaoGama;
	private TextView mVigenciaGama;
	private TextView mCentralSampDemaisRegioes;
	private TextView mCentralGama;
	private TextView mCentralGamaDemaisRegioes;

	private CarteiraVirtualActivity mCarteiraActivity;

	private Globals mGlobals;
	private String mCarteira;

	/**
	 * Last card data received; getModeloCartao reads the model from here.
	 */
	private CarteiraEntity.Data mCarteiraFrenteEntity;
	
	/**
	 * The card string is stored under the key "Carteira", which onCreateView reads back. A
	 * fragment built without this factory has null arguments, and onCreateView would then fail.
	 */
	public static CarteiraVirtualFrenteFragment newInstance(String carteira) {
		CarteiraVirtualFrenteFragment fragment = new CarteiraVirtualFrenteFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("Carteira", carteira);
		
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	/**
	 * Rotates the whole source about its origin, with filtering on. createBitmap sizes the result
	 * to the rotated bounds, so a 400x250 source rotated by 90 gives a 250x400 bitmap.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
	    Matrix matrix = new Matrix();
	    matrix.postRotate(angle);
	    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_carteira_frente, container, false);
				
		// The application object must be a Globals, and the host activity a
		// CarteiraVirtualActivity, or these casts throw ClassCastException.
		mGlobals = ((Globals) getActivity().getApplicationContext());
		mCarteiraActivity = (CarteiraVirtualActivity) getActivity();

		mCarteira = getArguments().getString("Carteira");
		
		mImageCarteira = (ImageView)view.findViewById(R.id.img_carteira);
		mImageCarteiraVertial = (ImageView)view.findViewById(R.id.img_carteira_vertical);
		mContainerHorizontal = (RelativeLayout)view.findViewById(R.id.container_horizontal);
		mContainerCarteira = (FrameLayout)view.findViewById(R.id.container_carteira);
		mContainerCampos = (LinearLayout)view.findViewById(R.id.container_campos);

		mNumeroCarteira = (TextView)view.findViewById(R.id.tv_carteira);
		mDataNascimento = (TextView)view.findViewById(R.id.tv_data_nascimento);
		mNomeBeneficiario = (TextView)view.findViewById(R.id.tv_beneficiario);
		mContrato = (TextView)view.findViewById(R.id.tv_contrato);

		mTvLblBeneficiario = (TextView)view.findViewById(R.id.lbl_beneficiario);
		mTvLblDataNascimento = (TextView)view.findViewById(R.id.lbl_data_nascimento);
		mTvLblCarteira = (TextView)view.findViewById(R.id.lbl_carteira);
		mTvLblContrato = (TextView)view.findViewById(R.id.lbl_contrato);

		mContainerCamposOdonto = (LinearLayout)view.findViewById(R.id.container_campos_odonto);
		mNomeBeneficiarioOdonto = (TextView)view.findViewById(R.id.tv_beneficiario_odonto);
		mDataNascimentoOdonto = (TextView)view.findViewById(R.id.tv_dt_nascimento_odonto);
		mPlanoOdonto = (TextView)view.findViewById(R.id.tv_plano_odonto);
		mNumeroCarteiraOdonto = (TextView)view.findViewById(R.id.tv_codigo);
		mContratoOdonto = (TextView)view.findViewById(R.id.tv_contrato_odonto);

		mLlContainerCamposGama = (LinearLayout)view.findViewById(R.id.container_campos_gama);
		mTitularGama = (TextView)view.findViewById(R.id.tv_titular_gama);
		mCodigoSampGama = (TextView)view.findViewById(R.id.tv_codigo_samp_gama);
		mCodigoGama = (TextView)view.findViewById(R.id.tv_codigo_gama);
		mBeneficiarioGama = (TextView)view.findViewById(R.id.tv_beneficiario_gama);
		mCnsGama = (TextView)view.findViewById(R.id.tv_cns_gama);
		mSegmentacaoGama = (TextView)view.findViewById(R.id.tv_segmentacao_gama);
		mAcomodacaoGama = (TextView)view.findViewById(R.id.tv_acomodacao_gama);
		mVigenciaGama = (TextView)view.findViewById(R.id.tv_vigencia_gama);
		mCentralSampDemaisRegioes = (TextView)view.findViewById(R.id.tv_central_samp_demais_regioes);
		mCentralGama = (TextView)view.findViewById(R.id.tv_central_gama);
		mCentralGamaDemaisRegioes = (TextView)view.findViewById(R.id.tv_central_gama_demais_regioes);

		// The horizontal image requests ROTATION_0 and the vertical image requests ROTATION_90. In
		// both cases the activity flips the card before the orientation is set.
		mImageCarteira.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCarteiraActivity.virarCarteira();
				mCarteiraActivity.setOrientation(Surface.ROTATION_0);
			}

		});

		mImageCarteiraVertial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCarteiraActivity.virarCarteira();
				mCarteiraActivity.setOrientation(Surface.ROTATION_90);
			}
		});

		return view;
	}

	/**
	 * When the vertical image is GONE, the horizontal container is hidden and the vertical image
	 * fades in. Otherwise the vertical image is hidden and the horizontal container shown, with no
	 * animation. So each call leaves just one of the two visible.
	 */
	public void  virarCarteira(){
		if (mImageCarteiraVertial.getVisibility() == View.GONE) {
			mContainerHorizontal.setVisibility(View.GONE);
			startAnimationAlert(View.VISIBLE, R.anim.fade_in, mImageCarteiraVertial);
		} else {
			mImageCarteiraVertial.setVisibility(View.GONE);
			mContainerHorizontal.setVisibility(View.VISIBLE);
		}
	}

	// Renders the card container into a bitmap and shows it in both image views
	private void convertCarteira(){
		// The drawing cache captures the container as it is currently drawn, so the fields must
		// already be filled. loadCarteiraFrente keeps this order by calling startCarteira first.
		mContainerCarteira.setDrawingCacheEnabled(true);
		mContainerCarteira.buildDrawingCache();
		Bitmap bitmap = mContainerCarteira.getDrawingCache();
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
		// Both image views get the same Bitmap instance.
		mImageCarteira.setImageBitmap(bitmap);
		mImageCarteiraVertial.setImageBitmap(bitmap);
	}
	/**
	 * Splits on ":" and reads parts 1 and 2 as minutes and seconds, ignoring part 0. For example,
	 * "01:02:03" gives (2*60+3)*1000 = 123000 ms. Fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
	 */
	protected long convertTime(String time) {
		String[] itens = time.split(":");
		long ms = 0;
		ms += (Integer.valueOf(itens[1]) * 60 + Integer.valueOf(itens[2])) * 1000;
		return ms;
	}

	public void loadCarteiraFrente(CarteiraEntity.Data entity) {

		// A null entity does nothing, so the card keeps whatever it showed before.
		if (entity != null) {
			mCarteiraFrenteEntity = entity;
			startCarteira(mCarteiraFrenteEntity);
			convertCarteira();
			// Sets the horizontal container to the opposite of the vertical image, so a reload
			// keeps the current presentation instead of showing both.
			if (mImageCarteiraVertial.getVisibility() == View.VISIBLE) {
				mContainerHorizontal.setVisibility(View.GONE);
			} else {
				mContainerHorizontal.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * The model decides everything here. "samp_gama", in any case, fills the gama group through
	 * the null-tolerant setText. Any other value, including an empty model, fills the generic
	 * group and colors each value together with its label.
	 */
	private void startCarteira(CarteiraEntity.Data carteira) {
		mCarteiraFrenteEntity = carteira;
		if (mCarteiraFrenteEntity != null) {

			// The image and the color come from separate lookups on the same model string. For
			// example, "samp_branco" gives samp_branco_frente with color_primary text.
			int textColor = getTextColorCartao(getModeloCartao());
			mImageCarteira.setImageDrawable(getResources().getDrawable(getImageCartao(getModeloCartao())));

			if (getModeloCartao().equalsIgnoreCase("samp_gama")) {

				mLlContainerCamposGama.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE, so the hidden groups still take up layout space
				// inside the container.
				mContainerCampos.setVisibility(View.INVISIBLE);
				mContainerCamposOdonto.setVisibility(View.INVISIBLE);

				setText(mTitularGama, mCarteiraFrenteEntity.nomeTitular);
				setText(mCodigoSampGama, mCarteiraFrenteEntity.carteira);
				setText(mCodigoGama, mCarteiraFrenteEntity.matriculaGama);
				setText(mBeneficiarioGama, mCarteiraFrenteEntity.beneficiario);
				setText(mCnsGama, mCarteiraFrenteEntity.CNS);
				setText(mSegmentacaoGama, mCarteiraFrenteEntity.segmentacaoAssistencial);
				setText(mAcomodacaoGama, mCarteiraFrenteEntity.acomodacao);
				setText(mVigenciaGama, mCarteiraFrenteEntity.dtVigencia);
				// Phone numbers are looked up by key from the entity rather than read from fields.
				setText(mCentralSampDemaisRegioes, mCarteiraFrenteEntity.getTelefone("central_samp"));
				setText(mCentralGama, mCarteiraFrenteEntity.getTelefone("central_gama"));
				setText(mCentralGamaDemaisRegioes, mCarteiraFrenteEntity.getTelefone("central_gama_demais_regioes"));

			} else {

				mContainerCampos.setVisibility(View.VISIBLE);
				mContainerCamposOdonto.setVisibility(View.INVISIBLE);
				mLlContainerCamposGama.setVisibility(View.INVISIBLE);

				mNumeroCarteira.setText(mCarteiraFrenteEntity.carteira);
				// The generic branch paints values and labels with the same color. The gama branch
				// sets no colors.
				mNumeroCarteira.setTextColor(getActivity().getResources().getColor(textColor));
				mTvLblCarteira.setTextColor(getActivity().getResources().getColor(textColor));

				mNomeBeneficiario.setText(mCarteiraFrenteEntity.beneficiario);
				mNomeBeneficiario.setTextColor(getActivity().getResources().getColor(textColor));
				mTvLblBeneficiario.setTextColor(getActivity().getResources().getColor(textColor));

				mDataNascimento.setText(mCarteiraFrenteEntity.dtNascimento);
				mDataNascimento.setTextColor(getActivity().getResources().getColor(textColor));
				mTvLblDataNascimento.setTextColor(getActivity().getResources().getColor(textColor));

				mContrato.setText(mCarteiraFrenteEntity.numeroContrato);
				mContrato.setTextColor(getActivity().getResources().getColor(textColor));
				mTvLblContrato.setTextColor(getActivity().getResources().getColor(textColor));

			}

			mImageCarteira.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * A null view is skipped. Null or empty text is shown as an empty string, so stale text from a
	 * previous card is cleared.
	 */
	private void setText(TextView view, String text) {
		if (view != null) {
			view.setText(TextUtils.isEmpty(text) ? "" : text);
		}
	}
	
	/**
	 * Returns without changes when the view is null or the animation can't be loaded.
	 */
	private void startAnimationAlert(int visibilityFinish, int animId, View view) {
		if (view == null)
			return;

		Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), animId);
		if (animation == null)
			return;

		// Replaces the resource's duration with 500 ms. Visibility is set before start, so the
		// view is visible while the animation plays.
		animation.setDuration(500);
		view.setAnimation(animation);
		view.setVisibility(visibilityFinish);
		animation.start();
	}
	
	@Override
	public void onShowWarningMessage(int id, Object data) {
		// Only warning id 99 is acted on: it runs the drawer's sign-out routine with this
		// fragment's Globals and activity. Every other id is ignored.
		if (id == 99) {
			NavigationDrawerFragment.onClickSair(mGlobals, mCarteiraActivity, false);
		}
	}

	/**
	 * Matching ignores case. An unknown or empty model falls back to samp_azul_frente, so a
	 * drawable is returned for every input.
	 */
	private int getImageCartao(String cartao) {
		int idImage;
		if (cartao.equalsIgnoreCase("samp_amarelo")) {
			idImage = R.drawable.samp_amarelo_frente;
		} else if (cartao.equalsIgnoreCase("samp_azul")) {
			idImage = R.drawable.samp_azul_frente;
		} else if (cartao.equalsIgnoreCase("samp_bordo")) {
			idImage = R.drawable.samp_bordo_frente;
		} else if (cartao.equalsIgnoreCase("samp_branco")) {
			idImage = R.drawable.samp_branco_frente;
		} else if (cartao.equalsIgnoreCase("samp_laranja")) {
			idImage = R.drawable.samp_laranja_frente;
		} else if (cartao.equalsIgnoreCase("samp_prata")) {
			idImage = R.drawable.samp_prata_frente;
		} else if (cartao.equalsIgnoreCase("samp_ambulatorial")) {
			idImage = R.drawable.samp_ambulatorial_frente;
		} else if (cartao.equalsIgnoreCase("samp_ambulatorial_total")) {
			idImage = R.drawable.samp_ambulatorial_total_frente;
		} else if (cartao.equalsIgnoreCase("samp_completo")) {
			idImage = R.drawable.samp_completo_frente;
		} else if (cartao.equalsIgnoreCase("samp_completo_total")) {
			idImage = R.drawable.samp_completo_total_frente;
		} else if (cartao.equalsIgnoreCase("samp_essencial_sul")) {
			idImage = R.drawable.samp_essencial_sul_frente;
		} else if (cartao.equalsIgnoreCase("samp_essencial_vix")) {
			idImage = R.drawable.samp_essencial_vix_frente;
		} else if (cartao.equalsIgnoreCase("samp_exclusivo")) {
			idImage = R.drawable.samp_exclusivo_frente;
		} else if (cartao.equalsIgnoreCase("samp_gama")) {
			idImage = R.drawable.samp_gama_frente;
		} else if (cartao.equalsIgnoreCase("samp_ideal")) {
			idImage = R.drawable.samp_ideal_frente;
		} else if (cartao.equalsIgnoreCase("samp_odonto")) {
			idImage = R.drawable.samp_odonto_frente;
		} else if (cartao.equalsIgnoreCase("samp_superior")) {
			idImage = R.drawable.samp_superior_frente;
		} else if (cartao.equalsIgnoreCase("samp_vital")) {
			idImage = R.drawable.samp_vital_frente;
		} else if (cartao.equalsIgnoreCase("samp_vital_total")) {
			idImage = R.drawable.samp_vital_total_frente;
		} else {
			idImage = R.drawable.samp_azul_frente;
		}
		return idImage;

	}

	/**
	 * Models map to white, grey (samp_gama only) or color_primary. Any model not listed, including
	 * "", gets white.
	 */
	private int getTextColorCartao(String cartao) {
		int idColor;
		if (cartao.equalsIgnoreCase("samp_amarelo")
				|| cartao.equalsIgnoreCase("samp_azul")
				|| cartao.equalsIgnoreCase("samp_bordo")
				|| cartao.equalsIgnoreCase("samp_laranja")
				|| cartao.equalsIgnoreCase("samp_completo_total")
				|| cartao.equalsIgnoreCase("samp_essencial_sul")
				|| cartao.equalsIgnoreCase("samp_essencial_vix")
				|| cartao.equalsIgnoreCase("samp_exclusivo")
				|| cartao.equalsIgnoreCase("samp_ideal")
				|| cartao.equalsIgnoreCase("samp_odonto")
				|| cartao.equalsIgnoreCase("samp_superior")
				|| cartao.equalsIgnoreCase("samp_vital_total")
				|| cartao.equalsIgnoreCase("samp_prata")) {
			idColor = R.color.text_color_white;
		} else if (cartao.equalsIgnoreCase("samp_gama")) {
			idColor = R.color.text_color_grey;
		} else if (cartao.equalsIgnoreCase("samp_branco")
				|| cartao.equalsIgnoreCase("samp_ambulatorial")
				|| cartao.equalsIgnoreCase("samp_ambulatorial_total")
				|| cartao.equalsIgnoreCase("samp_vital")
				|| cartao.equalsIgnoreCase("samp_completo")) {
			idColor = R.color.color_primary;
		} else {
			idColor = R.color.text_color_white;
		}
		return idColor;
	}

	/**
	 * Never returns null. When there is no entity or the model is empty it returns "", which keeps
	 * the equalsIgnoreCase calls in the lookups safe.
	 */
	private String getModeloCartao() {
		String modelo = "";
		if (mCarteiraFrenteEntity != null && !TextUtils.isEmpty(mCarteiraFrenteEntity.modeloCartao))
			modelo = mCarteiraFrenteEntity.modeloCartao;
		return modelo;
	}

	/**
	 * Copy and share warnings cause no action in this fragment.
	 */
	@Override
	public void onShowWarningCopy(int id, Object data) {
		
	}

	@Override
	public void onShowWarningShare(int id, Object data) {
	}

}
