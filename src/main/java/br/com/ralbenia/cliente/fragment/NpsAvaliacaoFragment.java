/*
 * Shows one page of an NPS evaluation inside the view pager of NpsAvaliacaoActivity and submits
 * the answers. The form data, the optional appointment and a send flag arrive as fragment
 * arguments. The form's attributes are sorted by screenOrder and listed through
 * NpsAtributosAdapter, and the advance button only moves the pager once every required attribute
 * is answered. salvarDados copies this page's answers into the activity's page store and, unless
 * only saving, posts the request the activity assembles. An invalid token triggers a login refresh
 * and a resend. Warning-dialog callbacks then route the user onward.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.NpsAvaliacaoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaActivity;
import br.com.ralbenia.cliente.adapter.NpsAtributosAdapter;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacoesPendentesEntity;
import br.com.ralbenia.cliente.entity.NpsPostAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NpsAvaliacaoFragment extends CustomFragment implements NpsAtributosAdapter.INpsAtributosCaller, IShowWarningMessageCaller{

    /**
     * Argument keys: newInstance stores the form data under param1, the appointment under param2
     * and the send flag under param3, and onCreate reads them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private NpsAvaliacaoEntity.Data mAvaliacao;
    private NpsAvaliacoesPendentesEntity.Avaliacao mAtendimento;
    private boolean mEnviarAvaliacao;

    /**
     * Assigned in onCreateView, so it is null until the view exists; onShowWarningMessage checks
     * for that.
     */
    private NpsAvaliacaoActivity mActivity;
    private Globals mGlobals;

    private RecyclerView mRvAtributos;
    private NpsAtributosAdapter mAdapter;
    private Button mBtnAvancar;

    public NpsAvaliacaoFragment() {
    }

    /**
     * The boolean is boxed and stored with putSerializable; onCreate reads it with getBoolean,
     * defaulting to false.
     */
    public static NpsAvaliacaoFragment newInstance(NpsAvaliacoesPendentesEntity.Avaliacao atendimento, NpsAvaliacaoEntity.Data avaliacao, boolean enviarAvaliacao) {
        NpsAvaliacaoFragment fragment = new NpsAvaliacaoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, avaliacao);
        args.putSerializable(ARG_PARAM2, atendimento);
        args.putSerializable(ARG_PARAM3, enviarAvaliacao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAvaliacao = (NpsAvaliacaoEntity.Data) getArguments().getSerializable(ARG_PARAM1);
            // Sorts the deserialized list in place before the adapter receives it, so the rows
            // appear in screenOrder order.
            sort(mAvaliacao.attrs);
            mAtendimento = (NpsAvaliacoesPendentesEntity.Avaliacao) getArguments().getSerializable(ARG_PARAM2);
            mEnviarAvaliacao = getArguments().getBoolean(ARG_PARAM3 , false);
        }
    }

    /**
     * Sorts ascending by screenOrder, e.g. orders 3, 1, 2 become 1, 2, 3. Ties return 0 and
     * Collections.sort is stable, so equal orders keep their incoming order. Null or empty lists
     * are left untouched.
     */
    private void sort(List<FormularioDinamicoEntity.Data.attrs> lista){
        if (lista != null && lista.size()>0)
            Collections.sort(lista, new Comparator<FormularioDinamicoEntity.Data.attrs>() {
                @Override
                public int compare(FormularioDinamicoEntity.Data.attrs lhs, FormularioDinamicoEntity.Data.attrs rhs) {
                    if(lhs.screenOrder > rhs.screenOrder){
                        return 1;
                    }else if(lhs.screenOrder < rhs.screenOrder){
                        return -1;
                    }else{
                        return 0;
                    }
                }
            });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nps_avaliacao, container, false);

        // The host must be NpsAvaliacaoActivity, or this cast throws ClassCastException; the
        // application context is likewise cast to Globals.
        mActivity = (NpsAvaliacaoActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        init(view);
        return view;
    }

    private void init(final View view) {
        // With no form data nothing is bound, so mBtnAvancar and mAdapter stay null.
        if(mAvaliacao != null){
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(mAvaliacao.title);

            TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            tvSubTitle.setText(mAvaliacao.subTitle);

            TextView tvSectionName = (TextView) view.findViewById(R.id.tv_section_name);
            tvSectionName.setText(mAvaliacao.sectionName);

            mBtnAvancar = (Button) view.findViewById(R.id.btn_avancar);
            // Telemedicine pages get a fixed label here; loadView may later replace it with the
            // send label.
            if(mActivity.mTelemedicina) mBtnAvancar.setText("Avaliar");
            mBtnAvancar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Advances only when every required attribute is answered; otherwise it warns
                    // that all fields must be filled.
                    if(isButtonEnable()){
                        mActivity.moveNextViewPager();
                    }else new ShowWarningMessage(mActivity, getString(R.string.por_favor_preencha_todos_campos));
                }
            });

            // The header card is shown only when the form asks for it. Without an appointment, the
            // details area rl_card is hidden but the card itself stays visible for the status
            // button.
            if(mAvaliacao.exibeHeader){
                CardView cardView = (CardView) view.findViewById(R.id.card_view_atendimento);
                cardView.setVisibility(View.VISIBLE);

                if(mAtendimento != null){
                    TokenOdontoPendenteEntity.setNomeValor((TextView) view.findViewById(R.id.lbl_local), (TextView) view.findViewById(R.id.tv_local), mAtendimento.local);
                    TokenOdontoPendenteEntity.setNomeValor((TextView) view.findViewById(R.id.lbl_profissional), (TextView) view.findViewById(R.id.tv_profissional), mAtendimento.profissional);
                    TokenOdontoPendenteEntity.setNomeValor((TextView) view.findViewById(R.id.lbl_dt_atendimento), (TextView) view.findViewById(R.id.tv_dt_atendimento), mAtendimento.dtAtendimento);
                }else{
                    RelativeLayout rlCard = (RelativeLayout) view.findViewById(R.id.rl_card);
                    rlCard.setVisibility(View.GONE);
                }

                Button btnStatus = (Button) view.findViewById(R.id.btn_status);
                if(mAtendimento != null && mAtendimento.status != null){
                    // A non-empty status value is parsed with Color.parseColor (for example a
                    // #RRGGBB string), and an unparseable value throws IllegalArgumentException.
                    // An empty value falls back to the grey background color.
                    Globals.setColorView(getContext(), btnStatus, !TextUtils.isEmpty(mAtendimento.status.valor) ? Color.parseColor(mAtendimento.status.valor) : getResources().getColor(R.color.background_color_grey), R.drawable.background_button_green);
                    btnStatus.setText(mAtendimento.status.nome);
                    btnStatus.setVisibility(View.VISIBLE);
                }else{
                    btnStatus.setVisibility(View.GONE);
                }
            }else{
                CardView cardView = (CardView) view.findViewById(R.id.card_view_atendimento);
                cardView.setVisibility(View.GONE);
            }

            // The adapter works on the same sorted list; isButtonEnable and salvarDados read the
            // user's choices back through mAdapter.getData().
            mAdapter = new NpsAtributosAdapter(getActivity(), mAvaliacao.attrs, this);

            mRvAtributos = (RecyclerView) view.findViewById(R.id.rv_atributos);
            mRvAtributos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRvAtributos.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick() {
    }

    /**
     * Builds one request entry per answer. For components 24 and 25 each checked option yields an
     * entry with an empty value and the option id. For example, options 7 and 9 both checked give
     * two entries. Component 2 yields one entry with attrValue and an empty option id, and other
     * components add nothing. The result is always false.
     */
    @Override
    public boolean salvarDados(boolean salvarApenas) {
        List<NpsPostAvaliacaoEntity.Request.Atributo> atributos = new ArrayList<>();
        for (FormularioDinamicoEntity.Data.attrs attr : mAdapter.getData()) {
            if(attr.screenComp == 24 || attr.screenComp == 25){
                for (FormularioDinamicoEntity.Data.attrs.options option : attr.options) {
                    if(option.optionChecked) atributos.add(new NpsPostAvaliacaoEntity.Request.Atributo(attr.attrCode, attr.attrId, "", String.valueOf(option.optionId)));
                }
            }else if(attr.screenComp == 2){
                atributos.add(new NpsPostAvaliacaoEntity.Request.Atributo(attr.attrCode, attr.attrId, attr.attrValue, ""));
            }
        }
        mActivity.salvaPagina(atributos);

        // Sending happens only after salvaPagina, so the request the activity returns already
        // includes this page.
        if(!salvarApenas) enviaAvaliacao(mActivity.getRequestAvaliacao());

        return false;
    }

    /**
     * A null request sends nothing. Otherwise progress is shown and the outcome is handled per
     * result code.
     */
    private void enviaAvaliacao(final NpsPostAvaliacaoEntity.Request requestAvaliacao){
        if(requestAvaliacao != null){
            mActivity.showProgress();
            mGlobals.mSyncService.postNpsAvaliacao(Globals.hashLogin, requestAvaliacao, new Callback<NpsPostAvaliacaoEntity.Response>() {
                @Override
                public void success(NpsPostAvaliacaoEntity.Response response, Response response2) {
                    if(response != null){
                        switch (response.Result){
                            case Globals.RESULT_SUCCESS:
                                // On success a telemedicine evaluation shows a dialog with id 0,
                                // which onShowWarningMessage turns into navigation to
                                // TelemedicinaActivity; other evaluations simply go back.
                                if(mActivity.mTelemedicina){
                                    Globals.logEventAnalyticsSucess(getString(R.string.analytics_atendimento_tele_avaliou), true, mActivity);
                                    new ShowWarningMessage(mActivity, getString(R.string.avaliacao_nps_sucesso), 0, NpsAvaliacaoFragment.this);
                                }else{
                                    Globals.logEventAnalyticsSucess(getString(R.string.analytics_atendimento_odonto_avaliou), true, mActivity);
                                    mActivity.onBackPressed();
                                }
                                break;
                            case Globals.RESULT_TOKEN_INVALID:
                                // Login token must be refreshed before retrying
                                mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                    @Override
                                    public void success() {
                                        // Resends the same request object after the refresh, which
                                        // shows progress again. The cycle repeats for each
                                        // invalid-token reply.
                                        enviaAvaliacao(requestAvaliacao);
                                    }
                                });
                                break;
                            // On any other result code the error is logged and progress is hidden.
                            // Telemedicine shows a generic error dialog with id 1, which leaves
                            // the user on the page; otherwise the server's Message is shown.
                            default:
                                if(mActivity.mTelemedicina)Globals.logEventAnalyticsError(getString(R.string.analytics_atendimento_tele_avaliou), mActivity);
                                else Globals.logEventAnalyticsError(getString(R.string.analytics_atendimento_odonto_avaliou), mActivity);
                                mActivity.hideProgress();
                                if(mActivity.mTelemedicina) new ShowWarningMessage(mActivity, getString(R.string.avaliacao_nps_erro), 1, NpsAvaliacaoFragment.this);
                                else new ShowWarningMessage(mActivity, response.Message);
                                break;
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or HTTP failures hide progress and let Globals turn the
                    // RetrofitError into a message.
                    mActivity.hideProgress();
                    mGlobals.showMessageService(mActivity, error);
                }
            });
        }
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public void loadView() {
        if(mEnviarAvaliacao) mBtnAvancar.setText(getString(R.string.enviar_avaliacao));
    }

    /**
     * Only attributes with attrReq == 1 are checked. Components 24 and 25 need at least one
     * checked option, and component 2 needs a non-empty attrValue. For example, a required
     * component 2 with an empty value blocks the button even if every choice is answered. Without
     * an adapter the result is false.
     */
    private boolean isButtonEnable() {
        if(mAdapter != null){
            for (FormularioDinamicoEntity.Data.attrs attr : mAdapter.getData()) {
                if(attr.attrReq == 1){
                    if(attr.screenComp == 24 || attr.screenComp == 25){
                        boolean selected = false;
                        for (FormularioDinamicoEntity.Data.attrs.options option : attr.options) {
                            if(option.optionChecked) selected = true;
                        }
                        if(!selected)return false;
                    }
                    if(attr.screenComp == 2){
                        if(TextUtils.isEmpty(attr.attrValue)) return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Id 0 comes from telemedicine success: it starts TelemedicinaActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this activity. Id 1 comes from the telemedicine error
     * and keeps the user here. Any other id goes back and finishes.
     */
    @Override
    public void onShowWarningMessage(int id, Object object) {
        if(mActivity != null){
            switch (id){
                case 0:
                    Intent intent = new Intent(mActivity, TelemedicinaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mActivity.finish();
                    break;
                case 1:
                    break;
                default:
                    mActivity.onBackPressed();
                    mActivity.finish();
                    break;
            }
        }
    }

    /**
     * Copy and share actions from the warning dialog are ignored on this page.
     */
    @Override
    public void onShowWarningCopy(int i, Object o) {

    }

    @Override
    public void onShowWarningShare(int i, Object o) {

    }
}
