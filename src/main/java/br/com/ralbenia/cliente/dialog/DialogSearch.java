/*
 * Bottom sheet that lists GuiaMedicoEntity.Data items, filters them as the user types, and reports
 * either the tapped item or a fixed option to a serializable caller before dismissing. The
 * newInstance factories pack the list, caller, title, optional fixed option and a preselected item
 * into the arguments Bundle. onCreateView reads them back, marks the item whose id matches the
 * preselected one, and wires the search box to the adapter's filter, which reports back through
 * onClick and setResultados. A list can also arrive later through setData, which hides the shimmer
 * placeholder shown while the list is empty; setData does nothing until onCreateView has built the
 * adapter.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.SearchRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.DrawableClickListener;
import br.com.ralbenia.cliente.layout.EditTextClear;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikelau.views.shimmer.ShimmerRecyclerViewX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog que exibe uma busca customizada para exibir os itens do Filtro de uma lista, notificando o IDialogSearchCaller com o item selecionado
 */

public class DialogSearch extends BottomSheetDialogFragment implements SearchRecyclerViewAdapter.ISearchCaller {
    private EditTextClear mEdtSearch;
    private ShimmerRecyclerViewX mRvSearch;
    private IDialogSearchCaller mCaller;
    private Globals mGlobals;
    private TextViewCustom mTvTitulo;
    private ImageView mImgSearch;
    private LinearLayout mLlSearch;
    private TextViewCustom mTvResultado;
    private SearchRecyclerViewAdapter mAdapter;
    /**
     * List handed to the adapter; setItemSelecionado rewrites the selecionado flag of its items in
     * place.
     */
    private List<GuiaMedicoEntity.Data> mListSearch;
    /**
     * Item to show as selected, matched by id; null when the factory passed none or did not set
     * one.
     */
    private GuiaMedicoEntity.Data mItemSelecionado;
    /**
     * Read with getInt, so it is 0 when the instance came from the two-argument factory; only
     * getOpcao exposes it.
     */
    private int mOpcao;

    /**
     * Extends Serializable because the caller travels in the arguments Bundle, so every
     * implementation must be serializable.
     */
    public interface IDialogSearchCaller extends Serializable {
        void onClick(GuiaMedicoEntity.Data item);
        void onClickOpFixa(String opcao);
    }

