/*
 * Lists dependants (SelecaoDependenteResponseEntity.Data) for selection, driven by fields of each
 * item rather than by a screen id. botaoAcessar decides whether the access button shows and what
 * it says, and messagem adds an optional notice line. A press on the button calls
 * ISelecaoCarteiraTelemedicinaCaller.onClick with the item stored on the button's tag. Rows use
 * the same layout and view-holder pattern as SelecaoCarteiraAdapter, and setData refills the
 * shared list in place.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.SelecaoDependenteResponseEntity;

import java.util.List;

public class SelecaoCarteiraAdapterTelemedicina extends ArrayAdapter<SelecaoDependenteResponseEntity.Data> {

    /**
     * Same list instance the ArrayAdapter holds; setData mutates it directly.
     */
    private List<SelecaoDependenteResponseEntity.Data> mData;
    private ISelecaoCarteiraTelemedicinaCaller mCaller;
    private LayoutInflater mInflater;
    private Context mContext;
    private int mTelaId;


    public SelecaoCarteiraAdapterTelemedicina(Context context, List<SelecaoDependenteResponseEntity.Data> data, int telaId, ISelecaoCarteiraTelemedicinaCaller callBack) {
        super(context, R.layout.layout_list_extrato, data);

        this.mData = data;
        this.mCaller = callBack;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTelaId = telaId;
    }

    @Override
    public int getCount(){
        return mData.size();
    }

    @Override
    public SelecaoDependenteResponseEntity.Data getItem(int position){
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SelecaoDependenteResponseEntity.Data item = getItem(position);
        RecordHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_extrato, parent, false);

            holder = new RecordHolder();
            holder.extrato_list_nome = (TextView) convertView.findViewById(R.id.extrato_list_nome);
            holder.extrato_list_carteira = (TextView) convertView.findViewById(R.id.extrato_list_carteira);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.button_exibir_extrato = (Button)convertView.findViewById(R.id.button_exibir_extrato);
            holder.ll_button = (LinearLayout)convertView.findViewById(R.id.ll_button);

            holder.button_exibir_extrato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item comes from the button's tag, set during the latest bind of this
                    // row, rather than from the position at inflation time.
                    SelecaoDependenteResponseEntity.Data u = (SelecaoDependenteResponseEntity.Data) v.getTag();
                    if (u != null){
                        mCaller.onClick(u);
                    }
                }
            });

            convertView.setTag(holder);
        } else
            holder = (RecordHolder) convertView.getTag();

        // Visibility is set in both branches, so a reused row follows the current item; the label
        // and tag are only updated when the button is shown.
        if (item.botaoAcessar != null) {
            holder.button_exibir_extrato.setText(item.botaoAcessar.descricao);
            holder.button_exibir_extrato.setTag(item);
            holder.button_exibir_extrato.setVisibility(View.VISIBLE);
        }else {
            holder.button_exibir_extrato.setVisibility(View.GONE);
        }

        // null and "" both hide the notice; the VISIBLE branch restores it on a reused row that an
        // earlier item had hidden.
        if (!TextUtils.isEmpty(item.messagem)){
            holder.tv_message.setText(item.messagem);
            holder.tv_message.setVisibility(View.VISIBLE);
        } else {
            holder.tv_message.setVisibility(View.GONE);
        }

        holder.extrato_list_nome.setText(item.nome);
        holder.extrato_list_carteira.setText(item.carteira);

        return convertView;
    }

    /**
     * Returns the message of the first entry whose id matches serviceId, or null for a null or
     * empty list or when nothing matches.
     */
    private String getServiceToHide(int serviceId, List<LoginEntity.Dependentes.ServicesToHide> servicesToHide){

        if (servicesToHide != null && servicesToHide.size() > 0){
            for (LoginEntity.Dependentes.ServicesToHide item : servicesToHide){
                if (item.id == serviceId)
                    return item.message;
            }
        }

        return null;
    }


    /**
     * Views looked up once per inflated row and reused on each bind through the row's tag.
     */
    static class RecordHolder {
        public TextView extrato_list_nome;
        public TextView extrato_list_carteira;
        public TextView tv_message;
        public Button button_exibir_extrato;
        public LinearLayout ll_button;
    }

    /**
     * A null argument leaves the data and view unchanged; otherwise the shared list is cleared,
     * refilled and redrawn.
     */
    public void setData(List<SelecaoDependenteResponseEntity.Data> data){
        if (data != null){
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

}
