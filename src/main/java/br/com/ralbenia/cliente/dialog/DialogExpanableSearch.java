/*
 * Bottom sheet that lists groups of GuiaMedicoEntity.Data items with live text filtering, an
 * optional fixed option above the list, and an optional preselected item. The newInstance
 * overloads put the caller, the groups, and an optional title, fixed-option texts, mode number and
 * selected item into the arguments. onCreateView reads these back, marks the selected item, builds
 * the header and search bar, and binds ExpanableSearchRecyclerViewAdapter, which calls back
 * onClick and setResultados. While there are no groups, a shimmer placeholder shows until setData
 * supplies them. Picking an item or the fixed option notifies IDialogSearchCaller and closes the
 * sheet.
 */
package br.com.ralbenia.cliente.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.ExpanableSearchRecyclerViewAdapter;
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

public class DialogExpanableSearch extends BottomSheetDialogFragment implements ExpanableSearchRecyclerViewAdapter.ISearchCaller {

    private EditTextClear mEdtSearch;
    private ShimmerRecyclerViewX mRvSearch;
    private Globals mGlobals;
    private ExpanableSearchRecyclerViewAdapter mAdapter;
    /**
     * Groups read from the arguments; setData passes a new list to the adapter without replacing
     * this field, so showShimmerAdapter keeps checking the original list.
     */
    private List<DialogExpandableEntity> mListSearch;
    private IDialogSearchCaller mCaller;
    private TextViewCustom mTvTitulo;
    private TextViewCustom mTvResultado;
    private LinearLayout mLlSearch;
    private ImageView mImgSearch;
    /**
     * Its id decides which item gets selecionado = true; when it is null, no item is marked.
     */
    private GuiaMedicoEntity.Data mItemSelecionado;
    /**
     * Mode number from the arguments; it is 0 when the chosen overload stores none. It is read
     * back through getOpcao.
     */
    private int mOpcao;

