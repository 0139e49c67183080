/*
 * Shows the back of a virtual health-plan card: carências (waiting periods), ANS plan code, CNS,
 * service area and a support message. onCreateView binds the views and then calls loadCarteira.
 * That method takes the entity from this instance, then from the Globals cache, then from
 * mSyncService. Every path that has data ends in initCarteiraVerso, which stores the entity, fills
 * the views through inicializaCarteiraVerso, makes the card visible and builds the popup rows that
 * also go to an optional LoadCarteira listener. When the Compartilhar argument is true, the
 * backgrounds turn white and the card height is derived from the activity's height plus extra room
 * for carência rows.
 */
package br.com.ralbenia.cliente.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.MaisInformacoesPopup;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.LoadCarteira;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.AnsCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraVirtualVersoUnimedFragment extends Fragment implements IShowWarningMessageCaller {
    /**
     * Bundle key under which onSaveInstanceState stores the loaded entity; the newInstance
     * arguments use the separate keys Carteira and Compartilhar.
     */
    private static final String CARTEIRA = "carteira";

    private Globals mGlobals;
    private CarteiraActivity mCarteiraActivity;
    private TextView mTxtSemCarencia, mNumSacAns, mMensagem, mAreaAtuacao;
    private ImageView mImgMaisInformacoes;
    private AnsCustom mAnsCustom;
    private NestedScrollView mNvAreaAtuacao;
    private LinearLayout mLlCarencias, mLlCampos, mLlMaisInformacoes;
    private CardView mCardView;
    private MaisInformacoesPopup mMaisInformacaoPopup;
    private String mCarteira;
    /**
     * Entity last passed to initCarteiraVerso with non-null Data; while it is null, loadCarteira
     * falls through to the cache or the network.
     */
    private CarteiraVersoEntity mCarteiraEntity;
    /**
     * Optional listener set through setLoadCarteira; it shares its name with the loadCarteira()
     * method, so a bare loadCarteira without parentheses refers to this field.
     */
    private LoadCarteira loadCarteira;
    /**
     * Copied from the Compartilhar argument in onCreateView; inicializaCarteiraVerso reads it to
     * decide whether to resize the card.
     */
    private boolean compartilhar;

    public CarteiraVirtualVersoUnimedFragment() {
        // Required empty public constructor
    }

    public static CarteiraVirtualVersoUnimedFragment newInstance(String carteira, boolean compartilhar) {
        CarteiraVirtualVersoUnimedFragment fragment = new CarteiraVirtualVersoUnimedFragment();
        Bundle bundle = new Bundle();
        // These exact key strings must match the reads in onCreateView.
        bundle.putString("Carteira", carteira);
        bundle.putBoolean("Compartilhar", compartilhar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_carteira_verso_unimed, container, false);
        // Both casts assume the application class is Globals and the host is CarteiraActivity; any
        // other host throws ClassCastException here.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mCarteiraActivity = (CarteiraActivity) getActivity();
        mCarteira = getArguments().getString("Carteira");

        compartilhar = getArguments().getBoolean("Compartilhar");
        // In sharing mode the scroll area and the card's container both get a plain white
        // background.
        if (compartilhar) {
            v.findViewById(R.id.scroll_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
            v.findViewById(R.id.rl_carteira).setBackgroundColor(getContext().getResources().getColor(R.color.background_color_white));
        }

        mLlMaisInformacoes = v.findViewById(R.id.ll_mais_informacoes);
        // Hidden until initCarteiraVerso has built mMaisInformacaoPopup, which the click handler
        // below uses.
        mLlMaisInformacoes.setVisibility(View.GONE);
        mImgMaisInformacoes = v.findViewById(R.id.img_mais_informacoes);
        mImgMaisInformacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaisInformacoesDialogFragment();
            }
        });

        mAnsCustom = (AnsCustom) v.findViewById(R.id.logo_ans);
        mAreaAtuacao = (TextView) v.findViewById(R.id.txt_area_atuacao);
        mLlCarencias = (LinearLayout) v.findViewById(R.id.ll_carencias);
        mLlCampos = (LinearLayout) v.findViewById(R.id.ll_campos);
        mMensagem = (TextView) v.findViewById(R.id.txt_mensagem);
        mNumSacAns = (TextView) v.findViewById(R.id.txt_num_sac_ans);
        mTxtSemCarencia = (TextView) v.findViewById(R.id.txt_sem_carencia);
        mNvAreaAtuacao = (NestedScrollView) v.findViewById(R.id.nv_area_atuacao);
        mCardView = v.findViewById(R.id.card_view_carteira_verso);
        // Every view must be bound before this call, because a retained or cached entity is
        // rendered synchronously inside it.
        loadCarteira();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the entity, or null if nothing has loaded yet.
        outState.putSerializable(CARTEIRA, mCarteiraEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reapplies an entity that was already loaded to the current views. A cached entry with
     * non-null Data skips the network call.
     */
    private void loadCarteira() {
        if (mCarteiraEntity != null) {
            initCarteiraVerso(mCarteiraEntity);
        } else {
            // Cache lookup keyed by the current login and the card number; an entry whose Data is
            // null counts as a miss and leads to the network call.
            CarteiraVersoEntity s = mGlobals.getCarteiraVerso_(Globals.currentLogin, mCarteira);

            if ((s != null) && (s.Data != null)) {
                initCarteiraVerso(s);
            } else {
                mGlobals.mSyncService.carteiraVerso(Globals.hashLogin, mCarteira, new Callback<CarteiraVersoEntity>() {
                    @Override
                    public void success(CarteiraVersoEntity carteiraEntity, Response response) {
                        // The reply can arrive after the fragment is detached; isAdded guards
                        // every use of getActivity and getString below.
                        if (isAdded()) {
                            // An invalid token forces a login refresh, and on success loadCarteira
                            // runs again from the top; mCarteiraEntity is still null, so the cache
                            // and network are tried again with the new hash.
                            if (carteiraEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                                // Força atualização do login e tenta carregar novamente
                                mCarteiraActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                    @Override
                                    public void success() {
                                        loadCarteira();
                                    }
                                });
                            } else if (carteiraEntity.Result == Globals.RESULT_SUCCESS) {
                                initCarteiraVerso(carteiraEntity);
                            } else {
                                // Any other result shows the server's Message in a warning dialog.
                                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), carteiraEntity.Message);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded()) {
                            mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                        }
                    }
                });
            }
        }
    }

    private void initCarteiraVerso(CarteiraVersoEntity carteiraEntity) {
        // A result with null Data changes nothing: the card keeps its state and no popup is
        // created.
        if (carteiraEntity.Data != null) {
            mCarteiraEntity = carteiraEntity;

            inicializaCarteiraVerso(carteiraEntity.Data);
            mCardView.setVisibility(View.VISIBLE);
            mLlMaisInformacoes.setVisibility(View.VISIBLE);


            List<MaisInformacoesPopup.ViewHolder> lsViewHolder = new ArrayList<>();
            // The risk-sharing destination is used only when both its name and its ANS number are
            // non-null and non-empty; otherwise the rows fall back to nomeOperadora and
            // ans.operadora. Either way the list holds exactly two rows, name first.
            if (carteiraEntity.Data.compartilhamentoRisco != null && carteiraEntity.Data.compartilhamentoRisco.ansUnimedDestino != null
                    && carteiraEntity.Data.compartilhamentoRisco.nomeUnimedDestino != null
                    && !carteiraEntity.Data.compartilhamentoRisco.ansUnimedDestino.isEmpty()
                    && !carteiraEntity.Data.compartilhamentoRisco.nomeUnimedDestino.isEmpty()) {
                lsViewHolder.add(new MaisInformacoesPopup.ViewHolder(carteiraEntity.Data.compartilhamentoRisco.nomeUnimedDestino, getString(R.string.operadora_contratada), null, null));
                lsViewHolder.add(new MaisInformacoesPopup.ViewHolder(carteiraEntity.Data.compartilhamentoRisco.ansUnimedDestino, getString(R.string.num_registro_ans), null, null));
            } else {
                lsViewHolder.add(new MaisInformacoesPopup.ViewHolder(carteiraEntity.Data.nomeOperadora, getString(R.string.operadora_contratante), null, null));
                lsViewHolder.add(new MaisInformacoesPopup.ViewHolder(carteiraEntity.Data.ans.operadora, getString(R.string.num_registro_ans), null, null));
            }

            mMaisInformacaoPopup = new MaisInformacoesPopup(getActivity(), lsViewHolder, false);
            // The listener receives the same rows the popup shows.
            if (loadCarteira != null) {
                loadCarteira.onLoadCarteira(lsViewHolder);
            }
        }
    }

    public void inicializaCarteiraVerso(CarteiraVersoEntity.Data carteira) {
        // Clearing both containers first keeps repeated calls from stacking duplicate rows.
        mLlCarencias.removeAllViews();
        mLlCampos.removeAllViews();
        mAnsCustom.setNomeUnimed(carteira.ans.operadora);

        if (!TextUtils.isEmpty(carteira.areaAcao)) {
            SpannableString sb = new SpannableString(getString(R.string.area_atuacao_produto));
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // The bold span covers the whole label, from 0 to its length; the area value is
            // appended after a space with no style.
            sb.setSpan(bss, 0, sb.length(), 0);

            mAreaAtuacao.append(sb);
            mAreaAtuacao.append(" " + carteira.areaAcao);
        }

        // Reads as mensagem, site, the literal "e no tel." and SAC, joined with single spaces; SAC
        // is also shown on its own in mNumSacAns.
        String message = carteira.mensagem + " " + carteira.site + " e no tel. " + carteira.SAC;
        mMensagem.setText(message);
        mNumSacAns.setText(carteira.SAC);

        // Each carência becomes rows built by CarteiraActivity.fillLayoutCarencia; the "no
        // carência" text shows only when the list is null or empty.
        if (carteira.carencias != null && carteira.carencias.size() > 0) {
            for (CarteiraVersoEntity.Data.Carencias carencia : carteira.carencias) {
                mCarteiraActivity.fillLayoutCarencia(mLlCarencias, carencia.cobertura, carencia.carencia);
            }
            mTxtSemCarencia.setVisibility(View.GONE);
        } else {
            mTxtSemCarencia.setVisibility(View.VISIBLE);
        }

        mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.ans.plano, getString(R.string.cod_prod_ans));
        mCarteiraActivity.fillLayoutUmaColuna(mLlCampos, carteira.CNS, getString(R.string.cns_));
        if (compartilhar) {

            // The count is taken after the carência rows are added above, so it reflects this
            // entity.
            int size = mLlCarencias.getChildCount();
            int heightAdd = 0;
            // Adds 20 for each index from 9 up to the child count, which totals 20 × (count − 8)
            // when the count is at least 9 and 0 otherwise; with 11 children the loop runs for 9,
            // 10 and 11, giving 60.
            for (int i = 9; i <= size; i++) {
                heightAdd = heightAdd + 20;
            }

            // The base comes from CarteiraActivity.getHeight, and the sum is applied in pixels
            // through setHeight.
            int height = mCarteiraActivity.getHeight() + heightAdd;

            setHeight(height);


        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object value) {
        // Only tag 99 does anything: it sends the user back to login through the activity.
        if (tag == 99) {
            mCarteiraActivity.retornaLogin();

        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object value) {

    }

    public void openMaisInformacoesDialogFragment() {
        // mMaisInformacaoPopup is assigned only in initCarteiraVerso, so this needs loaded data;
        // the popup is anchored on the info image.
        mMaisInformacaoPopup.show(mImgMaisInformacoes);
    }

    @Override
    public void onShowWarningShare(int tag, Object value) {

    }

    public void setHeight(int height) {
        if (mCardView != null) {
            // The cast requires the card's parent to be a RelativeLayout; the width is forced to
            // MATCH_PARENT while the height takes the given value.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
            lp.height = height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCardView.setLayoutParams(lp);
        }
    }

    public void setLoadCarteira(LoadCarteira loadCarteira) {
        // Must be set before data loads; a listener set after initCarteiraVerso has run is not
        // called for that load.
        this.loadCarteira = loadCarteira;
    }
}
