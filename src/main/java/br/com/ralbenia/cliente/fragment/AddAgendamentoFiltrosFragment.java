/*
 * Drives the filter step of booking an appointment: the user picks a date, a specialty and, except
 * in telemedicine mode, a service location, can type a professional's name, and the search sends
 * these to the sync service to fetch providers. Each chosen option is stored as a
 * GuiaMedicoEntity.Data tag on its field under R.id.tag_search_filtro, and the visible text
 * mirrors it; the search button and the request both read those tags. Picking a specialty clears
 * the location and reloads the locations for it. Every remote call follows one pattern: success
 * updates state, a navigation result hands off to the activity, an invalid token logs in again and
 * repeats the same call, and anything else shows the server message.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralbenia.cliente.AddAgendamentosActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.DialogExpanableSearch;
import br.com.ralbenia.cliente.dialog.DialogSearch;
import br.com.ralbenia.cliente.entity.AgendamentoEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.LocaisAtendimentoEntity;
import br.com.ralbenia.cliente.helper.DatePickerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IDatePickerFragmentCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by AddAgendamentosActivity, because onCreateView casts the activity to it, and
 * the application object must be a Globals.
 */
public class AddAgendamentoFiltrosFragment extends CustomFragment implements IDatePickerFragmentCaller, Serializable {
    /**
     * Option codes shared by getEdit, getList, getListExpanable, clearView and loadView;
     * openFiltrosDialogFragment compares against the literal 0, so TAG_ESPECIALIDADE has to stay 0
     * for specialties to keep the flat search dialog.
     */
    public static final int TAG_ESPECIALIDADE = 0;
    private static final int TAG_LOCAL = 2;
    private EditTextCustom mData;
    private EditTextCustom mEspecialidade;
    private EditTextCustom mLocal;
    private EditTextCustom mNomeMedico;
    private TextView mTvMsgAlerta;
    /**
     * Kept while the dialog is open so an asynchronous load can push its result into it; set back
     * to null once the user makes a choice.
     */
    private DialogSearch mDialogSearch;
    private DialogExpanableSearch mDialogExpanableSearch;
    private Button mBtnBuscar;

    /**
     * Set to dd/MM/yyyy in init and used both to write and to parse the date field, so display and
     * parsing always agree.
     */
    private SimpleDateFormat mFormatDate;

    /**
     * Specialties from the last successful load; while null, getList hands the dialog an empty
     * list and opening the dialog triggers a fresh load.
     */
    private List<GuiaMedicoEntity.Data> mListEspecialidade;
    /**
     * Locations for the current specialty; replaced by an empty list whenever the specialty
     * changes so a list for the previous specialty is not offered.
     */
    private List<DialogExpanableSearch.DialogExpandableEntity> mListLocal;

    private Globals mGlobals;
    /**
     * Card number from the fragment arguments, sent with every request made here.
     */
    private String mCarteira;
    private AddAgendamentosActivity mActivity;