    /**
     * Minimal variant with no title, opcao or preselected item, so the layout's default title
     * stays. The cast requires listSearch to be an ArrayList or null; any other List type throws
     * ClassCastException here.
     */
    public static DialogSearch newInstance(List<GuiaMedicoEntity.Data> listSearch, IDialogSearchCaller caller) {
        DialogSearch fragment = new DialogSearch();
        Bundle args = new Bundle();
        args.putSerializable("caller", caller);
        args.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) listSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds an opcao and a title; itemSelecionado is stored as null, so no row starts marked.
     */
    public static DialogSearch newInstance(int opcao, String titulo, List<GuiaMedicoEntity.Data> listSearch, IDialogSearchCaller caller) {
        DialogSearch fragment = new DialogSearch();
        Bundle args = new Bundle();
        args.putInt("opcao", opcao);
        args.putString("titulo", titulo);
        args.putSerializable("caller", caller);
        args.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) listSearch);
        args.putSerializable("itemSelecionado", null);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also passes the fixed option and its heading, which makes the fixed-option row visible when
     * either string is non-empty.
     */
    public static DialogSearch newInstance(int opcao, String titulo, String tituloOpcaoFixa, String opcaoFixa, List<GuiaMedicoEntity.Data> listSearch, IDialogSearchCaller caller) {
        DialogSearch fragment = new DialogSearch();
        Bundle args = new Bundle();
        args.putInt("opcao", opcao);
        args.putString("titulo", titulo);
        args.putString("tituloOpcaoFixa", tituloOpcaoFixa);
        args.putString("opcaoFixa", opcaoFixa);
        args.putSerializable("caller", caller);
        args.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) listSearch);
        args.putSerializable("itemSelecionado", null);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes a preselected item; the fixed-option heading is forced to "", so the row shows only
     * when opcaoFixa is non-empty, and it appears without a heading.
     */
    public static DialogSearch newInstance(int opcao, String titulo, String opcaoFixa, GuiaMedicoEntity.Data itemSelecionado, List<GuiaMedicoEntity.Data> listSearch, IDialogSearchCaller caller) {
        DialogSearch fragment = new DialogSearch();
        Bundle args = new Bundle();
        args.putInt("opcao", opcao);
        args.putString("titulo", titulo);
        args.putString("tituloOpcaoFixa", "");
        args.putString("opcaoFixa", opcaoFixa);
        args.putSerializable("caller", caller);
        args.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) listSearch);
        args.putSerializable("itemSelecionado", itemSelecionado);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom sheet theme is applied here because setStyle must run before the dialog is
        // created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();
        mCaller = (IDialogSearchCaller) getArguments().getSerializable("caller");
        mListSearch = getArguments().getParcelableArrayList("listSearch");
        mOpcao = getArguments().getInt("opcao");
        mItemSelecionado = (GuiaMedicoEntity.Data) getArguments().getSerializable("itemSelecionado");

        // Flags are set before the adapter is built, so the first rows drawn already show the
        // selection.
        setItemSelecionado(mListSearch);

        mTvTitulo = view.findViewById(R.id.tv_titulo);
        String titulo = getArguments().getString("titulo");
        if (!TextUtils.isEmpty(titulo)) {
            mTvTitulo.setText(titulo);
        }
        String tituloOpcaoFixa = getArguments().getString("tituloOpcaoFixa");
        String opcaoFixa = getArguments().getString("opcaoFixa");
        // Either string alone is enough to show the row. For example, the fourth factory with
        // opcaoFixa "X" shows "X" with the heading view set to GONE.
        if (!TextUtils.isEmpty(tituloOpcaoFixa) || !TextUtils.isEmpty(opcaoFixa)) {
            view.findViewById(R.id.rl_opcao_fixa).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tituloOpcaoFixa)) {
                ((TextViewCustom) view.findViewById(R.id.tv_titulo_opcao_fixa)).setText(tituloOpcaoFixa);
            } else {
                ((TextViewCustom) view.findViewById(R.id.tv_titulo_opcao_fixa)).setVisibility(View.GONE);
            }
            ((TextViewCustom) view.findViewById(R.id.tv_opcao_fixa)).setText(opcaoFixa);
            ((TextViewCustom) view.findViewById(R.id.tv_opcao_fixa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no caller, the tap is ignored and the sheet stays open.
                    if (mCaller != null) {
                        // Sends the text displayed in the row, which is the opcaoFixa set just
                        // above.
                        mCaller.onClickOpFixa(((TextViewCustom) view).getText().toString());
                        dismiss();
                    }
                }
            });
        }

        mLlSearch = view.findViewById(R.id.ll_search);
        mTvResultado = view.findViewById(R.id.tv_resultado);

        mEdtSearch = view.findViewById(R.id.edt_search);
        setAddTextChangedListener(mEdtSearch);
        mEdtSearch.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Index 2 of getCompoundDrawables is the right drawable; the tap counts
                        // only when that icon is present.
                        if (mEdtSearch.getCompoundDrawables()[2] != null) {
                            // Tapping the icon while text is present clears the filter and the
                            // text. Tapping it on an empty field collapses the search bar and
                            // restores the title and the search icon.
                            if (!TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                                // The explicit empty filter resets the list; setText("") then
                                // fires onTextChanged, which filters with "" again.
                                mAdapter.getFilter().filter("");
                                mEdtSearch.setText("");
                            } else {
                                mLlSearch.setVisibility(View.INVISIBLE);
                                mEdtSearch.setVisibility(View.INVISIBLE);
                                mTvResultado.setVisibility(View.INVISIBLE);
                                mImgSearch.setVisibility(View.VISIBLE);
                                mTvTitulo.setVisibility(View.VISIBLE);
                            }
                            KeyboardHelper.hideKeyboardNew(getActivity(), mEdtSearch);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Although mImgSearch is assigned after the drawable listener above, that listener runs
        // only on a tap, after onCreateView has returned.
        mImgSearch = view.findViewById(R.id.img_search);
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands only from the collapsed INVISIBLE state that the clear icon sets, so
                // repeated taps don't replay the slide.
                if (mLlSearch.getVisibility() == View.INVISIBLE) {
                    slideFromRightToLeft(mLlSearch);
                }
            }
        });

        mRvSearch = view.findViewById(R.id.rv_search);
        mRvSearch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvSearch.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A null list becomes an empty adapter list, but mListSearch itself stays null.
        mAdapter = new SearchRecyclerViewAdapter(getActivity(), mListSearch == null ? new ArrayList<GuiaMedicoEntity.Data>() : mListSearch, this);
        mRvSearch.setAdapter(mAdapter);

        // Shows the shimmer placeholder when the initial list is null or empty, and the real rows
        // otherwise.
        showShimmerAdapter();

        return view;
    }

    private void setAddTextChangedListener(EditText edtPesquisa) {
        edtPesquisa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // Filters on every keystroke; the adapter reports the match count back through
                // setResultados.
                mAdapter.getFilter().filter(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Slides the view in from one width to its right, over 100 ms. setFillAfter keeps the end
     * position, and the visibility swap happens only when the animation ends.
     */
    private void slideFromRightToLeft(final View view) {
        TranslateAnimation animate = new TranslateAnimation(
                view.getWidth(),
                0,
                0,
                0);
        animate.setDuration(100);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end, the search bar, text field and result count become visible, and the
                // title and search icon leave the layout.
                view.setVisibility(View.VISIBLE);
                mEdtSearch.setVisibility(View.VISIBLE);
                mTvResultado.setVisibility(View.VISIBLE);
                mTvTitulo.setVisibility(View.GONE);
                mImgSearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(GuiaMedicoEntity.Data item) {
        // Dismisses only after the caller is notified; with no caller, the tap does nothing.
        if (mCaller != null) {
            mCaller.onClick(item);
            dismiss();
        }
    }

    @Override
    public void setResultados(int resultados) {
        // getString needs the fragment to be attached, and the count view exists only after
        // onCreateView. For example, 1 gives "1 " plus the singular string, while 0 or 5 use the
        // plural.
        if (isAdded() && mTvResultado != null) {
            mTvResultado.setText(resultados + " " + (resultados == 1 ? getString(R.string.resultado) : getString(R.string.resultados)));
        }
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    /**
     * Checks only the list read from the arguments, so it does not reflect lists passed later to
     * setData.
     */
    public void showShimmerAdapter() {
        if (mListSearch != null && mListSearch.size() > 0) {
            mRvSearch.hideShimmerAdapter();
        } else {
            mRvSearch.showShimmerAdapter();
        }
    }

    /**
     * Ignored before onCreateView because mAdapter is still null. Otherwise it marks the
     * selection, replaces the adapter data, and hides the shimmer even when the new list is empty.
     */
    public void setData(List<GuiaMedicoEntity.Data> listSearch) {
        if (mAdapter != null) {
            setItemSelecionado(listSearch);
            mAdapter.setData(listSearch);
            mRvSearch.hideShimmerAdapter();
        }
    }

    /**
     * Every item is reset to false first, so an earlier selection never lingers. Each item whose
     * id equals mItemSelecionado.id under == is marked, so duplicates of that id are all marked,
     * and a null list is skipped.
     */
    private void setItemSelecionado(List<GuiaMedicoEntity.Data> listMED) {
        if (listMED == null) {
            return;
        }
        for (GuiaMedicoEntity.Data absFiltroEntity : listMED) {
            absFiltroEntity.selecionado = false;
            if (mItemSelecionado != null && mItemSelecionado.id == absFiltroEntity.id) {
                absFiltroEntity.selecionado = true;
            }
        }
    }

    /**
     * Returns 0 when the two-argument factory was used.
     */
    public int getOpcao() {
        return mOpcao;
    }
}
