/*
 * Shows a searchable list dialog over an AbstractFiltroAdapter that the host assigns, together
 * with mCaller, mHint and mTituloNome, before the view is created, since init reads them. Typing
 * re-filters the adapter, and selections that the adapter reports through IAbstractFiltroCaller
 * are relayed to mCaller with the adapter's mEdt and mTag attached. The clear button reports an
 * empty selection and closes the dialog, while cancelling reports whatever mAbsFiltroEntity holds.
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
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustomDropDown;

import java.util.List;

public class AbstractDialogFragment extends DialogFragment implements View.OnClickListener, IAbstractFiltroCaller {

    private EditText mSearch;
    private ListView mListView;

    public IAbstractDialogFiltroCaller mCaller;
    public AbstractFiltroAdapter mAdapter;

    public String mFiltro;
    public String mTituloNome;
    public String mHint;

    public String mItensSelecionados;

    public GuiaMedicoEntity.Data mAbsFiltroEntity = null;


    private TextView mNomeFiltro;



    private Globals mGlobals;

    private ButtonCustom mButtonSelecionar;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(GuiaMedicoEntity.Data data, String filtro, int posicao) {
        // The adapter's position is dropped: the adapter's mTag is sent in the posicao slot, so
        // receivers get the tag rather than a row index.
        mCaller.onClick(mAdapter.mEdt,data, filtro, mAdapter.mTag);
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> datas, String filtro, int posicao) {
        // The whole selected list is passed on.
        mCaller.onClickList(mAdapter.mEdt, datas, filtro, mAdapter.mTag);
    }

    /**
     * Implemented by the host; edt is the field that opened the dialog, and posicao carries the
     * adapter's tag.
     */
    public interface IAbstractDialogFiltroCaller {
        void onClick(EditTextCustomDropDown edt, GuiaMedicoEntity.Data data, String filtro, int posicao);
        void onClickList(EditTextCustomDropDown edt, List<GuiaMedicoEntity.Data> data, String filtro, int posicao);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Remove a barra de título
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view =  inflater.inflate(R.layout.fragment_filtros, container, false);
        // The application context must be a Globals instance, or this cast throws
        // ClassCastException.
        mGlobals = ((Globals) getActivity().getApplicationContext());
        init(view);
        // Hides any keyboard still open when the dialog appears.
        KeyboardHelper.hideKeyboard(getActivity());
        return view;
    }

    private void init(View view) {
        mSearch =   view.findViewById(R.id.search_filtro);
        // The layout's own hint stays unless a non-empty mHint was set.
        if (mHint!= null && mHint.length()> 0) {
            mSearch.setHint(mHint);
        }

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // Returning true marks the search key as handled; filtering itself is driven by
                // the text watcher below.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    String filter = view.getText().toString();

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
                // Setting empty text already fires the watcher's filter with an empty string; the
                // explicit call repeats it.
                mSearch.setText("");
                mAdapter.getFilter().filter("");
            }
        });

        ImageButton abstract_filtro_limpar = view.findViewById(R.id.abstract_filtro_limpar);
        abstract_filtro_limpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the text and remembered selection, clears the checkboxes in multi-select
                // mode, and reports a null selection through the callback that matches the mode.
                // Closing with dismiss rather than cancel keeps onCancel from overwriting that
                // null report.
                mSearch.setText("");
                mAbsFiltroEntity = null;
                mAdapter.getFilter().filter("");

                if (mAdapter.mIsCheckBox) {
                    mAdapter.clearCheckBox();
                    mCaller.onClickList(mAdapter.mEdt, null, null, mAdapter.mTag);
                } else
                    mCaller.onClick(mAdapter.mEdt, null, null, mAdapter.mTag);

                dismiss();
            }
        });

        mNomeFiltro = view.findViewById(R.id.abstract_filtro_nome);
        // Falls back to the generic filters string when no title was given.
        mNomeFiltro.setText(TextUtils.isEmpty(mTituloNome) ? getString(R.string.filtros) : mTituloNome );

        mListView = view.findViewById(R.id.abstract_filtro_list);
        mListView.setAdapter(mAdapter);

        mButtonSelecionar = view.findViewById(R.id.button_selecionar);
        // The select button starts hidden; when visible it sends the adapter's whole data list and
        // its current filter text.
        mButtonSelecionar.setVisibility(View.GONE);
        mButtonSelecionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.onClickList(mAdapter.mEdt, mAdapter.getData(), mAdapter.mFiltro, mAdapter.mTag);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or outside taps report mAbsFiltroEntity, null unless the host set it, with the
        // adapter's filter text; the callback runs before the superclass handles the cancel.
        mCaller.onClick(mAdapter.mEdt, mAbsFiltroEntity, mAdapter.mFiltro, mAdapter.mTag);
        super.onCancel(dialog);
    }


}