    /**
     * The card number travels in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, and onCreateView reads it back from there.
     */
    public static AddAgendamentoFiltrosFragment newInstance(String carteira) {
        AddAgendamentoFiltrosFragment fragment = new AddAgendamentoFiltrosFragment();
        Bundle args = new Bundle();
        args.putString("carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_agendamento_filtros, container, false);

        mActivity = (AddAgendamentosActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        // Without arguments mCarteira stays null and is sent as null.
        Bundle b = getArguments();
        if (b != null)
            mCarteira = b.getString("carteira");
        init(rootView);

        return rootView;
    }

    private void init(View rootView) {
        // Both notices come from the service configuration; an empty or missing value hides its
        // TextView instead of leaving a blank gap.
        String msgAlerta = Globals.getValorConfigServico(DrawerLayoutEntity.ID_AGENDAMENTO, "mensagem_formulario");
        mTvMsgAlerta = (TextView) rootView.findViewById(R.id.tv_msg_alerta);
        mTvMsgAlerta.setText(!TextUtils.isEmpty(msgAlerta) ? msgAlerta : "");
        mTvMsgAlerta.setVisibility(!TextUtils.isEmpty(msgAlerta) ? View.VISIBLE : View.GONE);

        msgAlerta = Globals.getValorConfigServico(DrawerLayoutEntity.ID_AGENDAMENTO, "alerta_carencia");
        TextView tv_msg_alerta_carencia = (TextView) rootView.findViewById(R.id.tv_msg_alerta_carencia);
        tv_msg_alerta_carencia.setText(!TextUtils.isEmpty(msgAlerta) ? msgAlerta : "");
        tv_msg_alerta_carencia.setVisibility(!TextUtils.isEmpty(msgAlerta) ? View.VISIBLE : View.GONE);

        // Must run before createEditDataCustom, which formats today's date with this formatter.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        // The option code given here only goes into DatePickerFragment and comes back in
        // onDatePickerSelect, which does not read it.
        mData = createEditDataCustom((EditTextCustom) rootView.findViewById(R.id.edt_data), TAG_ESPECIALIDADE);

        mEspecialidade = createEditCustom((EditTextCustom) rootView.findViewById(R.id.edt_especialidade), TAG_ESPECIALIDADE, getString(R.string.selecione_especialidade));
        mLocal = createEditCustom((EditTextCustom) rootView.findViewById(R.id.edt_local), TAG_LOCAL, getString(R.string.selecione_local));
        // In telemedicine no location is chosen: the field is hidden and disabled, and
        // getEnableButton and onClickPesquisar skip the location check.
        if (mActivity.isTelemedicina()) {
            mLocal.setVisibility(View.GONE);
            mLocal.setEnable(false);
        }

        mNomeMedico = (EditTextCustom) rootView.findViewById(R.id.edt_nome_medico);


        mBtnBuscar = (Button) rootView.findViewById(R.id.btn_buscar);
        // Disabled on a fresh form, since no specialty or location tag is set yet; every later
        // selection re-evaluates it.
        mBtnBuscar.setEnabled(getEnableButton());
        mBtnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPesquisar();
            }
        });

