/*
 * Shows a searchable list of guia medico entries in a RecyclerView, grouped under section header
 * rows, and reports taps on plain rows to a caller. The constructor and setData keep mClone as an
 * unfiltered copy of the list. The Filter from getFilter searches that copy by texto and tags.
 * publishResults then rebuilds mData, inserting a header row before the first item of type 1 and
 * before the first of type 2. Binding, counting and getItensFiltrados all read mData, so they
 * follow the last published filter or setData call.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;

public class GuiaMedicoFiltroAdapter extends RecyclerView.Adapter<GuiaMedicoFiltroAdapter.MyViewHolder> implements Filterable {

    /**
     * Receives taps on rows whose titulo is false; header rows never reach it.
     */
    public IGuiaMedicoFiltroAdapterCaller mCaller;
    private Context mContext;
    /**
     * List currently displayed, header rows included; publishResults replaces it with a new list
     * rather than editing it.
     */
    protected List<GuiaMedicoEntity.GuiaMedicoList> mData;
    /**
     * Unfiltered source searched by performFiltering; a separate list object, so replacing or
     * refilling mData does not change it.
     */
    protected List<GuiaMedicoEntity.GuiaMedicoList> mClone;
    private LayoutInflater mInflater;
    /**
     * Last constraint exactly as typed (not lowercased), or null when the constraint was null.
     */
    private String mFiltro;

    public GuiaMedicoFiltroAdapter(Context context, List<GuiaMedicoEntity.GuiaMedicoList> data, IGuiaMedicoFiltroAdapterCaller caller) {
        this.mData = data;
        // The cast requires the caller's list to be an ArrayList. clone copies the list but not
        // its items, so both lists share the same entry objects.
        this.mClone = (List<GuiaMedicoEntity.GuiaMedicoList>) ((ArrayList<GuiaMedicoEntity.GuiaMedicoList>) data).clone();
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This custom ViewHolder defines the items that are displayed in each object in the list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout clAutocomplete;
        public TextView titulo;
        public TextView texto;
        public View linha;

        /**
         * Creates a new custom view holder to hold the view to display in the RecyclerView.
         *
         * @param itemView The view inflated in onCreateViewHolder
         */
        public MyViewHolder(final View itemView) {

            super(itemView);

            this.clAutocomplete = (LinearLayout) itemView.findViewById(R.id.cl_autocomplete);
            this.titulo = (TextView) itemView.findViewById(R.id.titulo);
            this.texto = (TextView) itemView.findViewById(R.id.texto);
            this.linha = itemView.findViewById(R.id.linha);
        }

        @Override
        public void onClick(View v) {
            if (mCaller != null) {
                // Header rows are skipped so only real entries are reported.
                GuiaMedicoEntity.GuiaMedicoList item = getItemPosition(getPosition());
                if(!item.titulo)
                    mCaller.onGuiaMedicoFiltroAdapterClick(item);
            }
        }
    }

    public interface IGuiaMedicoFiltroAdapterCaller {
        void onGuiaMedicoFiltroAdapterClick(GuiaMedicoEntity.GuiaMedicoList item);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    ArrayList<GuiaMedicoEntity.GuiaMedicoList> lista = (ArrayList<GuiaMedicoEntity.GuiaMedicoList>) results.values;
                    List<GuiaMedicoEntity.GuiaMedicoList> aux = new ArrayList<>();
                    // Each flag lets its section header be added once, just before the first
                    // matching item. Example: results [A type 2, B type 1, C type 2] become
                    // [especialidade header, A, funcionalidades header, B, C]; items of any other
                    // type are left out.
                    boolean adicionado_funcionalidade = false;
                    boolean adicionado_especialidade = false;
                    for (GuiaMedicoEntity.GuiaMedicoList modelo : lista) {
                        if (modelo.type == 1) {
                            if (!adicionado_funcionalidade) {
                                // Adding at aux.size() appends, so the header lands directly
                                // before the item being added next.
                                aux.add(aux.size(), new GuiaMedicoEntity.GuiaMedicoList(1, mContext.getString(R.string.funcionalidades), "", true));
                                adicionado_funcionalidade = true;
                            }
                            aux.add(modelo);
                        }
                        if (modelo.type == 2) {
                            if (!adicionado_especialidade) {
                                aux.add(aux.size(), new GuiaMedicoEntity.GuiaMedicoList(2, mContext.getString(R.string.especialidade), "", true));
                                adicionado_especialidade = true;
                            }
                            aux.add(modelo);
                        }
                    }
                    // Callers that kept the list from getData still hold the old list after this.
                    mData = aux;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this method on a worker thread, so mFiltro is written off the main
                // thread.
                mFiltro = constraint == null ? null : constraint.toString();
                String filterString = constraint == null ? "" : constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // A constraint that is empty or only whitespace returns the whole unfiltered list.
                if (!TextUtils.isEmpty(filterString.trim())) {
                    final ArrayList<GuiaMedicoEntity.GuiaMedicoList> lista = new ArrayList<>();
                    for (final GuiaMedicoEntity.GuiaMedicoList item : mClone) {
                        // Header rows are never matched; publishResults adds fresh headers for the
                        // sections that have results.
                        if (!item.titulo) {
                            if (Validacao.contains(item.texto, filterString)
                                    || Validacao.contains(item.tags, filterString)) {
                                lista.add(item);
                            }
                        }
                    }
                    results.values = lista;
                    results.count = lista.size();
                } else {
                    // The unfiltered list itself is passed on, not a copy; publishResults only
                    // reads it.
                    results.values = mClone;
                    results.count = mClone.size();
                }
                return results;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Used when the Filter turns a result into text; gives the entry's texto.
                return ((GuiaMedicoEntity.GuiaMedicoList) resultValue).texto;
            }
        };
    }

    @Override
    public GuiaMedicoFiltroAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_list_guia_medico, parent, false);

        return new GuiaMedicoFiltroAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final GuiaMedicoEntity.GuiaMedicoList item = mData.get(position);

        // Holders are recycled, so every optional view is hidden first and then only the ones this
        // row needs are shown again.
        holder.linha.setVisibility(View.GONE);
        holder.titulo.setVisibility(View.GONE);
        holder.texto.setVisibility(View.GONE);

        if (item.titulo) {
            holder.titulo.setText(item.texto);
            holder.titulo.setVisibility(View.VISIBLE);
            // The separator line appears above every header except one in the first position, so
            // the list does not open with a divider.
            if (position > 0)
                holder.linha.setVisibility(View.VISIBLE);
        } else {
            holder.texto.setText(item.texto);
            holder.texto.setVisibility(View.VISIBLE);
        }

        holder.clAutocomplete.setTag(item);
        // A new listener on each bind captures this row's item; header rows ignore the tap.
        holder.clAutocomplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (!item.titulo)
                    mCaller.onGuiaMedicoFiltroAdapterClick(item);

            }
        });

    }

    @Override
    public long getItemId(int position) {

        long id;
        GuiaMedicoEntity.GuiaMedicoList currentItem;

        // Gives -1 for a missing list or null entry, otherwise the position itself, so an entry's
        // id changes when filtering moves it.
        if ((mData == null) || ((currentItem = mData.get(position)) == null)) {
            id = -1;
        } else {
            id = position;
        }
        return id;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns a new list of the displayed entries without header rows, in display order.
     */
    public List<GuiaMedicoEntity.GuiaMedicoList> getItensFiltrados() {
        List<GuiaMedicoEntity.GuiaMedicoList> aux = new ArrayList<>();
        for (GuiaMedicoEntity.GuiaMedicoList item : mData) {
            if (!item.titulo)
                aux.add(item);
        }
        return aux;
    }

    public List<GuiaMedicoEntity.GuiaMedicoList> getData() {
        return mData;
    }

    /**
     * Refills mData in place and then takes a new unfiltered copy, so the next filter searches the
     * new data. The cast requires mData to be an ArrayList, which holds for lists built by
     * publishResults.
     */
    public void setData(List<GuiaMedicoEntity.GuiaMedicoList> modelList) {
        mData.clear();
        mData.addAll(modelList);
        mClone = (List<GuiaMedicoEntity.GuiaMedicoList>) ((ArrayList<GuiaMedicoEntity.GuiaMedicoList>) mData).clone();
        notifyDataSetChanged();
    }

    /**
     * This method returns the item of the list at the passed position, or null if out of range.
     */
    public GuiaMedicoEntity.GuiaMedicoList getItemPosition(int position) {

        // Out-of-range positions, including -1, give null instead of throwing.
        if ((position >= 0) && (position < mData.size())) {
            return mData.get(position);
        }
        return null;
    }
}
