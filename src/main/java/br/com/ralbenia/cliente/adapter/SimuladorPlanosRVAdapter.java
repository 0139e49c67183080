/*
 * Shows plan simulation results as cards, one for each entry in the list given to the constructor.
 * Each bind does four things: it sets the card title, shows each coverage label whose flag is "S",
 * rebuilds the field rows inside llCampos from inflated one- or two-column row layouts, and shows
 * the price block only when a price is present. The bound entity is stored as the simulate
 * button's tag. The holder's click handler reads it back from the clicked view and passes it to
 * the caller. setData replaces the list contents in place and redraws every row.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.util.List;

public class SimuladorPlanosRVAdapter extends RecyclerView.Adapter<SimuladorPlanosRVAdapter.ViewHolder> {

    /**
     * The same list object passed to the constructor, so setData's clear and addAll also change
     * the caller's list, and that list must accept those calls.
     */
    private List<SimuladorPlanoEntity.Response.Data> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private EditTextCustom mEdtIdadeTitular;
    private LinearLayout mLlDependentes;

    /**
     * May be null; the holder's click handler checks it before use.
     */
    private ISimuladorPlanosRVCaller mCaller;

    // data is passed into the constructor
    public SimuladorPlanosRVAdapter(Context context,
                                    List<SimuladorPlanoEntity.Response.Data> data,
                                    ISimuladorPlanosRVCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row gets layout params.
        View view = mInflater.inflate(R.layout.layout_list_simulador_planos, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SimuladorPlanoEntity.Response.Data entity = mData.get(position);

        holder.cvPlano.setVisibility(View.VISIBLE);
        holder.titulo.setText(entity.nomePlano);

        // Coverage flags are visible only when the field equals "S"; a null flag hides the
        // label.
        holder.txtAmbulatorial.setVisibility("S".equals(entity.ambulatorial) ? View.VISIBLE : View.GONE);
        holder.txtComObstetricia.setVisibility("S".equals(entity.hospitalarComObstetricia) ? View.VISIBLE : View.GONE);
        holder.txtSemObstetricia.setVisibility("S".equals(entity.hospitalarSemObstetricia) ? View.VISIBLE : View.GONE);
        holder.odontologia.setVisibility("S".equals(entity.odontologia) ? View.VISIBLE : View.GONE);

        // Holders are recycled, so rows added for an earlier item must be removed before this
        // item's rows are added; without this, field rows would pile up on every rebind.
        holder.llCampos.removeAllViews();

        fillLayoutUmaColuna(holder.llCampos, mContext.getString(R.string.tipo_contratacao),
                SimuladorPlanoEntity.getTipoContratacao(mContext, entity.tipoContratacao));

        fillLayoutDuasColunas(holder.llCampos, mContext.getString(R.string.abrangencia),
                SimuladorPlanoEntity.getAbrangencia(mContext, entity.abrangencia),
                mContext.getString(R.string.acomodacao),
                SimuladorPlanoEntity.getAcomodacao(mContext, entity.acomodacao));

        // The card always ends up with three field rows. With copay present, copay and price
        // formation share one two-column row; with copay empty or null, price formation gets its
        // own one-column row.
        if(!TextUtils.isEmpty(entity.coparticipacao))
            fillLayoutDuasColunas(holder.llCampos, mContext.getString(R.string.coparticipacao),
                    entity.coparticipacao,
                    mContext.getString(R.string.formacao_preco),
                    SimuladorPlanoEntity.getFormacaoPreco(mContext, entity.formacaoPreco));
        else
            fillLayoutUmaColuna(holder.llCampos, mContext.getString(R.string.formacao_preco),
                            SimuladorPlanoEntity.getFormacaoPreco(mContext, entity.formacaoPreco));
        // The else branch hides the block again, so a recycled holder that last showed a priced
        // plan does not keep showing its price area.
        if(!TextUtils.isEmpty(entity.valor)) {
            holder.txtValor.setText(entity.valor);
            holder.llValor.setVisibility(View.VISIBLE);
        } else
            holder.llValor.setVisibility(View.GONE);

        // The holder's onClick reads this tag, so the button's listener never needs the position.
        holder.btnSimular.setTag(entity);
    }

    /**
     * Inflates a two-column row, gives all four TextViews the same size and grey color, and
     * appends the row to parent. The first and third strings go to txt_valor_1 and txt_valor_2 in
     * normal weight; the second and fourth go to txt_lbl_1 and txt_lbl_2 in bold. onBindViewHolder
     * passes label, value, label, value in that order.
     */
    public void fillLayoutDuasColunas(LinearLayout parent, String valor1Text, String lbl1Text, String valor2Text, String lbl2Text) {
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_duas_colunas, null, false);

        TextView valor1 = view.findViewById(R.id.txt_valor_1);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        valor1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        valor1.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        // Typeface.create keeps the family of the view's current typeface and changes only the
        // style.
        valor1.setTypeface(Typeface.create(valor1.getTypeface(), Typeface.NORMAL));
        TextView lbl1 = view.findViewById(R.id.txt_lbl_1);
        lbl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        lbl1.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        lbl1.setTypeface(Typeface.create(valor1.getTypeface(), Typeface.BOLD));
        TextView valor2 = view.findViewById(R.id.txt_valor_2);
        valor2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        valor2.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        valor2.setTypeface(Typeface.create(valor1.getTypeface(), Typeface.NORMAL));
        TextView lbl2 = view.findViewById(R.id.txt_lbl_2);
        lbl2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        lbl2.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        lbl2.setTypeface(Typeface.create(valor1.getTypeface(), Typeface.BOLD));

        valor1.setText(valor1Text);
        lbl1.setText(lbl1Text);
        valor2.setText(valor2Text);
        lbl2.setText(lbl2Text);

        parent.addView(view);
    }

    /**
     * Single-column counterpart: the first string goes to txt_valor in normal weight, the second
     * to txt_lbl in bold, and the row is appended to parent.
     */
    public void fillLayoutUmaColuna(LinearLayout parent, String valorText, String lblText) {
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_uma_coluna, null, false);

        TextView valor = view.findViewById(R.id.txt_valor);
        valor.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        valor.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        valor.setTypeface(Typeface.create(valor.getTypeface(), Typeface.NORMAL));
        TextView lbl = view.findViewById(R.id.txt_lbl);
        lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        lbl.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        lbl.setTypeface(Typeface.create(valor.getTypeface(), Typeface.BOLD));

        valor.setText(valorText);
        lbl.setText(lblText);

        parent.addView(view);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Reads straight from mData, so a position outside 0..size-1 throws the List index exception.
     */
    SimuladorPlanoEntity.Response.Data getItem(int id) {
        return mData.get(id);
    }

    /**
     * A null argument is ignored, so the current rows stay on screen.
     */
    public void setData(List<SimuladorPlanoEntity.Response.Data> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);

            notifyDataSetChanged();
        }
    }

    public interface ISimuladorPlanosRVCaller {
        void onClick(SimuladorPlanoEntity.Response.Data data);
    }

    /**
     * One instance serves as the button's click listener, so the listener is set once per holder
     * while the tag changes on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cvPlano;
        TextView titulo;
        TextView txtAmbulatorial;
        TextView txtComObstetricia;
        TextView txtSemObstetricia;
        TextView odontologia;
        LinearLayout llCampos;
        LinearLayout llValor;
        TextView txtValor;
        Button btnSimular;

        ViewHolder(View itemView) {
            super(itemView);
            cvPlano = itemView.findViewById(R.id.cv_plano);
            titulo = itemView.findViewById(R.id.txt_nome_plano);
            txtAmbulatorial = itemView.findViewById(R.id.txt_ambulatorial);
            txtComObstetricia = itemView.findViewById(R.id.txt_hospital_com_obstetricia);
            txtSemObstetricia = itemView.findViewById(R.id.txt_hospital_sem_obstetricia);
            odontologia = itemView.findViewById(R.id.txt_odontologia);
            llCampos = itemView.findViewById(R.id.ll_campos);
            llValor = itemView.findViewById(R.id.ll_valor);
            txtValor = itemView.findViewById(R.id.txt_valor);
            btnSimular = itemView.findViewById(R.id.btn_simular);
            btnSimular.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click with no caller is ignored; a button that has not yet been bound has no tag,
            // so the cast yields null and the entity check skips the call.
            if(mCaller != null) {
                SimuladorPlanoEntity.Response.Data entity = (SimuladorPlanoEntity.Response.Data)view.getTag();

                if(entity != null)
                        mCaller.onClick(entity);
            }
        }
    }
}
