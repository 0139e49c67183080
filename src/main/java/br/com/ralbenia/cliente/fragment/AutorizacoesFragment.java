/*
 * Shows a summary card with today's date and the authorization counts for three statuses. The
 * counts are read from the login response held in Globals.mLogin, and tapping the card opens the
 * authorization screen through the navigation drawer. onCreateView finds the views, then fills the
 * counts, then writes the date. Every value is computed once per view creation, so later changes
 * to the login data appear only when the view is created again.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.Calendar;
import java.util.Locale;

public class AutorizacoesFragment extends Fragment {
    private MainActivity mActivity;
    private TextViewCustom mDataAtual, mQtdeTotal, mQtdeCanceladas, mQtdeEmAnalise, mLabelTotal, mLabelCanceladas, mLabelEmAnalise;


    public AutorizacoesFragment() {
    }

    /**
     * The int is stored in the arguments under "view".
     */
    public static AutorizacoesFragment newInstance(int param1) {
        AutorizacoesFragment fragment = new AutorizacoesFragment();
        Bundle args = new Bundle();
        args.putInt("view", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autorizacoes, container, false);
        mActivity = ((MainActivity) getActivity());
        getArguments().getInt("view");

        mDataAtual = view.findViewById(R.id.txt_data_atual);
        mQtdeTotal = view.findViewById(R.id.txt_qtd_total);
        mQtdeCanceladas = view.findViewById(R.id.txt_qtd_canceladas);
        mQtdeEmAnalise = view.findViewById(R.id.txt_qtd_em_analise);
        mLabelTotal = view.findViewById(R.id.txt_total);
        mLabelCanceladas = view.findViewById(R.id.txt_canceladas);
        mLabelEmAnalise = view.findViewById(R.id.txt_em_analise);

        LinearLayout ll = view.findViewById(R.id.ll_autorizacoes);
        // Tapping the whole ll_autorizacoes block navigates to the entry with ID_AUTORIZACAO,
        // passing the fixed extra arguments shown.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.ID_AUTORIZACAO, (Globals) mActivity.getApplicationContext(), mActivity, "", null, 1, -1);
            }
        });

        // Both calls write to the views found above, so they must run after the findViewById
        // calls.
        initValores();
        setDataAtual();
        return view;
    }

    /**
     * Each count is reset to "0" and then replaced by the lookup result. The count for the
     * approved status goes into mQtdeTotal, the field beside the total label.
     */
    public void initValores() {
        mQtdeTotal.setText("0");
        mQtdeCanceladas.setText("0");
        mQtdeEmAnalise.setText("0");

        String aprovadas = getAutorizacao(getString(R.string.aprovadas));
        mQtdeTotal.setText(aprovadas);

        String emAnalise = getAutorizacao(getString(R.string.em_analise));
        mQtdeEmAnalise.setText(emAnalise);

        String canceladas = getAutorizacao(getString(R.string.canceladas));
        mQtdeCanceladas.setText(canceladas);
    }

    /**
     * Scans the totais of the first login Data entry and matches status against descricao,
     * ignoring case. For example, an entry with status "EM ANALISE" and qtd 3 matches "Em analise"
     * and returns "3". If several entries match, the last one wins. A missing login, Data,
     * autorizacoes or totais, or no match at all, returns "0".
     */
    private String getAutorizacao(String descricao) {
        String total = "0";

        if (Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0) {
            LoginEntity.Autorizacoes autorizacoes = Globals.mLogin.Data.get(0).autorizacoes;

            if (autorizacoes != null && autorizacoes.totais != null) {
                for (LoginEntity.Autorizacoes.Totais totais : Globals.mLogin.Data.get(0).autorizacoes.totais) {
                    if (totais.status.equalsIgnoreCase(descricao)) {
                        total = String.valueOf(totais.qtd);
                    }
                }
            }
        }

        return total;
    }

    /**
     * Builds "<Weekday> <day> de <month> de <year>" in the default locale. Only the short weekday
     * gets its first letter upper-cased, so "seg." becomes "Seg.", while the month name stays as
     * the locale gives it.
     */
    private void setDataAtual() {
        Calendar calendar = Calendar.getInstance();

        String diaSemana = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        diaSemana = diaSemana.substring(0, 1).toUpperCase() + diaSemana.substring(1);

        int dia = calendar.get(Calendar.DAY_OF_MONTH);

        String mes = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        int ano = calendar.get(Calendar.YEAR);

        String saudacao = diaSemana + " " + dia + " de " + mes + " de " + ano;

        mDataAtual.setText(saudacao);
    }

}
