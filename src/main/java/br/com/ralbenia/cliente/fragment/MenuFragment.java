/*
 * Builds the services menu from the services the logged-in user has, grouped into sections, and
 * lets the user filter and open them. createMenu takes the service list from Globals and runs one
 * builder per section in a fixed order. Each builder keeps the services whose ids belong to its
 * section and adds a header only if at least one matched. onStart rebuilds the menu, but the
 * adapter's data is swapped and the search box cleared only when validaAlteracaoMenu finds a
 * structural difference. The search field drives the adapter's Filter, and a tapped row is handed
 * to NavigationDrawerFragment for navigation.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.MenuRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.ActionbarHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements MenuRecyclerViewAdapter.IMenuCaller {

    private MainActivity mActivity;
    /**
     * Holds the displayed sections; it is both the list that validaAlteracaoMenu compares against
     * and the Filter that the search field drives.
     */
    private MenuRecyclerViewAdapter mAdapter;
    private EditText mSearch;
    /**
     * The Application object cast to Globals; it is also passed to getServicosMenu and
     * onClickNavigation, and it is null until onCreateView runs.
     */
    private Globals mGlobals;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        mActivity = (MainActivity) getActivity();
        // Asks the window to keep the soft keyboard hidden when this screen appears, alongside the
        // hideKeyboard call at the end of this method.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ActionbarHelper.setCustomToolbar(this, view, R.id.toolbar, getString(R.string.menu));

        mGlobals = (Globals) mActivity.getApplicationContext();

        RecyclerView rvMenu = (RecyclerView) view.findViewById(R.id.rv_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMenu.setLayoutManager(layoutManager);
        // The adapter gets a freshly built menu here; onStart builds it again and replaces this
        // data only if the structure changed.
        mAdapter = new MenuRecyclerViewAdapter(this.getContext(), createMenu(), this);
        rvMenu.setAdapter(mAdapter);

        mSearch = (EditText) view.findViewById(R.id.edt_pesquisa);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering starts at three characters. At one or two characters the previous
                // filter stays in effect, and an emptied field passes an empty filter. For
                // example, typing "bo" changes nothing, "bol" filters, and deleting everything
                // filters with "".
                if((s != null) && (s.length() >= 3)) {
                    mAdapter.getFilter().filter(s == null ? "" : s);
                } else if((s != null) && (s.length() == 0)) {
                    mAdapter.getFilter().filter(s == null ? "" : s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard action filters with whatever text is present, even one or two characters,
        // then hides the keyboard. Returning false leaves the action unconsumed so the system's
        // default handling still runs.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(!TextUtils.isEmpty(mSearch.getText())) {
                    mAdapter.getFilter().filter(mSearch.getText());
                } else {
                    mAdapter.getFilter().filter("");
                }

                KeyboardHelper.hideKeyboardNew(mActivity);

                return false;
            }
        });

        // Hides the keyboard once more after the view is built, in addition to the soft input mode
        // set above.
        KeyboardHelper.hideKeyboard(mActivity);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilding from onStart means a change in the services Globals reports shows up whenever
        // the menu becomes visible again.
        updataMenuFragment();
    }

    /**
     * Public so it can be triggered from outside; the mGlobals null check skips the rebuild when
     * onCreateView has not run yet, since mAdapter and mSearch would also be missing.
     */
    public void updataMenuFragment() {

        //só atualiza se algum serviço mudou //
        if(mGlobals != null) {
            // createMenu reads the service list from Globals afresh on each call, so the
            // comparison is against whatever it reports now.
            List<DrawerLayoutEntity> listMenu = createMenu();
            boolean mAtualizaMneu = validaAlteracaoMenu(listMenu);

            // Only a structural change replaces the data. Resetting the search to empty then fires
            // the text watcher with length 0, so an old filter is not left applied to the new
            // sections.
            if(mAtualizaMneu) {
                mAdapter.setData(listMenu);
                mSearch.setText("");
            }

            // The toolbar is refreshed on every call, whether or not the menu changed.
            ActionbarHelper.updateToobar(getView(), R.id.toolbar);
        }
    }

    /**
     * Returns true when the adapter's list must be replaced. That happens if either list is null,
     * if the section counts differ, if any section has a different number of rows, or if a row at
     * the same position differs in id or formularioDefault. Section headers and row names are not
     * compared. For example, old sections with 3 and 2 rows against new ones with 3 and 3 return
     * true at the second section's size check, while identical ids and flags in the same order
     * return false.
     */
    private boolean validaAlteracaoMenu(List<DrawerLayoutEntity> listNew) {

        List<DrawerLayoutEntity> listOld = mAdapter.getData();

        if(listNew != null && listOld != null) {

            if(listNew.size() != listOld.size()) {
                return true;
            }

            for (int x = 0; x < listNew.size(); x++) {

                if (x >= 0 && x < listNew.size() && x < listOld.size()) {
                    DrawerLayoutEntity listItemNew = listNew.get(x);
                    DrawerLayoutEntity listItemOld = listOld.get(x);

                    if (listItemNew.listRow.size() != listItemOld.listRow.size()) {
                        return true;
                    }

                    for (int i = 0; i < listItemNew.listRow.size(); i++) {

                        if (i >= 0 && i < listItemNew.listRow.size() && i < listItemOld.listRow.size()) {
                            DrawerLayoutEntity.DrawerLayoutRow listItemNew2 = listItemNew.listRow.get(i);
                            DrawerLayoutEntity.DrawerLayoutRow listItemOld2 = listItemOld.listRow.get(i);

                            // Rows are matched by position, so the same services arriving in a
                            // different order also count as a change.
                            if (listItemNew2.id != listItemOld2.id || listItemNew2.formularioDefault != listItemOld2.formularioDefault) {
                                return true;
                            }
                        }
                    }
                }
            }

        } else {
            return true;
        }

        return false;
    }

    /**
     * A null or empty service list gives an empty menu. Otherwise sections are appended in the
     * order of the calls below, each only when it has at least one row.
     */
    private List<DrawerLayoutEntity> createMenu() {

        List<DrawerLayoutEntity> list = new ArrayList<DrawerLayoutEntity>();
        List<LoginEntity.Servicos> servicosMenu = Globals.getServicosMenu(mGlobals);
        list = new ArrayList<DrawerLayoutEntity>();

        if (servicosMenu != null && servicosMenu.size() > 0) {

            createMinhasFinancas(servicosMenu, list);
            createEncontreMedicos(servicosMenu, list);
            createGuiaDental(servicosMenu, list);
            createConsultasExames(servicosMenu, list);
            createMinhaOperadora(servicosMenu, list);
            createServicosAdicionais(servicosMenu, list);
            createNoticiasArtigos(servicosMenu, list);
            createFaleConosco(servicosMenu, list);
        }

        return list;
    }

    /**
     * Every section builder follows this pattern. It scans all services and keeps those whose id
     * is one of its listed DrawerLayoutEntity constants, as rows in the order the services arrive.
     * Only if at least one row matched does it append a header carrying the section's MENU_
     * constant, its title and subtitle strings, and -1. A service whose id is in no builder's list
     * never reaches the menu.
     */
    private void createMinhasFinancas(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            if(servico.id == DrawerLayoutEntity.ID_SEGUNDA_VIA_BOLETO || servico.id == DrawerLayoutEntity.ID_DEMONSTRATIVO_COPARTICIPACAO || servico.id == DrawerLayoutEntity.ID_EXTRATO_UTILIZACAO || servico.id == DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF ||
                    servico.id == DrawerLayoutEntity.ID_EXTRATO_IMPOSTO_RENDA_PF_PDF || servico.id == DrawerLayoutEntity.ID_SOLICITACAO_REEMBOLSO || servico.id == DrawerLayoutEntity.ID_HISTORICO_BOLETOS || servico.id == DrawerLayoutEntity.ID_DEBITO_EM_CONTA ||
                    servico.id == DrawerLayoutEntity.ID_SIMULADOR_PLANO || servico.id == DrawerLayoutEntity.ID_BOLETOS_E_HISTORICO) {
                // Each row carries the service id, the name sent for the service, an icon looked
                // up from the id, and formularioDefault, which both validaAlteracaoMenu and
                // onClick use.
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        // Skipping empty sections means a user with none of these services sees no header for this
        // group.
        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_MINHAS_FINANCAS, getString(R.string.minhas_financas), getString(R.string.minhas_financas_sub_titulo), -1), rows));
        }
    }

    private void createEncontreMedicos(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            if(servico.id == DrawerLayoutEntity.ID_GUIA_MEDICO || servico.id == DrawerLayoutEntity.ID_GUIA_MEDICO_NACIONAL || servico.id == DrawerLayoutEntity.ID_FAVORITO_GUIA_MEDICO || servico.id == DrawerLayoutEntity.ID_SOLICITACAO_CONSULTA || servico.id == DrawerLayoutEntity.ID_AGENDAMENTO ||
                    servico.id == DrawerLayoutEntity.ID_CHECKIN_AGENDAMENTO || servico.id == DrawerLayoutEntity.ID_URGENCIA_EMERGENCIA || servico.id == DrawerLayoutEntity.ID_SERVICOS_EXTERNOS) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            // Unlike the other sections, this header's title comes from
            // Globals.getTitulaMenuGuiaMedico instead of a string resource.
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_ENCONTRE_MEDICOS, mGlobals.getTitulaMenuGuiaMedico(), getString(R.string.guia_medico_sub_titulo), -1), rows));
        }
    }

    private void createGuiaDental(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            if(servico.id == DrawerLayoutEntity.ID_GUIA_DENTAL || servico.id == DrawerLayoutEntity.ID_GUIA_DENTAL_FAVORITOS || servico.id == DrawerLayoutEntity.ID_CARTEIRA_DENTAL) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_GUIA_DENTAL, getString(R.string.operadora_dental), getString(R.string.guia_dental_sub_titulo), -1), rows));
        }
    }

    private void createConsultasExames(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            if(servico.id == DrawerLayoutEntity.ID_RESULTADO_EXAMES || servico.id == DrawerLayoutEntity.ID_SOLICITACAO_AUTORIZACAO || servico.id == DrawerLayoutEntity.ID_AUTORIZACAO ||
                    servico.id == DrawerLayoutEntity.ID_RES || servico.id == DrawerLayoutEntity.ID_PERFIL_SAUDE || servico.id == DrawerLayoutEntity.ID_TOKEN_NPS_ODONTO || servico.id == DrawerLayoutEntity.ID_AUTORIZACOES_E_SOLICITACAO) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_CONSULTAS_EXAMES, getString(R.string.consultas_exames), getString(R.string.consulta_exames_sub_titulo), -1), rows));
        }
    }

    private void createMinhaOperadora(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            if(servico.id == DrawerLayoutEntity.ID_CARTEIRA_VIRTUAL || servico.id == DrawerLayoutEntity.ID_MEU_PLANO || servico.id == DrawerLayoutEntity.ID_ATUALIZACAO_CADASTRAL || servico.id == DrawerLayoutEntity.ID_ALTERAR_SENHA ||
                    servico.id == DrawerLayoutEntity.ID_COPARTICIPACAO || servico.id == DrawerLayoutEntity.ID_SOLICITACAO_SEGUNDA_VIA_CARTAO || servico.id == DrawerLayoutEntity.ID_TELEMEDICINA || servico.id == DrawerLayoutEntity.ID_TELEMEDICINA_PRONTO_ATENDIMENTO || servico.id == DrawerLayoutEntity.ID_PROTOCOLO) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_MINHA_OPERADORA, getString(R.string.minha_operadora), getString(R.string.minha_operadora_sub_titulo), -1), rows));
        }
    }

    private void createServicosAdicionais(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            // This section matches a single service id, so it appears only when that service is
            // present.
            if(servico.id == DrawerLayoutEntity.ID_AEROMEDICA) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_SERVICOS_ADICIONAIS, getString(R.string.servicos_adicionais), getString(R.string.servicos_adicionais_sub_titulo), -1), rows));
        }
    }

    private void createNoticiasArtigos(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            if(servico.id == DrawerLayoutEntity.ID_VIVER_BEM || servico.id == DrawerLayoutEntity.ID_NOTICIAS || servico.id == DrawerLayoutEntity.ID_NOTIFICACAO) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_NOTICIAS_ARTIGOS, getString(R.string.noticias), getString(R.string.noticias_artigos_sub_titulo), -1), rows));
        }
    }

    private void createFaleConosco(List<LoginEntity.Servicos> servicosMenu, List<DrawerLayoutEntity> list) {
        List<DrawerLayoutEntity.DrawerLayoutRow> rows  = new ArrayList<DrawerLayoutEntity.DrawerLayoutRow>();

        for(LoginEntity.Servicos servico : servicosMenu) {
            // Section membership is decided purely by id and each builder scans the whole list
            // independently, so an id listed in two builders would produce a row in both sections.
            if(servico.id == DrawerLayoutEntity.ID_CONTATOS || servico.id == DrawerLayoutEntity.ID_CHAT || servico.id == DrawerLayoutEntity.ID_FALE_COM_UNIMED || servico.id == DrawerLayoutEntity.ID_UNIMED_MAIS_PROXIMA ||
                    servico.id == DrawerLayoutEntity.ID_OUVIDORIA) {
                rows.add(new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, DrawerLayoutEntity.getIconeServicos(servico.id, 2), servico.formularioDefault));
            }
        }

        if(rows.size() > 0) {
            list.add(new DrawerLayoutEntity(new DrawerLayoutEntity.DrawerLayoutRow(DrawerLayoutEntity.MENU_FALE_CONOSCO, getString(R.string.fale_conosco), getString(R.string.fale_conosco_sub_titulo), -1), rows));
        }
    }

    /**
     * Delegates to NavigationDrawerFragment.onClickNavigation with the row's id and
     * formularioDefault; the other arguments are fixed values for every row.
     */
    @Override
    public void onClick(final DrawerLayoutEntity.DrawerLayoutRow data) {
        NavigationDrawerFragment.onClickNavigation(data.id, mGlobals, mActivity, "", null, 1, data.formularioDefault);
    }
}
