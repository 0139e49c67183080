/*
 * Shows comments in a list with name, date text and body, and forwards taps and long presses to
 * IComentarAdapterCaller. The listeners are attached once per inflated row and look up the record
 * through the holder when the event fires, so recycled rows report the comment currently shown.
 * The class also offers helpers that split a date-time string into date and time parts. It also
 * checks whether a list contains a comment by the logged-in person.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ComentarAdapter extends ArrayAdapter<NoticiaEntity.Data.Comentarios> implements Filterable {

    private List<NoticiaEntity.Data.Comentarios> mData;
    private LayoutInflater mInflater;
    private IComentarAdapterCaller mCaller;
    private SimpleDateFormat mFormatDate;

    public ComentarAdapter(Context context, List<NoticiaEntity.Data.Comentarios> data, IComentarAdapterCaller caller)
    {
        super(context, R.layout.layout_list_comentarios, data);
        this.mData = data;
        this.mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shared formatter; returnData switches its pattern twice per call, so between calls it
        // holds "dd/MM/yyyy".
        mFormatDate  = (SimpleDateFormat)SimpleDateFormat.getInstance();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public NoticiaEntity.Data.Comentarios getItem(int i) {
        // Null only when there is no list; out-of-range indexes still throw.
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NoticiaEntity.Data.Comentarios record = getItem(position);

        RecordHolder holder;

        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_comentarios, parent, false);

            holder = new RecordHolder();

            holder.nome = (TextView)convertView.findViewById(R.id.nome_comentario);
            holder.data = (TextView)convertView.findViewById(R.id.data_comentario);
            holder.texto = (TextView)convertView.findViewById(R.id.texto_comentario);

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The holder is the row's tag, and its name view carries the comment bound
                    // last, which is the one reported.
                    RecordHolder holder = (RecordHolder) view.getTag();
                    if (holder != null) {
                        // Returning true consumes the long press so the tap handler does not also run.
                        mCaller.onClickDelete((NoticiaEntity.Data.Comentarios) holder.nome.getTag());
                    }

                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    RecordHolder holder = (RecordHolder) view.getTag();
                    if (holder != null) {
                        mCaller.onClick((NoticiaEntity.Data.Comentarios) holder.nome.getTag());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        //set data
        holder.nome.setText(record.nome);
        holder.nome.setTag(record);
        // dtComentario is shown as received, without passing through returnData.
        holder.data.setText(record.dtComentario);
        holder.texto.setText(record.comentario);

        return convertView;
    }

    public String returnData(String data){

        // Parses a value such as "<date> 09:15" with the date-time pattern and formats it back as
        // the date only; input that does not parse returns an empty string.
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");

        try {
            Date date = mFormatDate.parse(data);
            mFormatDate.applyPattern("dd/MM/yyyy");
            return mFormatDate.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    public String returnHora(String data){

        // Returns the part after the first space, or an empty string if there is none.
        String[] strSplit = data.split(" ");
        if(strSplit != null && strSplit.length > 1 )
        {
            return strSplit[1];
        }
        return "";
    }

    public List<NoticiaEntity.Data.Comentarios> getData(){
        return mData;
    }

    /**
     * A null list is ignored; otherwise the shared list is refilled in place and the view
     * refreshed.
     */
    public void setData(List<NoticiaEntity.Data.Comentarios> data){
        if(data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public boolean isMyComentarios(List<NoticiaEntity.Data.Comentarios> comentarios)
    {
        // Returns true as soon as one comment's pessoaId equals that of the first login entry;
        // with no login data or an empty list, it returns false.
        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            for (NoticiaEntity.Data.Comentarios comentario : comentarios)
            {
                if(comentario.pessoaId == Globals.mLogin.Data.get(0).pessoaId)
                    return true;
            }
        }

        return false;
    }

    static class RecordHolder {
        public TextView nome;
        public TextView data;
        public TextView texto;
    }
}
