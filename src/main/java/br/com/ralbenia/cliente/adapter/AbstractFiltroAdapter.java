package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.EditTextCustomDropDown;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable list of the filter dialogs (state, city, specialty...). mData holds what is shown and
 * mClone the whole list the filter searches. A tap on a row reports it to mCaller with the filter
 * text and mTag; in check-box mode a tap only toggles the row's selecionado, and the dialog's
 * button sends the list.
 */
public class AbstractFiltroAdapter extends ArrayAdapter<String> implements Filterable {

    protected List<GuiaMedicoEntity.Data> mData;
    protected List<GuiaMedicoEntity.Data> mClone;
    protected LayoutInflater mInflater;
    public IAbstractFiltroCaller mCaller;
    public EditTextCustomDropDown mEdt;
    public String mFiltro;
    public int mTag;
    public boolean mIsCheckBox;
    private String mTitulo;

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, IAbstractFiltroCaller caller) {
        this(context, data, tag, titulo, null, caller);
    }

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, String titulo, EditTextCustomDropDown edt, IAbstractFiltroCaller caller) {
        // The superclass gets no list. getCount and getItem are overridden to read mData instead.
        super(context, R.layout.layout_list_filtros);
        mTag = tag;
        mTitulo = titulo;
        mEdt = edt;
        // The caller's own list is kept, not copied. setData and clearData change it until a
        // filter replaces mData.
        mData = data;
        mCaller = caller;
        // A copy, so a filter that replaces mData never shrinks the list being searched.
        mClone = new ArrayList<>(data);
        mInflater = LayoutInflater.from(context);
    }

    public AbstractFiltroAdapter(Context context, List<GuiaMedicoEntity.Data> data, int tag, boolean isCheckBox, IAbstractFiltroCaller caller) {
        this(context, data, tag, (String) null, caller);
        // Set after delegating, so in check-box mode the title and mEdt are always null.
        mIsCheckBox = isCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = mInflater.inflate(R.layout.layout_list_filtros, parent, false);
        // Final so the listener set on this bind acts on this row's item. Recycled views get a new
        // listener on every bind.
        final GuiaMedicoEntity.Data data = mData.get(position);

        ((TextView) convertView.findViewById(R.id.descricao)).setText(data.nome);
        CheckBox chk = convertView.findViewById(R.id.checkbox);
        chk.setVisibility(mIsCheckBox ? View.VISIBLE : View.GONE);
        chk.setChecked(data.selecionado);
        // The row takes the tap, so the check box only shows the state.
        chk.setClickable(false);

        LinearLayout container = convertView.findViewById(R.id.container_list);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsCheckBox) {
                    // Toggles the item object itself, which mData and mClone share, so the check
                    // survives filtering.
                    data.selecionado = !data.selecionado;
                    notifyDataSetChanged();
                } else {
                    // mFiltro is the text of the last filter run, or null if none has run.
                    mCaller.onClick(data, mFiltro, mTag);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position).nome;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public List<GuiaMedicoEntity.Data> getData() {
        return mData;
    }

    /**
     * Replaces the items and the filter's source; callers notify when a list is showing.
     */
    public void setData(List<GuiaMedicoEntity.Data> data) {
        // Fills whatever list mData is now. Before any filter, that is the caller's list.
        mData.clear();
        mData.addAll(data);
        mClone = new ArrayList<>(mData);
    }

    public void clearData() {
        // mClone is left intact, so the next filter brings the items back.
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * The shown item at the position, or null out of range.
     */
    public GuiaMedicoEntity.Data getItemPosition(int position) {
        // Out of range returns null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public GuiaMedicoEntity.Data getTag(int position) {
        return getItemPosition(position);
    }

    /**
     * The item whose id matches, case ignored (e.g. a state's "SP"), or null.
     */
    public GuiaMedicoEntity.Data getItemId(String id) {
        return getItemNome(1, id);
    }

    /**
     * The item whose field matches valor, case ignored: field 1 is the id, any other the name
     * (callers pass 2 to find a city or state by the name the location gives). Null when none.
     */
    public GuiaMedicoEntity.Data getItemNome(int campo, String valor) {
        for (GuiaMedicoEntity.Data item : mData) {
            if (Validacao.isEqualsIgnoreCase(campo == 1 ? item.id : item.nome, valor)) return item;
        }
        return null;
    }

    public void update(int position, boolean selecionado) {
        // The position indexes the shown, possibly filtered, list, with no range check.
        mData.get(position).selecionado = selecionado;
    }

    /**
     * Unchecks every item and shows the whole list again, dropping any filter.
     */
    public void clearCheckBox() {
        // Walking mClone unchecks the rows hidden by a filter too.
        for (GuiaMedicoEntity.Data item : mClone) item.selecionado = false;
        mData = new ArrayList<>(mClone);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // mFiltro keeps the raw text; matching uses it trimmed and lower-cased.
                mFiltro = constraint == null ? "" : constraint.toString();
                String filtro = mFiltro.toLowerCase().trim();
                List<GuiaMedicoEntity.Data> lista = new ArrayList<>();
                for (GuiaMedicoEntity.Data item : mClone) {
                    // An empty or all-blank filter keeps every item.
                    if (TextUtils.isEmpty(filtro) || Validacao.contains(item.nome, filtro)) lista.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = lista;
                results.count = lista.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // mData becomes the new result list, so a later setData fills this list and no
                // longer touches the caller's.
                mData = (List<GuiaMedicoEntity.Data>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((GuiaMedicoEntity.Data) resultValue).nome;
            }
        };
    }
}
