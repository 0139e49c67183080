/*
 * Dialog that lists filter options from an AbstractFiltroAdapter with a search box, in either
 * single-choice or checkbox mode. Before the view is created, the caller must set the public
 * mAdapter, and may set mFiltro, mTituloNome, mItensSelecionados and mAbsFiltroEntity, because
 * init reads them once while building the view. Typing, the search key and the clear link all run
 * the adapter's Filter. The clear button resets everything, reports null to the adapter's caller
 * and dismisses. In checkbox mode, items whose idAux appears in the semicolon list start checked,
 * and a select button sends the adapter's data. Cancelling the dialog reports mAbsFiltroEntity.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;

/**
 * Dialog que exibe o Filtro Customizado
 */

public class FiltrosDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Required: init and onCancel dereference it and its mCaller without null checks.
     */
    public AbstractFiltroAdapter mAdapter;
    /**
     * Initial search text, applied in init only when it is non-empty.
     */
    public String               mFiltro;
    private ListView            mListView;
    private EditText            mSearch;
    private TextView            mNomeFiltro;

    /**
     * Value reported to the adapter's caller on cancel; the clear button sets it to null.
     */
    public GuiaMedicoEntity.Data mAbsFiltroEntity = null;
    /**
     * Dialog heading; the filtros string is used when this is empty or null.
     */
    public String               mTituloNome;

    /**
     * Semicolon-separated idAux values to pre-check in checkbox mode, for example "3;7".
     */
    public String         mItensSelecionados;
    private ButtonCustom mButtonSelecionar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remove the title completely
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_filtros, container, false);

        init(view);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    private void init(View view) {
        mSearch = (EditText) view.findViewById(R.id.search_filtro);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key filters again with the current text, which the watcher has
                // already filtered. Returning true consumes the action; other actions fall
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String constraint = v.getText().toString();
                    mAdapter.getFilter().filter((constraint == null ? "" : constraint));
                    return true;
                }
                return false;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mAdapter.getFilter().filter((charSequence == null ? "" : charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        TextView clearFiltro = (TextView) view.findViewById(R.id.clear_filtro);
        clearFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") already triggers the watcher with empty text, so the explicit filter
                // call repeats the same reset.
                mSearch.setText("");
                mAdapter.getFilter().filter("");
            }
        });

        ImageButton limparFiltro = (ImageButton) view.findViewById(R.id.abstract_filtro_limpar);
        limparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setText("");
                mAbsFiltroEntity = null;
                mAdapter.getFilter().filter("");

                // Clearing reports null in the form the mode expects: checkbox mode clears the
                // marks and calls onClickList, and single mode calls onClick. dismiss does not run
                // onCancel, so only one report is sent.
                if(mAdapter.mIsCheckBox){
                    mAdapter.clearCheckBox();
                    mAdapter.mCaller.onClickList(null, null, mAdapter.mTag);
                } else {
                    mAdapter.mCaller.onClick(null, null, mAdapter.mTag);
                }

                dismiss();
            }
        });

        mNomeFiltro = (TextView) view.findViewById(R.id.abstract_filtro_nome);
        mNomeFiltro.setText(TextUtils.isEmpty(mTituloNome) ? getString(R.string.filtros) : mTituloNome);

        mListView = (ListView) view.findViewById(R.id.abstract_filtro_list);
        mListView.setAdapter(mAdapter);

        if(!TextUtils.isEmpty(mFiltro)){
            // Goes through the text watcher, so the list opens already filtered by mFiltro.
            mSearch.setText(mFiltro);
        }

        if(mAdapter.mIsCheckBox){
            if(mItensSelecionados != null){
                // For "3;7", this gives ["3","7"]. Each row is checked when its idAux equals one
                // of them, and the inner loop stops at the first match.
                String[] itensSelecionados = mItensSelecionados.split(";");
                GuiaMedicoEntity.Data b;
                for(int i = 0; i < mAdapter.getCount(); i++){
                    b = mAdapter.getData().get(i);
                    if(b != null){
                        boolean selecionado = false;
                        for(int j = 0; j < itensSelecionados.length && !selecionado; j++){
                            if(b.idAux.equals(itensSelecionados[j])){
                                selecionado = true;
                            }
                        }
                        // Every row is updated with true or false, so checks left over from an
                        // earlier use are cleared.
                        mAdapter.update(i, selecionado);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // With no list given, all checkboxes are cleared.
                mAdapter.clearCheckBox();
            }

            mButtonSelecionar = (ButtonCustom) view.findViewById(R.id.button_selecionar);
            mButtonSelecionar.setVisibility(View.VISIBLE);
            mButtonSelecionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button does not dismiss; it sends the whole adapter data list together
                    // with the adapter's mFiltro and mTag.
                    mAdapter.mCaller.onClickList(mAdapter.getData(), mAdapter.mFiltro, mAdapter.mTag);
                }
            });
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back press or an outside tap. It reports mAbsFiltroEntity, which stays null
        // unless it was set before showing, before the framework handles the cancel.
        mAdapter.mCaller.onClick(mAbsFiltroEntity, mAdapter.mFiltro, mAdapter.mTag);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
    }
}