    /**
     * Minimal overload with no title, mode or fixed option, so the layout's default title stays
     * and mOpcao reads 0. The list is cast to ArrayList, so any other non-null List type throws
     * ClassCastException.
     */
    public static DialogExpanableSearch newInstance(List<DialogExpandableEntity> list, IDialogSearchCaller caller) {
        DialogExpanableSearch expanableSearchDialog = new DialogExpanableSearch();
        Bundle bundle = new Bundle();
        bundle.putSerializable("caller", caller);
        bundle.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) list);
        expanableSearchDialog.setArguments(bundle);
        return expanableSearchDialog;
    }

    public static DialogExpanableSearch newInstance(int opcao, String title, List<DialogExpandableEntity> list, IDialogSearchCaller caller) {
        DialogExpanableSearch expanableSearchDialog = new DialogExpanableSearch();
        Bundle bundle = new Bundle();
        bundle.putInt("opcao", opcao);
        bundle.putString("titulo", title);
        bundle.putSerializable("caller", caller);
        bundle.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) list);
        bundle.putSerializable("itemSelecionado", null);
        expanableSearchDialog.setArguments(bundle);
        return expanableSearchDialog;
    }

    /**
     * Adds a fixed option: tituloOpcaoFixa is its heading, and descricaoOpcaoFixa is the clickable
     * text later passed to onClickOpFixa.
     */
    public static DialogExpanableSearch newInstance(int opcao, String title, String tituloOpcaoFixa, String descricaoOpcaoFixa, List<DialogExpandableEntity> list, IDialogSearchCaller caller) {
        DialogExpanableSearch expanableSearchDialog = new DialogExpanableSearch();
        Bundle bundle = new Bundle();
        bundle.putInt("opcao", opcao);
        bundle.putString("titulo", title);
        bundle.putString("tituloOpcaoFixa", tituloOpcaoFixa);
        bundle.putString("opcaoFixa", descricaoOpcaoFixa);
        bundle.putSerializable("caller", caller);
        bundle.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) list);
        bundle.putSerializable("itemSelecionado", null);
        expanableSearchDialog.setArguments(bundle);
        return expanableSearchDialog;
    }

    /**
     * Preselected-item variant; it always stores an empty heading, so the heading view gets hidden
     * and only descricaoOpcaoFixa shows.
     */
    public static DialogExpanableSearch newInstance(int opcao, String title, String descricaoOpcaoFixa, GuiaMedicoEntity.Data itemSelecionado, List<DialogExpandableEntity> list, IDialogSearchCaller caller) {
        DialogExpanableSearch expanableSearchDialog = new DialogExpanableSearch();
        Bundle bundle = new Bundle();
        bundle.putInt("opcao", opcao);
        bundle.putString("titulo", title);
        bundle.putString("tituloOpcaoFixa", "");
        bundle.putString("opcaoFixa", descricaoOpcaoFixa);
        bundle.putSerializable("caller", caller);
        bundle.putParcelableArrayList("listSearch", (ArrayList<? extends Parcelable>) list);
        bundle.putSerializable("itemSelecionado", itemSelecionado);
        expanableSearchDialog.setArguments(bundle);
        return expanableSearchDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme; setStyle has to run before the dialog is created, which
        // is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_search, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();

        mCaller = (IDialogSearchCaller) getArguments().getSerializable("caller");

        mListSearch = getArguments().getParcelableArrayList("listSearch");

        mOpcao = getArguments().getInt("opcao");

        mItemSelecionado = (GuiaMedicoEntity.Data) getArguments().getSerializable("itemSelecionado");

        // Marking happens before the adapter is built, so the first render already shows the
        // selected item.
        setItemSelecionado(mListSearch);

        mTvTitulo = view.findViewById(R.id.tv_titulo);
        String titulo = getArguments().getString("titulo");
        if (!TextUtils.isEmpty(titulo)) {
            mTvTitulo.setText(titulo);
        }

        String tituloOpcaoFixa = getArguments().getString("tituloOpcaoFixa");
        String opcaoFixa = getArguments().getString("opcaoFixa");

        // The fixed-option row appears if either text is non-empty; when only the description is
        // given, the heading view is set to GONE.
        if (!TextUtils.isEmpty(tituloOpcaoFixa) || !TextUtils.isEmpty(opcaoFixa)) {
            view.findViewById(R.id.rl_opcao_fixa).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tituloOpcaoFixa))
                ((TextViewCustom) view.findViewById(R.id.tv_titulo_opcao_fixa)).setText(tituloOpcaoFixa);
            else
                ((TextViewCustom) view.findViewById(R.id.tv_titulo_opcao_fixa)).setVisibility(View.GONE);
            ((TextViewCustom) view.findViewById(R.id.tv_opcao_fixa)).setText(opcaoFixa);
            ((TextViewCustom) view.findViewById(R.id.tv_opcao_fixa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no caller, a tap does nothing and the sheet stays open.
                    if (mCaller != null) {
                        mCaller.onClickOpFixa(((TextViewCustom) view).getText().toString());
                        dismiss();
                    }
                }
            });
        }

        mLlSearch = view.findViewById(R.id.ll_search);
        // The search bar starts GONE; the icon's listener slides it in only when it is INVISIBLE,
        // a state the clear action sets.
        mLlSearch.setVisibility(View.GONE);

        mTvResultado = view.findViewById(R.id.tv_resultado);

        mEdtSearch = view.findViewById(R.id.edt_search);
        setAddTextChangedListener(mEdtSearch);
        mEdtSearch.setDrawableClickListener(new DrawableClickListener() {

            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT: {
                        {
                            // Index 2 is the right drawable in left, top, right, bottom order;
                            // without it the tap is ignored.
                            if (mEdtSearch.getCompoundDrawables()[2] != null) {

                                // A tap while the field has text resets the filter and clears the
                                // field. A tap on an empty field collapses the bar back to the
                                // icon and title. The keyboard is hidden either way.
                                if (!TextUtils.isEmpty(mEdtSearch.getText().toString())) {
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

                        }

                        break;
                    }
                    default:
                        break;
                }
            }
        });

        mImgSearch = view.findViewById(R.id.img_search);
        mImgSearch.setVisibility(View.GONE);

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an INVISIBLE bar slides in; a GONE or already VISIBLE bar is left as it is.
                if (mLlSearch.getVisibility() == View.INVISIBLE) {
                    slideFromRightToLeft(mLlSearch);
                }
            }
        });

        mRvSearch = view.findViewById(R.id.rv_search);
        mRvSearch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvSearch.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // A null list is swapped for an empty one so the adapter never gets null.
        mAdapter = new ExpanableSearchRecyclerViewAdapter(getActivity(), mListSearch == null ? new ArrayList<DialogExpandableEntity>() : mListSearch, this);
        mRvSearch.setAdapter(mAdapter);

        // Shows placeholder rows when no groups were passed.
        showShimmerAdapter();

        return view;
    }

    /**
     * Every change to the text is sent straight to the adapter's filter; the other two watcher
     * methods do nothing.
     */
    private void setAddTextChangedListener(EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter your list from your input
                mAdapter.getFilter().filter(s);
            }


            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

    }

    private void slideFromRightToLeft(View view) {
        // The view starts one width to the right and moves into place in 100 ms; for example, a
        // 400 px bar starts offset by 400. setFillAfter keeps the end position.
        TranslateAnimation animate = new TranslateAnimation(view.getWidth(), 0, 0, 0);
        animate.setDuration(100);
        animate.setFillAfter(true);
        view.startAnimation(animate);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility switches only when the animation ends, so the title and icon stay
                // shown until the bar has slid in.
                view.setVisibility(View.VISIBLE);
                mEdtSearch.setVisibility(View.VISIBLE);
                mTvResultado.setVisibility(View.VISIBLE);
                mTvTitulo.setVisibility(View.GONE);
                mImgSearch.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Adapter callback for a tapped item: it goes to the caller, then the sheet closes. Without a
     * caller, nothing happens.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data item) {
        if (mCaller != null) {
            mCaller.onClick(item);
            dismiss();
        }
    }

    /**
     * Adapter callback with the filtered count; isAdded guards getString, which needs an attached
     * context. For example, 1 uses R.string.resultado and 3 uses R.string.resultados.
     */
    @Override
    public void setResultados(int total) {
        if (isAdded()) {
            if (mTvResultado != null)
                mTvResultado.setText(total + " " + getString(total == 1 ? R.string.resultado : R.string.resultados));
        }
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {

        show(fragmentManager, tag);
    }

    /**
     * Shows placeholders when the list is null or empty, and hides them otherwise.
     */
    public void showShimmerAdapter() {
        if (mListSearch != null && mListSearch.size() > 0) {
            mRvSearch.hideShimmerAdapter();
        } else {
            mRvSearch.showShimmerAdapter();
        }
    }

    /**
     * Ignored if called before onCreateView has built the adapter. Otherwise it marks the selected
     * item in the new list, hands the list to the adapter and hides the placeholder.
     */
    public void setData(List<DialogExpandableEntity> list) {
        if (mAdapter != null) {
            setItemSelecionado(list);
            mAdapter.setData(list);
            mRvSearch.hideShimmerAdapter();
        }
    }

    /**
     * Clears every item's selecionado flag, then sets it only where the id equals
     * mItemSelecionado.id. A null list is skipped, but each group's inner list must not be null.
     */
    private void setItemSelecionado(List<DialogExpandableEntity> list) {
        if (list == null) return;
        for (DialogExpandableEntity entity : list) {
            for (GuiaMedicoEntity.Data item : entity.list) {
                item.selecionado = false;
                if (mItemSelecionado != null && mItemSelecionado.id == item.id)
                    item.selecionado = true;
            }
        }
    }

    public int getOpcao() {
        return mOpcao;
    }

    /**
     * Extends Serializable so the caller can be stored with putSerializable in the arguments.
     */
    public interface IDialogSearchCaller extends Serializable {
        void onClick(GuiaMedicoEntity.Data localizacao);

        void onClickOpFixa(String opcao);
    }

    /**
     * One expandable section: a heading text and its items. It is Parcelable so the groups can go
     * into putParcelableArrayList; writeToParcel writes descricao, then list, in that order.
     */
    public static class DialogExpandableEntity implements Serializable, Parcelable {
        public String descricao;
        public List<GuiaMedicoEntity.Data> list;

        public DialogExpandableEntity(String descricao, List<GuiaMedicoEntity.Data> list) {
            this.descricao = descricao;
            this.list = list;
        }

        @Override
        public int describeContents() {
            // No special contents such as file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(descricao);
            dest.writeTypedList(this.list);
        }
    }
}
