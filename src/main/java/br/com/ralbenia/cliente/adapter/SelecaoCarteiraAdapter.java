/*
 * Lists beneficiaries (BeneficiarioEntity) with two action buttons per row and reports presses to
 * an ISelecaoCarteiraCaller: the main button calls onClick(item, null, null) and the second calls
 * onClickCompartilhar(item). mTelaId chooses the button labels and whether the second button is
 * shown. It also picks which entry of the item's servicesToHide applies, and when one matches, the
 * message replaces the button bar. Rows are inflated only when none is reused, views are kept in a
 * RecordHolder tag, and each bind puts the current item on both buttons' tags so reused rows
 * report the right beneficiary.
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
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;

import java.util.List;

public class SelecaoCarteiraAdapter extends ArrayAdapter<BeneficiarioEntity> {

    private List<BeneficiarioEntity> mData;
    private ISelecaoCarteiraCaller mCaller;
    private LayoutInflater mInflater;
    /**
     * Label applied to the main button on every bind.
     */
    private String mDescricaoBotao;
    private Context mContext;
    /**
     * Screen identifier compared with DrawerLayoutEntity ids in getView and with ServicesToHide
     * ids in getServiceToHide.
     */
    private int mTelaId;


    public SelecaoCarteiraAdapter(Context context, List<BeneficiarioEntity> mData, String descricaoBotao, int telaId, ISelecaoCarteiraCaller callBack) {
        super(context, R.layout.layout_list_extrato, mData);

        this.mData = mData;
        this.mCaller = callBack;
        this.mContext = context;
        this.mDescricaoBotao = descricaoBotao;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTelaId = telaId;
    }

    @Override
    public int getCount(){
        return mData.size();
    }

    @Override
    public BeneficiarioEntity getItem(int position){
        if (mData != null)
            return mData.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BeneficiarioEntity item = getItem(position);
        RecordHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_extrato, parent, false);

            holder = new RecordHolder();
            holder.extrato_list_nome = (TextView) convertView.findViewById(R.id.extrato_list_nome);
            holder.extrato_list_carteira = (TextView) convertView.findViewById(R.id.extrato_list_carteira);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.button_exibir_extrato = (Button)convertView.findViewById(R.id.button_exibir_extrato);
            holder.button_compartilhar = (Button)convertView.findViewById(R.id.button_compartilhar);
            holder.ll_button = (LinearLayout)convertView.findViewById(R.id.ll_button);

            holder.button_exibir_extrato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item bound by the latest getView call, since this listener
                    // outlives the position it was created for.
                    BeneficiarioEntity u = (BeneficiarioEntity) v.getTag();
                    if (u != null){
                        mCaller.onClick(u, null, null);
                    }
                }
            });

            holder.button_compartilhar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeneficiarioEntity u = (BeneficiarioEntity) v.getTag();
                    if (u != null){
                        mCaller.onClickCompartilhar(u);
                    }
                }
            });

            convertView.setTag(holder);
        } else
            holder = (RecordHolder) convertView.getTag();

        // 2020: minhas consultas, 2034: autorizacao online
        if (mTelaId == DrawerLayoutEntity.ID_AGENDAMENTO) {
            holder.button_exibir_extrato.setText(mContext.getString(R.string.minhas_consultas));
            holder.button_compartilhar.setText(mContext.getString(R.string.nova_consulta));
            holder.button_compartilhar.setVisibility(View.VISIBLE);
        }else if (mTelaId == DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO) {
            holder.button_exibir_extrato.setText(mContext.getString(R.string.minhas_autorizacoes));
            holder.button_compartilhar.setText(mContext.getString(R.string.solicitar_autorizacao));
            holder.button_compartilhar.setVisibility(View.VISIBLE);
        } else
            holder.button_compartilhar.setVisibility(View.GONE);

        holder.button_exibir_extrato.setTag(item);
        holder.button_exibir_extrato.setText(mDescricaoBotao);

        // Needed even when the second button is hidden, so its listener reads the current item
        // once it is shown again.
        holder.button_compartilhar.setTag(item);
        holder.extrato_list_nome.setText(item.nome);
        holder.extrato_list_carteira.setText(item.carteira);

        // Example: with servicesToHide = [{id 5, message "m"}] and mTelaId 5, the buttons are
        // hidden and "m" is shown; with mTelaId 6 there is no match and the buttons show.
        String message = getServiceToHide(mTelaId, item.servicesToHide);
        // An entry with a matching id but a null or empty message counts as no match, since
        // TextUtils.isEmpty treats both as empty.
        if (!TextUtils.isEmpty(message)){
            holder.ll_button.setVisibility(View.GONE);
            holder.tv_message.setText(message);
            holder.tv_message.setVisibility(View.VISIBLE);
        } else {
            holder.ll_button.setVisibility(View.VISIBLE);
            holder.tv_message.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the message of the first entry whose id equals serviceId, so with duplicate ids the
     * first one wins; returns null for a null or empty list or when nothing matches.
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
     * Views are looked up once per inflated row so rebinding doesn't repeat findViewById.
     */
    static class RecordHolder {
        public TextView extrato_list_nome;
        public TextView extrato_list_carteira;
        public TextView tv_message;
        public Button button_exibir_extrato;
        public Button button_compartilhar;
        public LinearLayout ll_button;
    }

    /**
     * Refills the list shared with ArrayAdapter in place and redraws; a null argument is ignored.
     */
    public void setData(List<BeneficiarioEntity> data){
        if (data != null){
            mData.clear();
            mData.addAll(data);
            this.notifyDataSetChanged();
        }
    }

}
