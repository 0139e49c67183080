/*
 * Shows the details of one simulated plan and lets the user add blank dependent rows. newInstance
 * stores the plan in the fragment arguments, and onCreateView reads it back. init then fills the
 * header and shows each coverage label whose flag is "S". It appends label/value rows to ll_campos
 * through the two fill helpers and wires a button that appends dependent rows. Every row is
 * inflated with mInflater, which onCreateView sets, so none of the row builders can run before it.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SimuladorPlanosActivity;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class SimuladorPessoasFragment extends Fragment {

    /*
    *************************************************************************************************
    *
    * ATRIBUTOS
    *
    ************************************************************************************************
    */

    private SimuladorPlanosActivity     mActivity;
    private Globals                     mGlobals;
    /**
     * Stays null when the arguments carry no plan; init then leaves the inflated layout untouched
     * and wires no button.
     */
    private SimuladorPlanoEntity.Response.Data mPlano;
    /**
     * Assigned only inside init when a plan exists; the add button's click handler appends to it.
     */
    private LinearLayout mLlDependentes;
    /**
     * Taken from the host activity and shared by every row builder; it is null until onCreateView
     * runs.
     */
    private LayoutInflater              mInflater;


    /*
    *************************************************************************************************
    *
    * CONSTRUTOR
    *
    ************************************************************************************************
    */

    public static SimuladorPessoasFragment newInstance(SimuladorPlanoEntity.Response.Data plano) {
        // The plan travels through putSerializable, so its type must be Serializable, and the key
        // "plano" must match the one read in onCreateView.
        SimuladorPessoasFragment fragment = new SimuladorPessoasFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("plano", plano);
        fragment.setArguments(bundle);

        return fragment;
    }

    /*
    *************************************************************************************************
    *
    * MÉTODOS DO FRAGMENT
    *
    ************************************************************************************************
    */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulador_pessoas, container, false);

        // Set before init because init's fill helpers inflate with it.
        mInflater = LayoutInflater.from(getActivity());
        // The cast requires the host to be a SimuladorPlanosActivity; any other host throws
        // ClassCastException here.
        mActivity = (SimuladorPlanosActivity)getActivity();
        // The application object must be a Globals instance, or this cast fails.
        mGlobals = (Globals)getActivity().getApplicationContext();
        Bundle data = getArguments();
        if (data != null) {
            SimuladorPlanoEntity.Response.Data plano = (SimuladorPlanoEntity.Response.Data)data.getSerializable("plano");
            // A missing plan leaves mPlano unchanged, which keeps it null on a first creation.
            if (plano != null) {
                mPlano = plano;
            }
        }

        // Must follow the assignments above, since init and its helpers read mPlano and mInflater.
        init(view);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    /*
    *************************************************************************************************
    *
    * MÉTODOS
    *
    ************************************************************************************************
    */
    private View init (View view) {
        // Each coverage TextView is visible only when its flag equals exactly "S"; any other value
        // such as "N" or "s" hides it with GONE, so it takes no space.
        if (mPlano != null) {

            ((TextView)view.findViewById(R.id.txt_nome_plano)).setText(mPlano.nomePlano);
            ((TextView)view.findViewById(R.id.txt_ambulatorial)).setVisibility(mPlano.ambulatorial.equals("S") ? View.VISIBLE : View.GONE);
            ((TextView)view.findViewById(R.id.txt_hospital_com_obstetricia)).setVisibility(mPlano.hospitalarComObstetricia.equals("S") ? View.VISIBLE : View.GONE);
            ((TextView)view.findViewById(R.id.txt_hospital_sem_obstetricia)).setVisibility(mPlano.hospitalarSemObstetricia.equals("S") ? View.VISIBLE : View.GONE);
            ((TextView)view.findViewById(R.id.txt_odontologia)).setVisibility(mPlano.odontologia.equals("S") ? View.VISIBLE : View.GONE);

            // Rows are appended in call order: contract type, then coverage area beside
            // accommodation, then the price rows chosen below.
            LinearLayout llCampos = (LinearLayout)view.findViewById(R.id.ll_campos);

            // The raw code and the activity context go to SimuladorPlanoEntity, and the string it
            // returns becomes the row value.
            fillLayoutUmaColuna(llCampos, SimuladorPlanoEntity.getTipoContratacao(getActivity(), mPlano.tipoContratacao),
                    getString(R.string.tipo_contratacao));

            fillLayoutDuasColunas(llCampos, SimuladorPlanoEntity.getAbrangencia(getActivity(), mPlano.abrangencia),
                    getString(R.string.abrangencia),
                    SimuladorPlanoEntity.getAcomodacao(getActivity(), mPlano.acomodacao),
                    getString(R.string.acomodacao));

            // TextUtils.isEmpty treats null and "" alike. With a coparticipação value such as
            // "Sim", it shares a row with formação de preço. Otherwise formação de preço gets a
            // full-width row of its own.
            if (!TextUtils.isEmpty(mPlano.coparticipacao)) {
                fillLayoutDuasColunas(llCampos, mPlano.coparticipacao,
                        getString(R.string.coparticipacao),
                        SimuladorPlanoEntity.getFormacaoPreco(getActivity(), mPlano.formacaoPreco),
                        getString(R.string.formacao_preco));
            } else {
                fillLayoutUmaColuna(llCampos, SimuladorPlanoEntity.getFormacaoPreco(getActivity(), mPlano.formacaoPreco),
                        getString(R.string.formacao_preco));
            }

            mLlDependentes = (LinearLayout)view.findViewById(R.id.ll_dependentes);

            // Each click appends a fresh, empty dependent row at the bottom. Nothing here caps the
            // count or removes rows.
            Button btnAdicionarDependentes = (Button)view.findViewById(R.id.btn_adicionar_dependente);
            btnAdicionarDependentes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLlDependentes.addView(onCreateEditDependente());
                }
            });
        }

        return view;
    }

    /*
    *************************************************************************************************
    *
    * MÉTODOS
    *
    ************************************************************************************************
    */
    private View onCreateEditDependente() {
        // Inflated without a parent and left unattached so the caller can add it. As a result,
        // layout_ attributes on the XML root are not applied.
        View layout = mInflater.inflate(R.layout.layout_edt_simulador_dependentes, null, false);

        return layout;
    }

    /**
     * Builds one row holding two value/label pairs and appends it to the end of llaParent. Call
     * order is therefore display order.
     */
    public void fillLayoutDuasColunas(LinearLayout llaParent, final String valor1, final String label1,
                                      final String valor2, final String label2) {
        View layout = mInflater.inflate(R.layout.layout_item_carteira_virtual_duas_colunas, null, false);

        TextView txtValor1 = (TextView)layout.findViewById(R.id.txt_valor_1);
        // getDimension returns pixels already scaled for the screen, so COMPLEX_UNIT_PX applies
        // that size without scaling it a second time.
        txtValor1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        txtValor1.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView txtLbl1 = (TextView)layout.findViewById(R.id.txt_lbl_1);
        txtLbl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        txtLbl1.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView txtValor2 = (TextView)layout.findViewById(R.id.txt_valor_2);
        txtValor2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        txtValor2.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView txtLbl2 = (TextView)layout.findViewById(R.id.txt_lbl_2);
        txtLbl2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        txtLbl2.setTextColor(getResources().getColor(R.color.text_color_grey));

        txtValor1.setText(valor1);
        txtLbl1.setText(label1);
        txtValor2.setText(valor2);
        txtLbl2.setText(label2);

        llaParent.addView(layout);
    }

    /**
     * Single-pair version of fillLayoutDuasColunas, with the same text size, grey colour and
     * append-at-end behaviour.
     */
    public void fillLayoutUmaColuna(LinearLayout llaParent, final String valor, final String label) {
        View layout = mInflater.inflate(R.layout.layout_item_carteira_virtual_uma_coluna, null, false);

        TextView txtValor = (TextView)layout.findViewById(R.id.txt_valor);
        txtValor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        txtValor.setTextColor(getResources().getColor(R.color.text_color_grey));

        TextView txtLbl = (TextView)layout.findViewById(R.id.txt_lbl);
        txtLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        txtLbl.setTextColor(getResources().getColor(R.color.text_color_grey));

        txtValor.setText(valor);
        txtLbl.setText(label);

        llaParent.addView(layout);
    }
}
