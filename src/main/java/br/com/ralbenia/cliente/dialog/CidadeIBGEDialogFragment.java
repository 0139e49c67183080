/*
 * Lets the user search for and pick a city from a list filled by a remote lookup. The caller must
 * set the public mAdapter, and may set mTituloNome, before the dialog is shown, because init binds
 * the adapter to the list and reads its count. Each lookup replaces the adapter's data. Choices,
 * clearing and cancellation are all reported through mAdapter.mCaller together with the adapter's
 * mFiltro and mTag.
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
import br.com.ralbenia.cliente.entity.CidadeIBGEEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.ButtonCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CidadeIBGEDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Must be non-null before onCreateView, because init and every handler dereference it.
     */
    public AbstractFiltroAdapter mAdapter;
    /**
     * Value handed to the caller on cancel. The clear button resets it to null.
     */
    public GuiaMedicoEntity.Data mAbsFiltroEntity = null;
    public String mTituloNome;
    public String mItensSelecionados;
    public String mFiltro;

    private TextView mNomeFiltro;
    private Globals mGlobals;
    private ListView mListView;
    private ButtonCustom mButtonSelecionar;
    private EditText mSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_filtros, container, false);
        mGlobals = (Globals) getActivity().getApplicationContext();

        init(view);

        KeyboardHelper.hideKeyboard(getActivity());
        return view;
    }

    /**
     * Sends the search text plus two empty strings and the login hash. Every call starts a new
     * request, and each response replaces the list when it arrives.
     */
    public void loadCidadesIBGE(String cidade){

        mGlobals.mSyncService.getCidadesIBGE(Globals.hashLogin, cidade, "", "", new Callback<CidadeIBGEEntity>() {
            @Override
            public void success(CidadeIBGEEntity cidadeIBGEEntity, Response response) {
                // A non-success result and a success with null Data both empty the list rather
                // than keeping the previous rows.
                if(cidadeIBGEEntity.Result == Globals.RESULT_SUCCESS){
                   if(cidadeIBGEEntity.Data != null){
                       mAdapter.setData(cidadeIBGEEntity.create());
                       mAdapter.notifyDataSetChanged();
                   }else{
                       mAdapter.setData(new ArrayList<>());
                       mAdapter.notifyDataSetChanged();
                   }
                }else{
                    mAdapter.setData(new ArrayList<>());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the adapter keeps its current rows and a message is shown. The cast
                // requires the host activity to be a ProgressAppCompatActivity.
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(),error);
            }
        });
    }

    private void init(View view) {
        mSearch = (EditText)view.findViewById(R.id.search_filtro);
        // The search key triggers a lookup, and returning true consumes the action so the
        // keyboard's default handling does not run.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String txt = v.getText().toString();
                    loadCidadesIBGE(txt == null ? "" : txt);
                    return true;
                }
                return false;
            }
        });
        // Every keystroke also triggers a lookup. Typing "Rio" sends three requests, for "R", "Ri"
        // and "Rio", and pressing search afterwards sends a fourth for the same text.
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s != null ? s.toString() : "";
                loadCidadesIBGE(txt);
            }

            @Override
            public void afterTextChanged(Editable s) { }

        });


        TextView clear_filtro = (TextView) view.findViewById(R.id.clear_filtro);
        clear_filtro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which reloads the unfiltered list, and the
                // adapter's filter is also reset.
                mSearch.setText("");
                mAdapter.getFilter().filter("");
            }
        });

        ImageButton  filtroLimpar = (ImageButton) view.findViewById(R.id.abstract_filtro_limpar);
        filtroLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and the held value, then reports an empty selection. Checkbox
                // adapters have their boxes unchecked and receive onClickList with nulls, while
                // other adapters receive onClick with nulls. Because the dialog then closes
                // through dismiss rather than cancel, onCancel does not fire a second callback.
                mSearch.setText("");
                mAbsFiltroEntity = null;
                mAdapter.getFilter().filter("");
                if (mAdapter.mIsCheckBox) {
                    mAdapter.clearCheckBox();
                    mAdapter.mCaller.onClickList(null, null, mAdapter.mTag);
                }else {
                    mAdapter.mCaller.onClick(null, null, mAdapter.mTag);
                }
                dismiss();
            }
        });

        mNomeFiltro = (TextView) view.findViewById(R.id.abstract_filtro_nome);
        // Falls back to the filtros string when no title was set or the title is empty.
        mNomeFiltro.setText(!TextUtils.isEmpty(mTituloNome) ? mTituloNome : getString(R.string.filtros));

        mListView = (ListView) view.findViewById(R.id.abstract_filtro_list);

        mListView.setAdapter(mAdapter);

        mButtonSelecionar = (ButtonCustom) view.findViewById(R.id.button_selecionar);
        // The select button starts hidden. When it is visible, it passes mAdapter.getData() to the
        // caller without closing the dialog.
        mButtonSelecionar.setVisibility(View.GONE);
        mButtonSelecionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.mCaller.onClickList(mAdapter.getData(), mAdapter.mFiltro, mAdapter.mTag);
            }
        });

        // The unfiltered list is fetched only when the adapter is empty, so an adapter that
        // already holds rows shows them as they are.
        if(mAdapter.getCount() == 0){
            loadCidadesIBGE("");
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside touch reports mAbsFiltroEntity, which is null unless the caller has
        // assigned it.
        mAdapter.mCaller.onClick(mAbsFiltroEntity, mAdapter.mFiltro, mAdapter.mTag);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {

    }
}
