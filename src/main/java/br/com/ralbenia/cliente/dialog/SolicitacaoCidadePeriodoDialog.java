/*
 * Runs a two-step request form inside one dialog: the user first picks a city from a filter list,
 * then a time-of-day period, and the result goes as a SolicitacaoConsultaEntity.Request to the
 * ICriarSolicitacao passed through newInstance. Tapping the city field opens a
 * FiltrosDialogFragment backed by an AbstractFiltroAdapter over listaCidades. The picked item
 * comes back through onClick, which stores it as tags on the field's EditText. The next button
 * reads those tags and swaps the city panel for the period panel. The period adapter reports taps
 * to onClick(SolicitacaoPeriodoEntity), which keeps the current period for the request button.
 */
package br.com.ralbenia.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.adapter.SolicitacaoPeriodoAdapter;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoPeriodoEntity;
import br.com.ralbenia.cliente.fragment.SolicitacaoConsultaSolicitarFragment;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class SolicitacaoCidadePeriodoDialog extends DialogFragment implements IAbstractFiltroCaller, SolicitacaoPeriodoAdapter.IPeriodoCaller {

    public interface iResponse {
        void resposta(boolean aprovado);
    }

    /**
     * Same value the city adapter is built with, and the value onClick checks before filling the
     * city field.
     */
    public static final int TAG_CIDADES = 2;

    /**
     * Period ids, written into request.periodoDesejado.
     */
    public static final int PERIODO_QUALQUER_PRIODO = 1;
    public static final int PERIODO_DE_MANHA = 2;
    public static final int PERIODO_A_TARDE = 3;
    public static final int PERIODO_A_NOITE = 4;


    private  iResponse iResponse;
    private RecyclerView mRecyclerView;
    private SolicitacaoPeriodoAdapter mSolicitacaoPeriodoAdapter;

    public EditTextCustom mCidade;

    public AbstractFiltroAdapter mAdapterCidade;

    /**
     * Created with the fragment; onCreateView hands this same list object to the city adapter, and
     * setListCidades appends into it.
     */
    private List<GuiaMedicoEntity.Data> listaCidades = new ArrayList<>();

    private SolicitacaoConsultaSolicitarFragment.ICriarSolicitacao iCriarSolicitacao;

    /**
     * Current period choice; onCreateView sets the default and the period adapter callback
     * replaces it.
     */
    private SolicitacaoPeriodoEntity solicitacaoPeriodoEntity = null;

    /**
     * Kept so onClick can close the filter list once an item is chosen.
     */
    private FiltrosDialogFragment mFiltrosFragment;


    public static SolicitacaoCidadePeriodoDialog newInstance(SolicitacaoConsultaSolicitarFragment.ICriarSolicitacao iCriarSolicitacao) {

        SolicitacaoCidadePeriodoDialog solicitacaoCidadePeriodoDialog = new SolicitacaoCidadePeriodoDialog();

        Bundle args = new Bundle();
        args.putParcelable("iCriarSolicitacao",iCriarSolicitacao);
        solicitacaoCidadePeriodoDialog.setArguments(args);

        return solicitacaoCidadePeriodoDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view =inflater.inflate(R.layout.fragment_dialog_solicitacao_cidade_periodo, container, false);

        // The adapter is stored in mAdapterCidade and also attached as a tag to the field, where
        // the click listeners read it back.
        mCidade = createEditFiltro(view, R.id.edt_cidade, mAdapterCidade = new AbstractFiltroAdapter(getActivity(), listaCidades, TAG_CIDADES, getString(R.string.selecione_cidade), this));

        mRecyclerView = view.findViewById(R.id.rv_periodos);

        List<SolicitacaoPeriodoEntity> mList = new ArrayList<>();

        // List order fixes the positions shown in the two-column grid: morning 0, afternoon 1,
        // night 2, any period 3.
        mList.add(new SolicitacaoPeriodoEntity(PERIODO_DE_MANHA,    getString(R.string.periodo_de_manha)));
        mList.add(new SolicitacaoPeriodoEntity(PERIODO_A_TARDE,     getString(R.string.periodo_a_tarde)));
        mList.add(new SolicitacaoPeriodoEntity(PERIODO_A_NOITE,     getString(R.string.periodo_a_noite)));
        mList.add(new SolicitacaoPeriodoEntity(PERIODO_QUALQUER_PRIODO, getString(R.string.periodo_qualquer_periodo)));

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mSolicitacaoPeriodoAdapter = new SolicitacaoPeriodoAdapter(getActivity(), mList, this);
        // Index 3 is "any period", checked and chosen until the user taps another period.
        mSolicitacaoPeriodoAdapter.setCheckedPosition(3);
        solicitacaoPeriodoEntity = mList.get(3);
        mRecyclerView.setAdapter(mSolicitacaoPeriodoAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);


        view.findViewById(R.id.tv_cancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_cancelar_periodo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.button_proximo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected city lives only in the tag that setFiltro writes; a missing tag or
                // a blank name keeps the user on the city step.
                GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);

                if(data != null && data.nome != null && !data.nome.isEmpty()) {
                    TextViewCustom tvCidade = view.findViewById(R.id.tv_cidade);
                    tvCidade.setText(data.nome);

                    // Reveals the period step and hides the city step in place rather than opening
                    // another dialog.
                    view.findViewById(R.id.cl_periodo).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.cl_cidade).setVisibility(View.GONE);
                }
                else {
                    // Requires the host activity to be a ProgressAppCompatActivity, or the cast
                    // throws ClassCastException.
                    new ShowWarningMessage((ProgressAppCompatActivity)getActivity(), getResources().getString(R.string.necessario_selecionar_cidade));
                }
            }
        });

        view.findViewById(R.id.button_solicitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);

                SolicitacaoConsultaEntity.Request request = new SolicitacaoConsultaEntity.Request();

                // Expects the city step to have stored a city whose id is a decimal integer, for
                // example "42" becomes 42; Integer.parseInt throws NumberFormatException for
                // anything else.
                request.codigoCidade = Integer.parseInt(data.id);
                request.nomeCidade = data.nome;
                request.periodoDesejado = solicitacaoPeriodoEntity.id;

                // The dialog does not dismiss itself here; closing it is left to the receiver.
                iCriarSolicitacao.onCriarSolicitacao(request);
            }
        });

        // Read after the listeners are built, which is enough because they only use the field when
        // clicked.
        Bundle args = getArguments();
        if (args != null) {
            iCriarSolicitacao = args.getParcelable("iCriarSolicitacao");
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));

    }

    @Override
    public void onResume() {
        super.onResume();

        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Width is 90% of the visible frame width, truncated, so 1080 pixels gives 972; height
        // follows the content and the window is centred.
        window.setLayout((int) (displayRectangle.width() * 0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public void setCaller(iResponse caller) {
        this.iResponse = caller;
    }

    /**
     * An entity with an empty or null name counts as no current selection. Nothing opens when
     * there is no adapter or it has no rows, so an empty city list leaves the field inert.
     */
    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String titulo, GuiaMedicoEntity.Data absFiltroEntity, String pesquisa) {

        if (absFiltroEntity  != null ) {
            if (TextUtils.isEmpty(absFiltroEntity.nome))
                absFiltroEntity = null;
        }

        if (adapter == null || adapter.getCount() == 0)
            return;

        // A new filter dialog is created on each click and remembered in mFiltrosFragment,
        // replacing any earlier reference.
        mFiltrosFragment = new FiltrosDialogFragment();
        mFiltrosFragment.mAdapter = adapter;
        mFiltrosFragment.mFiltro = pesquisa;
        mFiltrosFragment.mTituloNome = titulo;
        mFiltrosFragment.mAbsFiltroEntity = absFiltroEntity;
        mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
    }

    public EditTextCustom createEditFiltro(View view, int id, AbstractFiltroAdapter mAdapter) {

        EditTextCustom mEdt = (EditTextCustom)view.findViewById(id);
        // Typing is turned off so the field acts only as a button that opens the filter list.
        mEdt.setDown();
        mEdt.setEnable(false);

        mEdt.setClickable(true);

        // The adapter is tagged on both views because each click listener reads it from the view
        // that was clicked.
        mEdt.getDown().setTag(R.id.tag_guia_adapter, mAdapter);
        mEdt.getEditText().setTag(R.id.tag_guia_adapter, mAdapter);

        mEdt.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractFiltroAdapter abstractFiltroAdapter = (AbstractFiltroAdapter)v.getTag(R.id.tag_guia_adapter);
                if (abstractFiltroAdapter != null)
                    openFiltrosDialogFragment(abstractFiltroAdapter, abstractFiltroAdapter.getTitulo(), (GuiaMedicoEntity.Data)v.getTag(R.id.tag_abs_filtro), (String)v.getTag(R.id.tag_search_filtro));
            }
        });

        // setFiltro writes the selection and search tags only on the EditText, so a click on this
        // view passes null for both.
        mEdt.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractFiltroAdapter abstractFiltroAdapter = (AbstractFiltroAdapter)v.getTag(R.id.tag_guia_adapter);
                if (abstractFiltroAdapter != null)
                    openFiltrosDialogFragment(abstractFiltroAdapter, abstractFiltroAdapter.getTitulo(), (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro), (String) v.getTag(R.id.tag_search_filtro));
            }
        });

        return mEdt;
    }

    /**
     * Keeps the displayed text and the tags in step: a null entity clears the text and both tags,
     * which the next button then treats as no city chosen.
     */
    public void setFiltro(EditTextCustom mEdt, GuiaMedicoEntity.Data absFiltroEntity, String filtro) {
        if (absFiltroEntity != null) {
            mEdt.setText(absFiltroEntity.nome);
            mEdt.getEditText().setTag(R.id.tag_abs_filtro, absFiltroEntity);
            mEdt.getEditText().setTag(R.id.tag_search_filtro, filtro);
        }
        else {
            mEdt.setText("");
            mEdt.getEditText().setTag(R.id.tag_abs_filtro, null);
            mEdt.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> list, String pesquisa, int position) {

    }

    @Override
    public void onClick(GuiaMedicoEntity.Data item, String pesquisa, int position) {
        // 2 equals TAG_CIDADES; only that value fills the city field, while every call still
        // closes an open filter list.
        if(position == 2)
            setFiltro(this.mCidade, item, pesquisa);

        if (mFiltrosFragment != null) mFiltrosFragment.dismiss();
    }

    /**
     * Appends without clearing, so calling it twice repeats the cities.
     */
    public void setListCidades(List<GuiaMedicoEntity.Data> listCidades) {
        listaCidades.addAll(listCidades);
    }

    /**
     * Called by the period adapter on each tap; the last tapped period is the one the request
     * sends.
     */
    @Override
    public void onClick(SolicitacaoPeriodoEntity periodo) {
        this.solicitacaoPeriodoEntity = periodo;
    }
}
