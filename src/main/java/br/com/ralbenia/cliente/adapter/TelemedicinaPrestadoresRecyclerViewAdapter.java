/*
 * Binds provider entries into rows that show the name, a CRM line and the specialty, and taps keep
 * at most one entry selected. A tap in the view holder reads the bound entry from the name view's
 * tag, clears the flag on every other entry with a different id, toggles the tapped entry, reports
 * it to the caller and then redraws the whole list. The backing list is the one handed to the
 * constructor: setData replaces its contents, setDataAdd appends a page, and binding the last
 * position asks the caller for the next page.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorEntity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TelemedicinaPrestadoresRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaPrestadoresRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor stores this reference without copying it, so setData, setDataAdd and the
     * selection flags change the caller's own list.
     */
    private List<TelemedicinaPrestadorEntity.Data> mData;
    private LayoutInflater mInflater;
    private IPrestadoresCaller mCaller;

    public TelemedicinaPrestadoresRecyclerViewAdapter(Context context, List<TelemedicinaPrestadorEntity.Data> itens, IPrestadoresCaller caller) {
        mData = itens;
        mContext = context;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_telemedicina_prestadores,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        TelemedicinaPrestadorEntity.Data data = mData.get(position);
        // The entry is stored on the name view so the click handler can find the row's data, and
        // the tag is rewritten on every bind because holders are recycled.
        holder.tv_medico.setTag(data);
        holder.tv_medico.setText(data.name);
        holder.tv_crm.setText(mContext.getString(R.string.crm) + " " + data.crm);
        holder.tv_especialidade.setText(data.specialtyName);

        // A selected row gets the primary background with white text, and the default icon is
        // tinted white so it stays visible on that background.
        if (data.selecionado) {
            holder.rl_campos.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
            holder.tv_medico.setTextColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_crm.setTextColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_especialidade.setTextColor(mContext.getResources().getColor(R.color.background_color_white));

            // When there is no photo URL, any pending Picasso request on this recycled ImageView
            // is cancelled, so an earlier row's download cannot later replace the default icon.
            if(!TextUtils.isEmpty(data.urlPhoto)) {
                // A transparent filter replaces any white tint left from an earlier bind of this
                // holder, so the tint does not show over the loaded photo.
                holder.img_foto.setColorFilter(mContext.getResources().getColor(android.R.color.transparent));
                Picasso.get().load(data.urlPhoto).placeholder(R.mipmap.ic_usuario_on).into(holder.img_foto);
            } else {
                Picasso.get().cancelRequest(holder.img_foto);
                holder.img_foto.setColorFilter(mContext.getResources().getColor(R.color.background_color_white));
                holder.img_foto.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_usuario_on));
            }
        } else {

            // Unselected rows use a white background and grey text, and their default icon is left
            // untinted.
            holder.rl_campos.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            holder.tv_medico.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
            holder.tv_crm.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
            holder.tv_especialidade.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));

            if(!TextUtils.isEmpty(data.urlPhoto)) {
                holder.img_foto.setColorFilter(mContext.getResources().getColor(android.R.color.transparent));
                Picasso.get().load(data.urlPhoto).placeholder(R.mipmap.ic_usuario_on).into(holder.img_foto);
            } else {
                Picasso.get().cancelRequest(holder.img_foto);
                holder.img_foto.setColorFilter(mContext.getResources().getColor(android.R.color.transparent));
                holder.img_foto.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_usuario_on));
            }
        }

        // Binding the last row requests another page: with 20 entries, binding position 19 calls
        // newPage. The call repeats whenever that row is rebound, including after each
        // notifyDataSetChanged from a tap.
        if (position+1 == mData.size())
            mCaller.newPage();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Appends to the current entries without clearing them, and a null page is ignored.
     */
    public void setDataAdd(List<TelemedicinaPrestadorEntity.Data> data) {

        if (data != null) {
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces every entry in place. A null argument leaves the list and the screen unchanged.
     */
    public void setData(List<TelemedicinaPrestadorEntity.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public TelemedicinaPrestadorEntity.Data getItem(int position){
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else
            return null;
    }

    /**
     * Clears every flag and redraws the list without calling the caller.
     */
    public void removePrestadorSelecionado(){

        for (TelemedicinaPrestadorEntity.Data data : mData)
            data.selecionado = false;

        notifyDataSetChanged();
    }

    /**
     * Returns the first selected entry in list order, or null when none is selected.
     */
    public TelemedicinaPrestadorEntity.Data getPrestadorSelecionado() {

        for (TelemedicinaPrestadorEntity.Data data : mData){
            if (data.selecionado)
                return data;
        }
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_medico;
        public TextView tv_crm;
        public TextView tv_especialidade;
        public RelativeLayout rl_campos;
        public ImageView img_foto;

        public MyViewHolder(View view) {
            super(view);
            rl_campos = (RelativeLayout)view.findViewById(R.id.rl_campos);
            tv_medico = (TextView)view.findViewById(R.id.tv_medico);
            tv_crm = (TextView)view.findViewById(R.id.tv_crm);
            tv_especialidade = (TextView)view.findViewById(R.id.tv_especialidade);
            img_foto = (ImageView)view.findViewById(R.id.img_foto_perfil);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The entry is read from the tapped row's name tag rather than from an adapter
            // position.
            TextView textView = (TextView)view.findViewById(R.id.tv_medico);

            if (textView != null) {
                TelemedicinaPrestadorEntity.Data data = (TelemedicinaPrestadorEntity.Data) textView.getTag();
                if (data != null) {

                    for (TelemedicinaPrestadorEntity.Data item : mData) {

                        // Entries that share the tapped entry's id keep their flag, so the toggle
                        // below starts from the tapped entry's current state.
                        if (data.id != item.id)
                            item.selecionado = false;
                    }

                    // The flag is toggled, so tapping the selected row deselects it and the caller
                    // receives false.
                    data.selecionado = !data.selecionado;
                    mCaller.onClick(data, data.selecionado);
                }
            }

            // The whole list is redrawn because another row may have just lost its selection.
            notifyDataSetChanged();
        }
    }

    /**
     * The host implements this interface to receive selection changes and requests for the next
     * page.
     */
    public interface IPrestadoresCaller {
        void onClick(TelemedicinaPrestadorEntity.Data prestador, boolean selecionado);
        void newPage();
    }
}
