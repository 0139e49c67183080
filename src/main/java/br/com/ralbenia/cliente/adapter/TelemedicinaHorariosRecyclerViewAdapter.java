/*
 * Shows available appointment times as a single-choice list and reports picks to an
 * ITelemedicinaHorariosCaller. Each Horario's selecionado flag holds the selection, and items are
 * matched by their horario text. A row tap clears the other flags, toggles the tapped one,
 * notifies the caller and redraws every row. getHorarioSelecionado reads the current pick back.
 * setData replaces the rows, and a null argument empties them.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;

import java.util.List;

public class TelemedicinaHorariosRecyclerViewAdapter extends RecyclerView.Adapter<TelemedicinaHorariosRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TelemedicinaPrestadorHorariosEntity.Horario> mData;
    private ITelemedicinaHorariosCaller mCaller;

    public TelemedicinaHorariosRecyclerViewAdapter(Context context,
                                                   List<TelemedicinaPrestadorHorariosEntity.Horario> data,
                                                   ITelemedicinaHorariosCaller caller) {
        this.mData = data;
        this.mContext = context;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_list_horario, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        TelemedicinaPrestadorHorariosEntity.Horario data = mData.get(i);

        // The item goes on the time view's tag, and the click handler reads it back from there.
        myViewHolder.tv_horario.setTag(data);
        myViewHolder.tv_horario.setText(data.horario);
        myViewHolder.ll_horario.setTag(false);

        // Both colors are set in each branch so a reused holder takes on the current item's
        // selection look.
        if (data.selecionado) {
            myViewHolder.ll_horario.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
            myViewHolder.tv_horario.setTextColor(mContext.getResources().getColor(R.color.background_color_white));
        } else {
            myViewHolder.ll_horario.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
            myViewHolder.tv_horario.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Unlike the other adapters, null empties the list. That branch also calls
     * notifyDataSetChanged, so the views stop showing the old rows.
     */
    public void setData(List<TelemedicinaPrestadorHorariosEntity.Horario> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        } else {
            this.mData.clear();
            notifyDataSetChanged();
        }
    }

    public TelemedicinaPrestadorHorariosEntity.Horario getItem(int position) {

        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }

    /**
     * Returns the time text of the first selected item, or null when the list is empty or nothing
     * is selected.
     */
    public String getHorarioSelecionado() {
        if (mData != null && mData.size() > 0) {
            for (TelemedicinaPrestadorHorariosEntity.Horario horario : mData) {
                if (horario.selecionado) {
                    return horario.horario;
                }
            }
        }

        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public TextView tv_horario;
        public LinearLayout ll_horario;

        public MyViewHolder(View view) {
            super(view);

            tv_horario = view.findViewById(R.id.tv_horario);
            ll_horario = view.findViewById(R.id.ll_horario);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The Horario is found through the tag set on tv_horario in onBindViewHolder. A tap on
            // a row whose text view has no tag changes no flags but still redraws.
            TextView txt_hora = v.findViewById(R.id.tv_horario);

            if (txt_hora != null) {

                TelemedicinaPrestadorHorariosEntity.Horario data = (TelemedicinaPrestadorHorariosEntity.Horario) txt_hora.getTag();

                if (data != null) {
                    // Matching is by horario text, so entries with the same time as the tapped one
                    // keep their flag. All others are cleared. The tapped item's horario must be
                    // non-null.
                    for (TelemedicinaPrestadorHorariosEntity.Horario item : mData) {

                        if (!data.horario.equals(item.horario)) {
                            item.selecionado = false;
                        }
                    }

                    // Toggling means a second tap on the same time unselects it, and
                    // getHorarioSelecionado then returns null.
                    data.selecionado = !data.selecionado;

                    // A null caller is allowed here. The selection and redraw still happen without
                    // a callback.
                    if (mCaller != null) {
                        mCaller.onClickHorario(data, data.selecionado);
                    }
                }
            }

            // Needed because clearing the other flags may change how any visible row is drawn, not
            // only the tapped one.
            notifyDataSetChanged();
        }
    }

    /**
     * Because this extends Parcelable, every implementer must also provide Parcelable's
     * describeContents and writeToParcel.
     */
    public interface ITelemedicinaHorariosCaller extends Parcelable {
        void onClickHorario(TelemedicinaPrestadorHorariosEntity.Horario data, boolean selecionado);
    }

}
