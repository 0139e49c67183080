/*
 * Lists the user's contracts as selectable cards, each row showing carteira, plano and contratante
 * when present, plus a radio button. The constructor marks every contract whose carteira equals
 * the logged-in matrícula as selected. Tapping a card or its radio button goes through
 * setContratoSelecionado, which clears every flag, toggles the tapped contract and redraws. The
 * contract is then reported to ICarteiraLoginCaller. getContratoSelecionado returns the first
 * flagged contract. Each bind empties the holder's container and inflates a fresh item layout into
 * it.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.List;

public class CarteiraLoginAdapter extends RecyclerView.Adapter<CarteiraLoginAdapter.ViewHolder>{

    // Argumentos
    private LayoutInflater mInflater;
    private List<LoginEntity.Contratos> mData;
    private Context mContext;
    private String mMatriculaLogada;
    private ICarteiraLoginCaller mCaller;
    // Construtor
    public CarteiraLoginAdapter(Context context, String matriculaLogada, List<LoginEntity.Contratos> data, ICarteiraLoginCaller caller) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        this.mMatriculaLogada = matriculaLogada;
        this.mCaller = caller;
        for (LoginEntity.Contratos contrato : data) {
            // Each contract's carteira must be non-null here, or equals throws
            // NullPointerException; a null matriculaLogada simply matches nothing.
            if (contrato.carteira.equals(matriculaLogada)) {
                contrato.selecionado = true;
            }
        }
    }
    // Callbacks
    public interface ICarteiraLoginCaller {
        void onClick(LoginEntity.Contratos contrato);
    }
    // View Holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_carteira;

        ViewHolder(View view) {
            super (view);
            ll_carteira = (LinearLayout) view.findViewById(R.id.ll_carteira);
            // The container starts empty; fillLayout empties it again on every bind before adding
            // the new item view.
            ll_carteira.removeAllViews();
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_list_carteira, parent, false);
        return new ViewHolder(view);
    }
    // Quantidade de itens da lista
    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoginEntity.Contratos item = mData.get(position);
        // All views for this contract are rebuilt inside the holder's container instead of being
        // cached in the holder.
        fillLayout(holder.ll_carteira, item);
    }
    /**
     * Seta o contrato selecionado
     *
     * @param contrato contrato
     */
    private void setContratoSelecionado(LoginEntity.Contratos contrato) {
        if (contrato != null) {
            // The new state is read before all flags are cleared, so tapping the selected contract
            // deselects it and leaves none selected. For example, with A selected, tapping A
            // clears all flags, while tapping B leaves only B selected.
            boolean selecionado = !contrato.selecionado;
            for (LoginEntity.Contratos contratoTmp : mData) {
                contratoTmp.selecionado = false;
            }

            contrato.selecionado = selecionado;
            // A full refresh is needed because the previously selected row's radio button must
            // also be redrawn unchecked.
            notifyDataSetChanged();
        }
    }

    private void fillLayout(LinearLayout ll_carteira, LoginEntity.Contratos contrato) {
        // Remove todos os layout da view
        ll_carteira.removeAllViews();
        // Inflated without a parent and added to ll_carteira at the end of this method.
        View view = mInflater.inflate(R.layout.layout_list_carteira_item, null, false);
        CardView card = (CardView) view.findViewById(R.id.card_view_login);
        TextViewCustom tv_carteira = (TextViewCustom) view.findViewById(R.id.tv_carteira_login);
        TextViewCustom tv_nome = (TextViewCustom) view.findViewById(R.id.tv_nome_login);
        TextViewCustom tv_status = (TextViewCustom) view.findViewById(R.id.tv_status_login);

        RadioButton rb_selecionado = (RadioButton) view.findViewById(R.id.rb_confirmado);

        // Each of the three texts is hidden when empty and shown again when present, so a reused
        // container never keeps an old visibility.
        if (!TextUtils.isEmpty(contrato.carteira)) {
            tv_carteira.setText(contrato.carteira);
            tv_carteira.setVisibility(View.VISIBLE);
        } else
            tv_carteira.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(contrato.plano)) {
            tv_status.setText(contrato.plano);
            tv_status.setVisibility(View.VISIBLE);
        } else
            tv_status.setVisibility(View.GONE);

        tv_nome.setTag(contrato);
        if (!TextUtils.isEmpty(contrato.contratante)) {
            tv_nome.setText(contrato.contratante);
            tv_nome.setVisibility(View.VISIBLE);
        } else
            tv_nome.setVisibility(View.GONE);

        // The state is set before the listener is attached, and the view is freshly inflated, so
        // this call triggers no selection callback.
        rb_selecionado.setChecked(contrato.selecionado);
        rb_selecionado.setTag(ll_carteira);
        // The contract is stored under a keyed tag; both listeners read it back from the clicked
        // view rather than capturing the parameter.
        rb_selecionado.setTag(R.id.tv_carteira_login, contrato);
        rb_selecionado.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginEntity.Contratos contrato = (LoginEntity.Contratos) buttonView.getTag(R.id.tv_carteira_login);
                if (contrato != null) {
                    // The caller is notified after the flags change, with the contract whether it
                    // ended up selected or deselected.
                    setContratoSelecionado(contrato);
                    if (mCaller != null) {
                        mCaller.onClick(contrato);
                    }
                }
            }
        });
        card.setTag(ll_carteira);
        card.setTag(R.id.tv_carteira_login, contrato);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginEntity.Contratos contrato = (LoginEntity.Contratos) view.getTag(R.id.tv_carteira_login);
                if (contrato != null ) {
                    setContratoSelecionado(contrato);
                    if (mCaller != null) {
                        mCaller.onClick(contrato);
                    }
                }
            }
        });
        ll_carteira.addView(view);
    }
    // ============================================================================
    // Métodos públicos
    // ============================================================================
    public List<LoginEntity.Contratos> getData() {
        // Returns mData itself, the list the adapter displays and that setData changes in place.
        return mData;
    }

    public void setData(List<LoginEntity.Contratos> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Null when no contract is flagged; if several are flagged, as the constructor allows, the
     * first in list order wins.
     */
    public LoginEntity.Contratos getContratoSelecionado() {
        LoginEntity.Contratos result = null;
        for (LoginEntity.Contratos contrato :mData) {
            if (contrato.selecionado) {
                result = contrato;
                break;
            }
        }
        return result;
    }

}