        // Runs after mData holds today's date because the specialty request sends that text.
        loadEspecialidade();
        KeyboardHelper.hideKeyboard(getActivity());
    }

    /**
     * The inner EditText is disabled so no keyboard opens; a tap on it or on the arrow opens the
     * date picker instead. The listeners read mData at click time, after init has assigned it.
     */
    private EditTextCustom createEditDataCustom(EditTextCustom edt, final int tag) {
        edt.setDown();
        edt.setEnable(false);
        edt.setClickable(true);
        edt.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDate(mData.getEditText(), tag);
            }
        });
        edt.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDate(mData.getEditText(), tag);
            }
        });
        // Starts at today, which is also the earliest date the picker allows.
        edt.setText(mFormatDate.format(new Date()));
        return edt;
    }

    /**
     * Preselects the picker with the field's date. Only the text after the first line break is
     * parsed; with no line break indexOf gives -1, so substring(0) parses the whole text. Text
     * that fails to parse leaves the calendar at the current time.
     */
    public void onClickDate(View view, int tag) {
        EditText edtDate = (EditText) view;
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(edtDate.getText())) {
            try {
                String date = edtDate.getText().toString().substring(edtDate.getText().toString().indexOf("\n") + 1);
                c.setTime(mFormatDate.parse(date));
            } catch (ParseException ignored) {
            }
        }
        DatePickerFragment fragment = new DatePickerFragment(this, c, view, tag);
        // The picker is limited to the range from now to now plus 30 days.
        fragment.setMinDate(getMinDate());
        fragment.setMaxDate(getMaxDate());
        fragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * @return Millisegundos
     */
    private long getMinDate() {
        // The current instant, so no earlier day can be picked.
        Calendar c = Calendar.getInstance();
        return c.getTimeInMillis();
    }

    /**
     * Data máxima: hoje mais 30 dias.
     *
     * @return Millisegundos
     */
    private long getMaxDate() {
        Calendar c = Calendar.getInstance();
        int periodo = 30;
        // Adding to DAY_OF_YEAR rolls over month and year ends, so the 30-day window works at any
        // point of the year.
        c.add(Calendar.DAY_OF_YEAR, periodo);
        return c.getTimeInMillis();
    }

    @Override
    public void onDatePickerSelect(Calendar calendar, Object view, int tag) {
        // Writes the formatted date and keeps its millis in the view tag; requests send the text,
        // and lists already loaded are not fetched again here.
        EditText edtDate = (EditText) view;
        if (edtDate != null) {
            edtDate.setText(mFormatDate.format(calendar.getTime()));
            edtDate.setTag(calendar.getTimeInMillis());
        }
    }

    private void onClickPesquisar() {
        // A specialty tag is always required, and a location tag only outside telemedicine;
        // otherwise a warning is shown and nothing is requested.
        if (mEspecialidade.getTag(R.id.tag_search_filtro) == null || (!mActivity.isTelemedicina() && mLocal.getTag(R.id.tag_search_filtro) == null)) {
            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_especialidade_servico_local));
        } else {
            GuiaMedicoEntity.Data especialidade = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_search_filtro);
            String idEspecialidade = "";
            String nomeEspecialidade = "";
            if (especialidade != null) {
                idEspecialidade = especialidade.id;
                nomeEspecialidade = especialidade.nome;
            }
            String idServico = "";
            GuiaMedicoEntity.Data local = (GuiaMedicoEntity.Data) mLocal.getTag(R.id.tag_search_filtro);
            String idLocal = local != null ? local.id : "";
            String nomePrestador = "";
            try {
                String nomeMedico = mNomeMedico.getText().trim();
                // URLEncoder turns spaces into '+', which is then replaced by %20; a typed '+' has
                // already become %2B, so the replacement does not touch it. For example "clinica
                // geral" becomes "clinica%20geral".
                nomeEspecialidade = URLEncoder.encode(nomeEspecialidade, "utf-8").replaceAll("\\+", "%20");
                nomePrestador = URLEncoder.encode(nomeMedico, "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException ignored) {
            }
            // The date is not passed in; loadPrestador reads it from mData at request time.
            loadPrestador(nomePrestador, idEspecialidade, nomeEspecialidade, idServico, idLocal);
        }
    }

    private void loadEspecialidade() {
        // The specialty field shows a spinner until the success or failure callback stops it.
        mEspecialidade.startProgressBar();
        mGlobals.mSyncService.getAgendamentoEspecialidades(Globals.hashLogin,
                mActivity.isTelemedicina(),
                mCarteira,
                mData.getText(),
                new Callback<AgendamentoEspecialidadeEntity>() {
                    @Override
                    public void success(AgendamentoEspecialidadeEntity agendamentoEspecialidadeEntity, Response response) {
                        if (agendamentoEspecialidadeEntity.Result == Globals.RESULT_SUCCESS) {
                            // The new list replaces the cache and, if the specialty dialog is
                            // open, refreshes it in place.
                            mListEspecialidade = agendamentoEspecialidadeEntity.createGuiaMedico();
                            if (mDialogSearch != null && mDialogSearch.getOpcao() == TAG_ESPECIALIDADE) {
                                mDialogSearch.setData(mListEspecialidade);
                            }
                            if (mListEspecialidade != null) {
                                // A single option is chosen automatically; through clearView this
                                // also clears and reloads the locations, and then the button is
                                // re-evaluated.
                                if (mListEspecialidade.size() == 1) {
                                    mEspecialidade.setText(mListEspecialidade.get(0).nome);
                                    mEspecialidade.setTag(R.id.tag_search_filtro, mListEspecialidade.get(0));
                                    clearView(TAG_ESPECIALIDADE);
                                    mBtnBuscar.setEnabled(getEnableButton());
                                }

                                // When rescheduling a telemedicine appointment with a known
                                // specialty id, the specialty whose id matches (ignoring case) is
                                // selected and the search starts right away, with no manual
                                // choice.
                                if (mActivity.ismTelemedicinaReagendar()
                                        && !TextUtils.isEmpty(mActivity.getmTelemedicinaSpecialtyId())) {
                                    for (GuiaMedicoEntity.Data especialidade : mListEspecialidade) {
                                        if (especialidade.id.equalsIgnoreCase(mActivity.getmTelemedicinaSpecialtyId())) {
                                            mEspecialidade.setText(especialidade.nome);
                                            mEspecialidade.setTag(R.id.tag_search_filtro, especialidade);
                                            onClickPesquisar();
                                        }
                                    }
                                }
                            }
                        } else if (agendamentoEspecialidadeEntity.Result == Globals.RESULT_NAVIGATION) {
                            // A navigation result closes any open specialty dialog before the
                            // activity shows the modal.
                            if (mDialogSearch != null) {
                                mDialogSearch.dismiss();
                            }
                            mActivity.navigationModalData(agendamentoEspecialidadeEntity.NavigationData.modalData);
                        } else if (agendamentoEspecialidadeEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                            // Once the login is renewed, the whole load repeats, reading the card
                            // number and date again.
                            mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                @Override
                                public void success() {
                                    loadEspecialidade();
                                }
                            });
                        } else {
                            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), agendamentoEspecialidadeEntity.Message);
                        }
                        // Runs for every result code; initEspecialidade then makes the text match
                        // whatever specialty tag is set.
                        mEspecialidade.stopProgressBar();
                        initEspecialidade();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mEspecialidade.stopProgressBar();
                        mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                    }
                });

    }

    /**
     * Shows the name of the stored selection, so the field text matches the tag after a reload.
     */
    private void initEspecialidade() {
        GuiaMedicoEntity.Data especialidade = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_search_filtro);
        if (especialidade != null) {
            mEspecialidade.setText(especialidade.nome);
        }
    }

    /**
     * Needs a specialty id; without one it only clears the location field and does not call the
     * service.
     */
    private void loadLocaisAtendimento() {
        GuiaMedicoEntity.Data especialidade = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_search_filtro);
        String idEspecialidade = "";
        String nomeEspecialidade = "";
        if (especialidade != null) {
            idEspecialidade = especialidade.id;
            nomeEspecialidade = especialidade.nome;
        }

        if (!TextUtils.isEmpty(idEspecialidade)) {
            mLocal.startProgressBar();
            mGlobals.mSyncService.getLocaisAtendimento(Globals.hashLogin,
                    mCarteira,
                    mData.getText(),
                    idEspecialidade,
                    nomeEspecialidade,
                    "",
                    new Callback<LocaisAtendimentoEntity>() {
                        @Override
                        public void success(LocaisAtendimentoEntity locaisAtendimentoEntity, Response response) {
                            // The spinner stops before the null check, so it does not stay on when
                            // the body is null.
                            mLocal.stopProgressBar();
                            if (locaisAtendimentoEntity != null) {
                                if (locaisAtendimentoEntity.Result == Globals.RESULT_SUCCESS) {
                                    // Same cache-and-refresh pattern as for specialties, but for
                                    // the expandable location dialog.
                                    mListLocal = locaisAtendimentoEntity.createExpandableGuiaMedico();
                                    if (mDialogExpanableSearch != null && mDialogExpanableSearch.getOpcao() == TAG_LOCAL) {
                                        mDialogExpanableSearch.setData(mListLocal);
                                    }
                                } else if (locaisAtendimentoEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                        @Override
                                        public void success() {
                                            loadLocaisAtendimento();
                                        }
                                    });
                                } else if (locaisAtendimentoEntity.Result == Globals.RESULT_NAVIGATION) {
                                    if (mDialogExpanableSearch != null) {
                                        mDialogExpanableSearch.dismiss();
                                    }
                                    mActivity.navigationModalData(locaisAtendimentoEntity.NavigationData.modalData);
                                } else {
                                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), locaisAtendimentoEntity.Message);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mLocal.stopProgressBar();
                            mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                        }
                    });
        } else {
            clearEdit(mLocal);
        }
    }

    /**
     * Clears both the text and the selection tag, since getEnableButton and onClickPesquisar check
     * both.
     */
    private void clearEdit(EditTextCustom edt) {
        if (edt != null) {
            edt.setText("");
            edt.setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * The parameters are final so the token-renewal callback can repeat the call with the same
     * values.
     */
    private void loadPrestador(final String nomePrestador, final String idEspecialidade, final String nomeEspecialidade, final String idServico, final String idLocal) {
        mActivity.showProgress();
        mGlobals.mSyncService.getAgendamentoPrestadores(Globals.hashLogin,
                mActivity.isTelemedicina(),
                mCarteira,
                mData.getText(),
                idEspecialidade,
                nomeEspecialidade,
                idLocal,
                nomePrestador,
                new Callback<AgendamentoPrestador>() {
                    @Override
                    public void success(AgendamentoPrestador agendamentoPrestador, Response response) {
                        if (agendamentoPrestador != null) {
                            if (agendamentoPrestador.Result == Globals.RESULT_SUCCESS) {
                                // A null or empty provider list counts as no result and shows a
                                // warning instead of moving on.
                                if (agendamentoPrestador.Data != null && agendamentoPrestador.Data.size() > 0) {
                                    // Hands the providers and selections to the activity for the
                                    // following pages; the location is passed only outside
                                    // telemedicine and the service is always set to null.
                                    mActivity.mListaPrestadores = agendamentoPrestador.Data;
                                    if (!mActivity.isTelemedicina()) {
                                        mActivity.setLocal((GuiaMedicoEntity.Data) mLocal.getTag(R.id.tag_search_filtro));
                                    }
                                    mActivity.setEspecialidade((GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_search_filtro));
                                    mActivity.setServico(null);
                                    // Advancing the pager is the step that leaves this form after
                                    // a successful search.
                                    mActivity.moveNextViewPager();
                                } else {
                                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.busca_sem_resultado));
                                }
                            } else if (agendamentoPrestador.Result == Globals.RESULT_NAVIGATION) {
                                mActivity.navigationModalData(agendamentoPrestador.NavigationData.modalData);
                            } else if (agendamentoPrestador.Result == Globals.RESULT_TOKEN_INVALID) {
                                mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                                    @Override
                                    public void success() {
                                        loadPrestador(nomePrestador, idEspecialidade, nomeEspecialidade, idServico, idLocal);
                                    }
                                });
                            } else {
                                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), agendamentoPrestador.Message);
                            }
                        }

                        // Hides the progress indicator whatever the result code, including a null
                        // body; a token retry shows it again in its own call.
                        mActivity.hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mActivity.hideProgress();
                        mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                    }
                });
    }

    /**
     * Returns false for any argument.
     */
    @Override
    public boolean salvarDados(boolean isDadosColetados) {
        return false;
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public void loadView() {

    }

    /**
     * Same setup as the date field, but taps open the search dialog for this option; getEdit(tag)
     * is resolved at click time, so it returns the field assigned in init.
     */
    private EditTextCustom createEditCustom(EditTextCustom edt, final int tag, final String title) {
        edt.setDown();
        edt.setEnable(false);
        edt.setClickable(true);
        edt.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFiltrosDialogFragment(tag, getEdit(tag), title);
            }
        });

        edt.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFiltrosDialogFragment(tag, getEdit(tag), title);
            }
        });
        return edt;
    }

    /**
     * Maps an option code to its field; any other code gives null.
     */
    public EditTextCustom getEdit(int tag) {
        switch (tag) {
            case TAG_ESPECIALIDADE:
                return mEspecialidade;
            case TAG_LOCAL:
                return mLocal;
            default:
                return null;
        }
    }

    /**
     * Stops both spinners first so a pending load's indicator is not left behind the dialog.
     * Specialties use the flat DialogSearch and other codes the expandable dialog, each
     * preselected with the field's current tag. With an empty cached list the dialog opens at once
     * and loadView fetches the data, which the load's success branch pushes into the dialog if it
     * is still open for the same option.
     */
    public void openFiltrosDialogFragment(final int tag, final EditTextCustom edt, String title) {
        mEspecialidade.stopProgressBar();
        mLocal.stopProgressBar();
        if (tag == 0) {
            List<GuiaMedicoEntity.Data> data = getList(tag);
            mDialogSearch = DialogSearch.newInstance(tag, title, null, (GuiaMedicoEntity.Data) edt.getTag(R.id.tag_search_filtro), data,
                    new DialogSearch.IDialogSearchCaller() {
                        @Override
                        public void onClick(GuiaMedicoEntity.Data data) {
                            // Verifica se existe alerta para a especialidade selecionada
                            if (tag == TAG_ESPECIALIDADE
                                    && data != null
                                    && data.object != null) {
                                AgendamentoEspecialidadeEntity.Data data1 = (AgendamentoEspecialidadeEntity.Data) data.object;
                                if (data1 != null && !TextUtils.isEmpty(data1.alerta)) {
                                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), data1.alerta);
                                    clearEdit(mEspecialidade);
                                    clearEdit(mLocal);
                                    return;
                                }
                            }

                            // A null choice clears the field; otherwise the name is shown and the
                            // object stored as the selection, then fields that depend on it are
                            // reset and the button re-evaluated.
                            edt.setText(data != null ? data.nome : "");
                            edt.setTag(R.id.tag_search_filtro, data);
                            clearView(tag);
                            mBtnBuscar.setEnabled(getEnableButton());
                            mDialogSearch = null;
                        }

                        @Override
                        public void onClickOpFixa(String operadora) {
                            edt.setText("");
                            edt.setTag(R.id.tag_search_filtro, null);
                            clearView(tag);
                            mBtnBuscar.setEnabled(getEnableButton());
                            mDialogSearch = null;
                        }
                    });
            mDialogSearch.showDialog(getFragmentManager(), "DialogSearch");
            if (data == null || data.size() == 0) {
                loadView(tag);
            }
        } else {
            List<DialogExpanableSearch.DialogExpandableEntity> data = getListExpanable(tag);
            mDialogExpanableSearch = DialogExpanableSearch.newInstance(tag, title, null, (GuiaMedicoEntity.Data) edt.getTag(R.id.tag_search_filtro), data,
                    new DialogExpanableSearch.IDialogSearchCaller() {
                        @Override
                        public void onClick(GuiaMedicoEntity.Data data) {
                            // Verifica se existe alerta para a especialidade selecionada
                            if (tag == TAG_ESPECIALIDADE
                                    && data != null
                                    && data.object != null) {
                                AgendamentoEspecialidadeEntity.Data data1 = (AgendamentoEspecialidadeEntity.Data) data.object;
                                if (data1 != null && !TextUtils.isEmpty(data1.alerta)) {
                                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), data1.alerta);
                                    clearEdit(mEspecialidade);
                                    clearEdit(mLocal);
                                    return;
                                }
                            }

                            // Same handling as the flat dialog: show the name, store the object,
                            // reset dependents, re-evaluate the button.
                            edt.setText(data != null ? data.nome : "");
                            edt.setTag(R.id.tag_search_filtro, data);
                            clearView(tag);
                            mBtnBuscar.setEnabled(getEnableButton());
                            mDialogExpanableSearch = null;
                        }

                        @Override
                        public void onClickOpFixa(String operadora) {
                            // As in the flat dialog, the fixed-operator option clears this field's
                            // selection and its dependents.
                            edt.setText("");
                            edt.setTag(R.id.tag_search_filtro, null);
                            clearView(tag);
                            mBtnBuscar.setEnabled(getEnableButton());
                            mDialogExpanableSearch = null;
                        }
                    });
            mDialogExpanableSearch.showDialog(getFragmentManager(), "DialogExpanableSearch");
            if (data == null || data.size() == 0) {
                loadView(tag);
            }
        }
    }

    /**
     * Never returns null; only specialties have a flat list, and any other code gets an empty
     * list.
     */
    private List<GuiaMedicoEntity.Data> getList(int tag) {
        switch (tag) {
            case TAG_ESPECIALIDADE:
                return mListEspecialidade == null ? new ArrayList<GuiaMedicoEntity.Data>() : mListEspecialidade;
        }
        return new ArrayList<>();
    }

    /**
     * Never returns null; only locations use the expandable list, and any other code gets an empty
     * list.
     */
    private List<DialogExpanableSearch.DialogExpandableEntity> getListExpanable(int tag) {
        switch (tag) {
            case TAG_LOCAL:
                return mListLocal == null ? new ArrayList<DialogExpanableSearch.DialogExpandableEntity>() : mListLocal;
        }
        return new ArrayList<>();
    }

    /**
     * A new specialty invalidates the locations: the cache is emptied and the location field reset
     * and reloaded. Other codes have no dependent fields.
     */
    private void clearView(int tag) {
        switch (tag) {
            case TAG_ESPECIALIDADE:
                mListLocal = new ArrayList<>();
                clearFiltro(TAG_LOCAL, mLocal);
                break;
            default:
                break;
        }

    }

    /**
     * The previous selection is kept under tag_old_search_filtro before the active tag is cleared,
     * then that option's list is reloaded, except for locations in telemedicine.
     */
    private void clearFiltro(int tag, EditTextCustom edt) {
        if (edt != null) {
            GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) edt.getTag(R.id.tag_search_filtro);
            edt.setText("");
            edt.setTag(R.id.tag_search_filtro, null);
            if (data != null) {
                edt.setTag(R.id.tag_old_search_filtro, data);
            }

            // Em telemedicina não há local a carregar
            if (tag != TAG_LOCAL || !mActivity.isTelemedicina()) {
                loadView(tag);
            }
        }
    }

    /**
     * Starts the load for the given option code; any other code does nothing.
     */
    private void loadView(int tag) {
        switch (tag) {
            case TAG_ESPECIALIDADE:
                loadEspecialidade();
                break;
            case TAG_LOCAL:
                loadLocaisAtendimento();
                break;
        }

    }

    /**
     * Both the tag and the text must be present for a field to count. Outside telemedicine, with
     * specialty and location both chosen the result is true, and clearing the location makes it
     * false; in telemedicine only the specialty is checked.
     */
    private boolean getEnableButton() {
        GuiaMedicoEntity.Data especialidade = (GuiaMedicoEntity.Data) mEspecialidade.getTag(R.id.tag_search_filtro);
        GuiaMedicoEntity.Data local = (GuiaMedicoEntity.Data) mLocal.getTag(R.id.tag_search_filtro);
        return  (local != null && !TextUtils.isEmpty(mLocal.getText())
                || mActivity.isTelemedicina())
                && especialidade != null
                && !TextUtils.isEmpty(mEspecialidade.getText());
    }

}
