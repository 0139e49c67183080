/*
 * Shows a searchable bank list dialog over a BancoFiltroAdapter that the host assigns before the
 * view is created. Unlike AbstractDialogFragment, it reports through the adapter's own mCaller,
 * and it prefills the search box with mFiltro. The text watcher and the search key both filter the
 * adapter; the clear icon reports an empty selection and closes, while cancelling reports
 * mAbsFiltroEntity.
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
import br.com.ralbenia.cliente.adapter.BancoFiltroAdapter;
import br.com.ralbenia.cliente.entity.BancoEntity;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class BancoDialogFragment extends DialogFragment implements View.OnClickListener {


    private EditText mSearch;
    private ListView mListView;


    public BancoFiltroAdapter mAdapter;

    public String mFiltro;
    public String mTituloNome;

    public String mItensSelecionados;

    public BancoEntity.Data mAbsFiltroEntity = null;


    private TextView mNomeFiltro;


    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Remove a barra de título
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view =  inflater.inflate(R.layout.fragment_filtros, container, false);
        init(view);
        KeyboardHelper.hideKeyboard(getActivity());
        return view;
    }

    private void init(View view) {
        mSearch =   view.findViewById(R.id.search_filtro);


        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    String filter = view.getText().toString();
                    // The search key applies the current text to the adapter's filter as well as
                    // the watcher does.
                    mAdapter.getFilter().filter(filter == null ? "" : filter);

                    return true;
                }
                return false;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Each keystroke re-filters the adapter; a null sequence is replaced by an empty
                // string.
                mAdapter.getFilter().filter((s == null ? "" : s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView limpar = view.findViewById(R.id.clear_filtro);
        limpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear text resets the search and remembered selection but reports nothing
                // and leaves the dialog open.
                mSearch.setText("");
                mAbsFiltroEntity = null;
                mAdapter.getFilter().filter("");
            }
        });

        ImageButton abstract_filtro_limpar = view.findViewById(R.id.abstract_filtro_limpar);
        abstract_filtro_limpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setText("");
                mAbsFiltroEntity = null;
                mAdapter.getFilter().filter("");
                // A null selection and filter are reported with the adapter's tag; closing with
                // dismiss keeps onCancel from also firing.
                mAdapter.mCaller.onClick(null, null, mAdapter.mTag);

                dismiss();
            }
        });

        mNomeFiltro = view.findViewById(R.id.abstract_filtro_nome);
        mNomeFiltro.setText(TextUtils.isEmpty(mTituloNome) ? getString(R.string.filtros) : mTituloNome );

        mListView = view.findViewById(R.id.abstract_filtro_list);
        mListView.setAdapter(mAdapter);

        // Prefilling fires the text watcher, so the list opens already filtered by mFiltro.
        if (!TextUtils.isEmpty(mFiltro))
            mSearch.setText(mFiltro);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling reports the remembered entity, null unless the host set it, together with the
        // adapter's current filter text.
        mAdapter.mCaller.onClick(mAbsFiltroEntity, mAdapter.mFiltro, mAdapter.mTag);
        super.onCancel(dialog);
    }




}
