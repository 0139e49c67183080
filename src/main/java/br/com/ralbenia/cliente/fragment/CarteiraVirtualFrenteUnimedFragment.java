/*
 * Shows the front of a virtual membership card. The card id and a share flag come from the
 * fragment arguments. The card entity is taken from the app-wide cache in Globals, or fetched
 * through the sync service when the cache has no data. A loaded entity fills the header and body,
 * and the host activity's fill helpers add the field rows. The extra details go into a popup list,
 * which is also handed to an optional LoadCarteira listener. The host must be a CarteiraActivity
 * and the application context must be Globals.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.MaisInformacoesPopup;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.LoadCarteira;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.LogoDashboardCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraVirtualFrenteUnimedFragment extends Fragment
		implements IShowWarningMessageCaller {

	/**
	 * Key under which the current card entity is written to the saved instance state.
	 */
	private static final String CARTEIRA = "carteira";

	private CarteiraActivity mCarteiraActivity;
	private Globals mGlobals;
	private TextView mTxtNomeProduto;
	private TextView mTxtTipoContratacao;
	private TextView mTxtNumCarteira;
	private LinearLayout mLlCampos;
	private LinearLayout mLlCabecalho;
	private LinearLayout mLlCorpo;
	private LogoDashboardCustom mLogo;
    private LinearLayout mLlMaisInformacoes;
	private CardView mCardView;
	private ImageView mImgMaisInformacoes;
	private String mCarteira;
	/**
	 * Set only in initCarteiraFrente and only when the entity has Data, so it stays null until a
	 * load succeeds.
	 */
	private CarteiraEntity mCarteiraEntity;
	/**
	 * Built in initCarteiraFrente, so it is null until card data has been shown.
	 */
	private MaisInformacoesPopup mMaisInformacaoPopup;
	/**
	 * Optional listener set through setLoadCarteira; it gets the extra-info list each time a card
	 * is rendered.
	 */
	private LoadCarteira loadCarteira;

	/**
	 * The argument keys "Carteira" and "Compartilhar" must match the ones read in onCreateView;
	 * they are separate from the CARTEIRA state key.
	 */
	public static CarteiraVirtualFrenteUnimedFragment newInstance(String carteira, boolean compartilhar) {
		CarteiraVirtualFrenteUnimedFragment fragment = new CarteiraVirtualFrenteUnimedFragment();
		 Bundle bundle = new Bundle();
		 bundle.putString("Carteira", carteira);
	   	 bundle.putBoolean("Compartilhar", compartilhar);
	   	 fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carteira_frente_unimed, container, false);

		// These casts throw ClassCastException if the application is not Globals or the host is
		// not CarteiraActivity.
		mGlobals = (Globals) getActivity().getApplicationContext();
		mCarteiraActivity = (CarteiraActivity) getActivity();
		mCarteira = getArguments().getString("Carteira");

		// In share mode the scroll area and the card container are painted white.
		if (getArguments().getBoolean("Compartilhar")){
			view.findViewById(R.id.scroll_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
			view.findViewById(R.id.rl_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
		}

		//COMPONENTES
		mLogo = (LogoDashboardCustom) view.findViewById(R.id.logo_unimed);

		mLlMaisInformacoes = (LinearLayout)view.findViewById(R.id.ll_mais_informacoes);
		// Stays hidden until initCarteiraFrente shows it, so the popup it opens already exists
		// when it can be tapped.
		mLlMaisInformacoes.setVisibility(View.GONE);

		mImgMaisInformacoes = (ImageView)view.findViewById(R.id.img_mais_informacoes);
		mImgMaisInformacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				openMaisInformacoesDialogFragment();
            }
        });

		mTxtNomeProduto = (TextView)view.findViewById(R.id.txt_nome_produto);
		mTxtNumCarteira = (TextView)view.findViewById(R.id.txt_num_carteira);
		mTxtTipoContratacao =(TextView)view.findViewById(R.id.txt_tipo_contratacao);
		mLlCampos = (LinearLayout)view.findViewById(R.id.ll_campos);
		mLlCabecalho = (LinearLayout)view.findViewById(R.id.ll_cabecalho);
		mLlCorpo = (LinearLayout)view.findViewById(R.id.ll_corpo);
		mCardView = (CardView)view.findViewById(R.id.card_view_carteira);

		// Called after every view lookup, because a cache hit renders into these views
		// synchronously.
		loadCarteira();

		return view;
	}
	// EVENTOS
	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putSerializable(CARTEIRA, mCarteiraEntity);
		super.onSaveInstanceState(outState);
	}

	/**
	 * A cached entity with Data is rendered at once with no network call; any other case shows the
	 * progress wheel and asks the sync service.
	 */
	private void loadCarteira() {
		CarteiraEntity carteira = mGlobals.getCacheCarteira(Globals.currentLogin, mCarteira);

		if(carteira != null && carteira.Data != null)
			initCarteiraFrente(carteira);
		else {
			mCarteiraActivity.showProgressWheel();
			mGlobals.mSyncService.carteira(Globals.hashLogin, mCarteira, new Callback<CarteiraEntity>() {
				@Override
				public void success(CarteiraEntity carteira, Response response) {
					// The response can arrive after the fragment is detached, when getActivity and
					// getString are no longer usable, so it is dropped then.
					if (isAdded()) {
						mCarteiraActivity.hideProgressWheel();
						// An invalid token refreshes the login and then re-enters loadCarteira,
						// which checks the cache again before calling the service. Any result
						// other than success shows the server message as a warning.
						if (carteira.Result == Globals.RESULT_TOKEN_INVALID) {
							mCarteiraActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
								@Override
								public void success() {
									loadCarteira();
								}
							});
						} else if (carteira.Result == Globals.RESULT_SUCCESS) {
							initCarteiraFrente(carteira);
						} else
							new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), carteira.Message);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					if (isAdded()) {
						mCarteiraActivity.hideProgressWheel();
						mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
					}
				}
			});
		}
	}

	/**
	 * An entity without Data is ignored. Otherwise it is stored, rendered, made visible, and
	 * turned into three popup rows; each ViewHolder holds up to two value/label pairs, and the
	 * last row has only one pair.
	 */
	private void initCarteiraFrente(CarteiraEntity carteira) {
		if (carteira.Data != null) {
			mCarteiraEntity = carteira;
			inicializaCarteira(carteira.Data);
			mCardView.setVisibility(View.VISIBLE);
			mLlMaisInformacoes.setVisibility(View.VISIBLE);

			List<MaisInformacoesPopup.ViewHolder> listaMaisInformacoes = new ArrayList<>();
			listaMaisInformacoes.add(new MaisInformacoesPopup.ViewHolder(mCarteiraEntity.Data.dtNascimento, getString(R.string.nascimento), mCarteiraEntity.Data.dtVigencia, getString(R.string.vigencia)));
			listaMaisInformacoes.add(new MaisInformacoesPopup.ViewHolder(mCarteiraEntity.Data.coberturaParcial, getString(R.string.cobertura_parcial), mCarteiraEntity.Data.via, getString(R.string.via)));
			listaMaisInformacoes.add(new MaisInformacoesPopup.ViewHolder(mCarteiraEntity.Data.contratante, getString(R.string.contratante), null, null));

			// A new popup is built on every render, replacing the previous one.
			mMaisInformacaoPopup = new MaisInformacoesPopup(getActivity(), listaMaisInformacoes,false);
			// The listener gets the same list instance that the popup was built with.
			if (loadCarteira != null)
				loadCarteira.onLoadCarteira(listaMaisInformacoes);
		}

	}

	/**
	 * Cooperado cards get white and grey backgrounds, black text and a green logo colour; the
	 * other cards only switch to green backgrounds.
	 */
	private void inicializaCarteira(CarteiraEntity.Data carteira) {
		if (carteira.cooperado) {
			mLlCabecalho.setBackground(getResources().getDrawable(R.drawable.background_box_white_up_rounds));
			mLlCorpo.setBackground(getResources().getDrawable(R.drawable.background_box_grey_down_rounds));
			mTxtNomeProduto.setTextColor(getResources().getColor(R.color.text_color_black));
			mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_black));
			mLogo.setColorCoop(getResources().getColor(R.color.background_color_green));
		}
		else{
			mLlCabecalho.setBackground(getResources().getDrawable(R.drawable.background_box_green_up_rounds));
			mLlCorpo.setBackground(getResources().getDrawable(R.drawable.background_box_green_light_down_rounds));
		}

		// The name, contract type, holder, accommodation, validity, scope, service and
		// segmentation fields are upper-cased directly, so they must be non-null here or a
		// NullPointerException is thrown.
		mTxtNomeProduto.setText(carteira.nomeProduto.toUpperCase());
		mTxtTipoContratacao.setText(carteira.tipoContratacao.toUpperCase());
		mTxtNumCarteira.setText(carteira.carteira);

		// Clearing first keeps repeated renders, for example after a login retry, from stacking
		// duplicate rows.
		mLlCampos.removeAllViews();

		// The social name row is added only when it is non-empty, and it comes first.
		if (carteira.nomeSocial != null && carteira.nomeSocial.length() > 0)
			mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.nomeSocial.toUpperCase(), getString(R.string.nome_social_beneficiario));

		mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.beneficiario.toUpperCase(), getString(R.string.nome_beneficiario));
		mCarteiraActivity.fillLayoutDuasColunas(mLlCampos, carteira.acomodacao.toUpperCase(), getString(R.string.acomodacao), carteira.dtValidade.toUpperCase(), getString(R.string.validade));

		// With both plan and network set, one two-column row is added; with only one of them, a
		// single-column row; with neither, no row.
		if(carteira.redeAtendimento != null && carteira.plano != null)
			mCarteiraActivity.fillLayoutDuasColunas(mLlCampos, carteira.plano.toUpperCase(), getString(R.string.plano), carteira.redeAtendimento.toUpperCase(), getString(R.string.rede_atendimento));
		else if(carteira.redeAtendimento != null)
			mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.redeAtendimento.toUpperCase(), getString(R.string.rede_atendimento));
		else if(carteira.plano != null)
			mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.plano.toUpperCase(), getString(R.string.plano));

		mCarteiraActivity.fillLayoutDuasColunas(mLlCampos, carteira.abrangencia.toUpperCase(), getString(R.string.abrangencia), carteira.atendimento.toUpperCase(), getString(R.string.atend));

		mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.segmentacaoAssistencial.toUpperCase(), getString(R.string.segmentacao_assistencial));
	}

	@Override
	public void onShowWarningMessage(int result, Object obj) {
		// Result 99 sends the user back to login.
		if (result == 99)
			mCarteiraActivity.retornaLogin();
	}

	/**
	 * Returns 0 when the view has not been created yet.
	 */
	public int getHeight(){
		if (mCardView != null)
			return mCardView.getHeight();
		else
			return 0;
	}

	/**
	 * The card's height is passed to the activity, with 90 used when the card has not been laid
	 * out yet and reports 0.
	 */
	public void openMaisInformacoesDialogFragment(){
		int height = mCardView.getHeight();
		if (height == 0)
			height = 90;
		mCarteiraActivity.setHeight(height);
		mMaisInformacaoPopup.show(mImgMaisInformacoes);
	}

	@Override
	public void onShowWarningShare(int result, Object obj) {
	}

	@Override
	public void onShowWarningCopy(int result, Object obj) {
	}

	/**
	 * Requires onCreateView to have run, because mCardView is null before that.
	 */
	public boolean isCarteiraVisivel(){
		return (mCardView.getVisibility() == View.VISIBLE);
	}

	public void setLoadCarteira(LoadCarteira loadCarteira){
		this.loadCarteira = loadCarteira;
	}
}
