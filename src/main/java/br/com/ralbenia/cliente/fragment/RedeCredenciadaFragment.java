/*
 * Drives a search form for an accredited provider network, with pick-list fields for provider
 * type, specialty, state, city and neighborhood, plus a free-text place field. Tapping a pick-list
 * field opens a FiltrosDialogFragment backed by that field's adapter. The dialog reports the
 * choice back through the IAbstractFiltroCaller callbacks onClick and onClickList. These store it
 * as tags on the field's inner EditText and clear the fields that depend on it: a state clears the
 * city, a city clears the neighborhood and specialty, and a provider type clears the specialty.
 * The search button reads those tags back, checks the required ones in order and starts
 * GuiaConsultaActivity with them as extras.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.GuiaConsultaActivity;
import br.com.ralbenia.cliente.GuiaMedicoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.FiltrosDialogFragment;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedeCredenciadaFragment extends Fragment implements IAbstractFiltroCaller
{
    /**
     * Field identifiers handed to each adapter and returned in the callbacks, so onClick and
     * onClickList can tell which field a dialog selection belongs to.
     */
    public static final int TAG_TIPO_PRESTADOR = 0;
    public static final int TAG_ESPECIALIDADE  = 1;
    public static final int TAG_CIDADE         = 2;
    public static final int TAG_BAIRRO         = 3;
    public static final int TAG_ESTADO         = 4;

    private GuiaMedicoActivity mActivity;
    private Globals mGlobals;

    private EditTextCustom mTipoPrestador;
    private EditTextCustom mEspecialidade;
    private EditTextCustom mEstado;
    private EditTextCustom mCidade;
    private EditTextCustom mBairro;
    private EditTextCustom mLocal;
    private AbstractFiltroAdapter mAdapterTipoPrestador;
    private AbstractFiltroAdapter mAdapterEspecialidade;
    private AbstractFiltroAdapter mAdapterEstado;
    private AbstractFiltroAdapter mAdapterCidade;
    private AbstractFiltroAdapter mAdapterBairro;
    /**
     * The dialog shown most recently, kept so that onClick and setTipoPrestador can dismiss it
     * once a selection has been stored.
     */
    private FiltrosDialogFragment mFiltrosFragment;
    /**
     * Notice that is shown only while the selected city has msgAtencao set.
     */
    private TextView mMsgGuiaMedicoEstado;

    /**
     * No arguments bundle is set, so the fragment carries no state from its creator.
     */
    public static RedeCredenciadaFragment newInstance()
    {
        RedeCredenciadaFragment fragment = new RedeCredenciadaFragment();

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_rede_credenciada, container, false);

        // The cast requires the application object to be a Globals, or a ClassCastException is
        // thrown here.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (GuiaMedicoActivity) getActivity();
        mMsgGuiaMedicoEstado = view.findViewById(R.id.msg_guia_medico_estados);

        // Each pick-list field is set up the same way. Its text view and its down control get
        // listeners that open the dialog with the field's adapter and title. The preselected
        // entry, search text and chosen ids passed to the dialog are read from tags on whichever
        // view was clicked.
        mTipoPrestador = view.findViewById(R.id.edt_tipo_prestador);
        mTipoPrestador.setDown();
        mTipoPrestador.setEnable(false);
        mTipoPrestador.setClickable(true);
        mTipoPrestador.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterTipoPrestador, getString(R.string.selecione_tipo_prestador),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });
        mTipoPrestador.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterTipoPrestador, getString(R.string.selecione_tipo_prestador),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });

        mEspecialidade = view.findViewById(R.id.edt_especialidade);
        mEspecialidade.setDown();
        mEspecialidade.setEnable(false);
        mEspecialidade.setClickable(true);
        mEspecialidade.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterEspecialidade, getString(R.string.selecione_especialidade),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });
        mEspecialidade.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterEspecialidade, getString(R.string.selecione_especialidade),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });

        mEstado = view.findViewById(R.id.edt_estado);
        mEstado.setDown();
        mEstado.setEnable(false);
        mEstado.setClickable(true);
        mEstado.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterEstado, getString(R.string.selecione_estado),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });
        mEstado.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterEstado, getString(R.string.selecione_estado),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });

        mCidade = view.findViewById(R.id.edt_cidade);
        mCidade.setDown();
        mCidade.setEnable(false);
        mCidade.setClickable(true);
        mCidade.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterCidade, getString(R.string.selecione_cidade),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });
        mCidade.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterCidade, getString(R.string.selecione_cidade),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });

        mBairro = view.findViewById(R.id.edt_bairro);
        mBairro.setDown();
        mBairro.setEnable(false);
        mBairro.setClickable(true);
        mBairro.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterBairro, getString(R.string.selecione_bairro),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });
        mBairro.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openFiltrosDialogFragment(mAdapterBairro, getString(R.string.selecione_bairro),
                        (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro),
                        (String) view.getTag(R.id.tag_search_filtro),
                        (String) view.getTag(R.id.tag_tipo_prestador));
            }
        });

        mLocal = view.findViewById(R.id.edt_local);

        // Each adapter starts with an empty list and takes this fragment as its caller, so
        // selections made in the dialog come back to onClick or onClickList. The adapters must
        // exist before the default-state block below, which queries mAdapterEstado.
        mAdapterEspecialidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESPECIALIDADE, getString(R.string.selecione_especialidade_ou_area_atuacao), this);
        mAdapterTipoPrestador = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_TIPO_PRESTADOR, false, this);
        mAdapterEstado = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_ESTADO, getString(R.string.selecione_estado), this);
        mAdapterCidade = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_CIDADE, getString(R.string.selecione_cidade), this);
        mAdapterBairro = new AbstractFiltroAdapter(getActivity(), new ArrayList<GuiaMedicoEntity.Data>(), TAG_BAIRRO, getString(R.string.selecione_bairro), this);

        // Caso esteja nulo, carrega o estado default
        if (mEstado.getEditText().getTag(R.id.tag_abs_filtro) == null)
        {
            // With exactly one state available, that state is selected. Otherwise the state whose
            // name matches the known location's UF is looked up and selected. Both routes go
            // through onClick with TAG_ESTADO, which also clears the city and calls loadCidade. No
            // dialog is open yet, so the dismiss step there is skipped.
            if (mAdapterEstado.getCount() == 1)
                onClick(mAdapterEstado.getTag(0), "", TAG_ESTADO);
            else if (Globals.mLocation != null)
            {
                String uf = Globals.mLocation.getUf();
                if (Globals.mLocation != null && !TextUtils.isEmpty(uf))
                    onClick(mAdapterEstado.getItemNome(2, uf), "", TAG_ESTADO);
            }
        }

        ButtonCustom buttonBuscar = view.findViewById(R.id.button_buscar);
        buttonBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Validation runs in order: state, then city, then at least one of specialty,
                // provider type or place text. Only the first missing item produces a warning. For
                // example, a state chosen with no city shows selecione_uma_cidade even if
                // specialty is also empty.
                if (mEstado.getEditText().getTag(R.id.tag_abs_filtro) != null)
                {
                    if (mCidade.getEditText().getTag(R.id.tag_abs_filtro) != null)
                    {
                        if (mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro) != null ||
                            mTipoPrestador.getEditText().getTag(R.id.tag_tipo_prestador) != null ||
                            !TextUtils.isEmpty(mLocal.getText()))
                        {
                            GuiaMedicoEntity.Data data;

                            data = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
                            String cidadeId = data != null ? data.id : "";

                            // Neighborhood is optional. When none is chosen, an empty name is
                            // sent.
                            data = (GuiaMedicoEntity.Data) mBairro.getEditText().getTag(R.id.tag_abs_filtro);
                            String bairroNome = data != null ? data.nome : "";

                            data = (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro);
                            String especialidadeId = data != null ? data.id : "";

                            // Multiple provider ids are sent in quoted-list form, as built by
                            // formataTipoPrestador.
                            String tipoPrestador = formataTipoPrestador();

                            Intent i = new Intent(getActivity(), GuiaConsultaActivity.class);
                            // tipoConsulta is fixed at 1 and areaAtuacaoId is always empty for
                            // this form.
                            i.putExtra("tipoConsulta", 1);
                            i.putExtra("cidadeId", cidadeId);
                            i.putExtra("bairro", bairroNome);
                            i.putExtra("especialidadeId", especialidadeId);
                            i.putExtra("areaAtuacaoId", "");
                            i.putExtra("tipoPrestador", tipoPrestador);
                            i.putExtra("nome", mLocal.getText());
                            startActivity(i);
                        }
                        else
                            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_especialidade_tipo_prestador_local));
                    }
                    else
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_uma_cidade));
                }
                else
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_um_estado));
            }
        });

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Restores the visible specialty name from the Data kept in the field's tag. The text is left
     * unchanged when no tag is set.
     */
    private void initEspecialidade()
    {
        GuiaMedicoEntity.Data item = (GuiaMedicoEntity.Data) mEspecialidade.getEditText().getTag(R.id.tag_abs_filtro);
        if (item != null)
            mEspecialidade.setText(item.nome);
    }

    /**
     * Restores the visible city name from its stored Data tag, the same way as initEspecialidade.
     */
    private void initCidade()
    {
        GuiaMedicoEntity.Data item = (GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro);
        if (item != null)
            mCidade.setText(item.nome);
    }

    /**
     * Restores the visible neighborhood name from its stored Data tag, the same way as
     * initEspecialidade.
     */
    private void initBairro()
    {
        GuiaMedicoEntity.Data item = (GuiaMedicoEntity.Data) mBairro.getEditText().getTag(R.id.tag_abs_filtro);
        if (item != null)
            mBairro.setText(item.nome);
    }

    /**
     * Rebuilds the provider-type text from the ";"-joined ids in tag_tipo_prestador by matching
     * each adapter item's idAux. For example, a tag of "3;7" with adapter items 3 "A", 5 "B" and 7
     * "C" gives "A;C". Names follow adapter order, not tag order.
     */
    private void initTipoPrestador()
    {
        String tipoPrestadorId = (String) mTipoPrestador.getEditText().getTag(R.id.tag_tipo_prestador);
        if (tipoPrestadorId != null)
        {
            String[] tipoPrestadores = tipoPrestadorId.split(";");

            String itensSelecionados = "";
            for (int i = 0; i < mAdapterTipoPrestador.getCount(); i++)
            {
                GuiaMedicoEntity.Data data = mAdapterTipoPrestador.getData().get(i);

                if (data != null)
                {
                    for (int j = 0; j < tipoPrestadores.length; j++)
                    {
                        if (data.idAux.equals(tipoPrestadores[j]))
                            itensSelecionados += (TextUtils.isEmpty(itensSelecionados) ? "" : ";") + data.nome;
                    }
                }
            }

            mTipoPrestador.setText(itensSelecionados);
        }
    }

    /**
     * Turns the stored ";"-joined ids into a string for a quoted list. For example, "3;7" becomes
     * "3','7" and a single "3" stays "3". The surrounding quotes are not added here. A null or
     * empty tag gives "".
     */
    private String formataTipoPrestador()
    {
        String strReturn = (String) mTipoPrestador.getEditText().getTag(R.id.tag_tipo_prestador);
        return TextUtils.isEmpty(strReturn) ? "" : strReturn.replace(";", "','");
    }

    private void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String titulo, GuiaMedicoEntity.Data absFiltroEntity,
                                           String filtro, String itensSelecionados)
    {
        // Ignora o filtro selecionado quando ele não tem nome
        if (absFiltroEntity != null && TextUtils.isEmpty(absFiltroEntity.nome))
            absFiltroEntity = null;

        // With a null or empty adapter nothing opens, so a tap on a field whose list has not been
        // loaded has no effect.
        if (adapter != null && adapter.getCount() != 0)
        {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = filtro;
            mFiltrosFragment.mTituloNome = titulo;
            mFiltrosFragment.mAbsFiltroEntity = absFiltroEntity;
            mFiltrosFragment.mItensSelecionados = itensSelecionados;
            mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
        }
    }

    /**
     * Stores or clears a single-choice selection. A null absFiltro empties the text and both tags.
     * tag_tipo_prestador is never touched here.
     */
    private void setFiltro(EditTextCustom editTextCustom, GuiaMedicoEntity.Data absFiltro, String filtro)
    {
        if (absFiltro != null)
        {
            editTextCustom.setText(absFiltro.nome);
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, absFiltro);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, filtro);
        }
        else
        {
            editTextCustom.setText("");
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Provider-type counterpart of setFiltro for a single choice. Clearing it resets all three
     * tags, including tag_tipo_prestador.
     */
    private void setFiltroTipoPrestador(EditTextCustom editTextCustom, GuiaMedicoEntity.Data absFiltro, String filtro)
    {
        if (absFiltro != null)
        {
            editTextCustom.setText(absFiltro.nome);
            // A provider-type selection never keeps a Data object in tag_abs_filtro. Code that
            // reads this field's choice must use tag_tipo_prestador, which holds the idAux here and
            // holds ";"-joined ids when set from the list.
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
            editTextCustom.getEditText().setTag(R.id.tag_tipo_prestador, absFiltro.idAux);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, filtro);
        }
        else
        {
            editTextCustom.setText("");
            editTextCustom.getEditText().setTag(R.id.tag_abs_filtro, null);
            editTextCustom.getEditText().setTag(R.id.tag_tipo_prestador, null);
            editTextCustom.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    @Override
    public void onClick(GuiaMedicoEntity.Data absFiltro, String filtro, int tipo)
    {
        // Each branch stores the choice and then clears and reloads the fields that depend on it.
        if (tipo == TAG_TIPO_PRESTADOR)
        {
            setFiltroTipoPrestador(mTipoPrestador, absFiltro, filtro);
            setFiltro(mEspecialidade, null, "");
            // The specialty list is reloaded for the city currently stored, which may be null.
            loadEspecialidade((GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro));
        }
        else if (tipo == TAG_ESPECIALIDADE)
            setFiltro(mEspecialidade, absFiltro, filtro);
        else if (tipo == TAG_ESTADO)
        {
            setFiltro(mEstado, absFiltro, filtro);
            setFiltro(mCidade, null, "");
            // loadCidade receives the state's idAux, or "" when the state was cleared.
            loadCidade(absFiltro != null ? absFiltro.idAux : "");
        }
        else if (tipo == TAG_CIDADE)
        {
            // The notice is hidden first, so it reflects only the newly chosen city. A null city
            // leaves it hidden.
            mMsgGuiaMedicoEstado.setVisibility(View.GONE);
            if (absFiltro != null && absFiltro.msgAtencao == true)
                mMsgGuiaMedicoEstado.setVisibility(View.VISIBLE);

            setFiltro(mCidade, absFiltro, filtro);
            setFiltro(mBairro, null, "");
            loadBairro(absFiltro);
            setFiltro(mEspecialidade, null, "");
            loadEspecialidade(absFiltro);
        }
        else if (tipo == TAG_BAIRRO)
            setFiltro(mBairro, absFiltro, filtro);

        // Fecha o dialog, ja que ja foi setado o dado
        if (mFiltrosFragment != null)
            mFiltrosFragment.dismiss();
    }

    /**
     * Only provider type supports multiple selection. List callbacks for any other field are
     * ignored.
     */
    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> list, String filtro, int tipo)
    {
        if (tipo == TAG_TIPO_PRESTADOR)
            setTipoPrestador(list, filtro);
    }

    /**
     * Joins the names and idAux values of every item marked selecionado, in list order. For
     * example, selected items 3 "A" and 7 "C" give the text "A;C" and the tag "3;7". With nothing
     * selected, both strings stay empty. A null list clears the text and all three tags.
     */
    private void setTipoPrestador(List<GuiaMedicoEntity.Data> list, String filtro)
    {
        if (list != null)
        {
            String strId = "";
            String strNome = "";

            Iterator<GuiaMedicoEntity.Data> iterator = list.iterator();
            while (iterator.hasNext())
            {
                GuiaMedicoEntity.Data next = iterator.next();

                if (next.selecionado == true)
                {
                    // pega o nome
                    strNome += (TextUtils.isEmpty(strNome) ? "" : ";") + next.nome;
                    // pega o id
                    strId += (TextUtils.isEmpty(strId) ? "" : ";") + next.idAux;
                }
            }

            mTipoPrestador.setText(strNome);
            mTipoPrestador.getEditText().setTag(R.id.tag_abs_filtro, null);
            mTipoPrestador.getEditText().setTag(R.id.tag_search_filtro, filtro);
            mTipoPrestador.getEditText().setTag(R.id.tag_tipo_prestador, strId);
        }
        else
        {
            mTipoPrestador.setText("");
            mTipoPrestador.getEditText().setTag(R.id.tag_abs_filtro, null);
            mTipoPrestador.getEditText().setTag(R.id.tag_search_filtro, null);
            mTipoPrestador.getEditText().setTag(R.id.tag_tipo_prestador, null);
        }

        setFiltro(mEspecialidade, null, "");
        loadEspecialidade((GuiaMedicoEntity.Data) mCidade.getEditText().getTag(R.id.tag_abs_filtro));

        // This requires that a dialog was shown before the callback arrives, because
        // mFiltrosFragment is used without a null check.
        mFiltrosFragment.dismiss();
    }

    /**
     * Called from onClick after a city change, with the chosen city or null when the city was
     * cleared.
     */
    private void loadBairro(GuiaMedicoEntity.Data cidadeFiltro)
    {
    }

    /**
     * Called from onClick after a state change, with the state's idAux or "".
     */
    private void loadCidade(String ufFiltro)
    {
    }

    /**
     * Called after a city or provider-type change, with the city Data that is current at that
     * moment.
     */
    private void loadEspecialidade(GuiaMedicoEntity.Data cidadeFiltro)
    {
    }

    private void loadTipoPrestador()
    {
    }

}
