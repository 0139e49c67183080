/*
 * Asks the user to confirm attendance at, or cancel, a booked appointment from its history entry.
 * newInstance stores the entry, a cancel flag and the caller in the arguments. onCreateView reads
 * them, and init uses the flag to choose the title, subtitle, button text and the caller method
 * the confirm button triggers. onViewCreated then sets up the dialog window. initOut fills a
 * fuller view with date, time, status and separate confirm, cancel and close options, and it is
 * the only method here that creates the formatter returnData depends on.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.TrocaPlanoAdapter;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConsultaDialogFragment extends DialogFragment
{
    private Globals mGlobals;
    /**
     * Fixed at false, so init always hides the back button, although its click listener is still
     * attached.
     */
    private final static boolean BOTAO_VOLTAR = false;
    private SimpleDateFormat mFormatDate;

    public IConsultaDialogCaller mCaller;
    private TrocaPlanoAdapter mAdapter;
    private ListView mListView;
    private TextView mFechar;
    private TextView mTvConfirmar;
    private TextView mTvCancelar;

    private HistoricoAgendamentoEntity.Data mHistorico;
    /**
     * True selects cancel mode, with the cancel texts and onClickCancelar; false selects the
     * confirmation texts and onClickConfirmar.
     */
    private boolean mCancelar;

    public ConsultaDialogFragment()
    {
        // Empty constructor required for DialogFragment
    }

    /**
     * The flag is stored as a boolean argument; reading it back with getBoolean gives false if it
     * is absent.
     */
    public static ConsultaDialogFragment newInstance(HistoricoAgendamentoEntity.Data hist, boolean cancelar, IConsultaDialogCaller callerInput)
    {
        ConsultaDialogFragment frag = new ConsultaDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("hist", hist);
        args.putParcelable("caller", callerInput);
        args.putBoolean("cancelar", cancelar);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists. It asks for the soft keyboard to be shown and replaces the
        // window background with the rounded-corner shape.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the content view is attached to the
        // dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_consulta, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();

        mHistorico = (HistoricoAgendamentoEntity.Data) getArguments().getSerializable("hist");

        mCaller = (IConsultaDialogCaller) getArguments().getParcelable("caller");

        mCancelar = getArguments().getBoolean("cancelar");

        init(view);

        return view;
    }

    private void init(View view)
    {
        TextView tvTitulo = (TextView) view.findViewById(R.id.tv_titulo);
        TextView tvSubTitulo = (TextView) view.findViewById(R.id.tv_sub_titulo);
        Button btnVoltar = (Button) view.findViewById(R.id.btn_voltar);
        Button btnConfirmar = (Button) view.findViewById(R.id.btn_confirmar);

        if (mCancelar)
        {
            tvTitulo.setText(getString(R.string.cancelar_agedamento));
            tvSubTitulo.setText(getString(R.string.voce_realmente_quer_cancelar_esta_consulta));
            btnConfirmar.setText(getString(R.string.sim_quero_cancelar));
        }
        else
        {
            tvTitulo.setText(getString(R.string.confirmar_agendamento));
            tvSubTitulo.setText(getString(R.string.voce_nos_confirma_que_ira_comparecer_esta_consulta));
            btnConfirmar.setText(getString(R.string.sim_irei_consulta));
        }

        if (BOTAO_VOLTAR)
            btnVoltar.setVisibility(View.VISIBLE);
        else
            btnVoltar.setVisibility(View.GONE);

        btnVoltar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the same flag that chose the texts in init, so the button label matches
                // the callback fired; the dialog closes after either one.
                if (mCancelar)
                    mCaller.onClickCancelar(mHistorico);
                else
                    mCaller.onClickConfirmar(mHistorico);

                dismiss();
            }
        });
    }

    private void initOut(View view)
    {
        // returnData uses this formatter, so it has to be created before the date line is filled.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        ((TextView) view.findViewById(R.id.txt_data)).setText(returnData(mHistorico.horarioAtendimentoText));
        ((TextView) view.findViewById(R.id.txt_hora)).setText(getHora(mHistorico.horarioAtendimentoText));
        ((TextView) view.findViewById(R.id.txt_nome)).setText(mHistorico.nome);
        ((TextView) view.findViewById(R.id.txt_crm)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txt_status)).setText(mHistorico.statusTexto);

        View dividerConfirmar = view.findViewById(R.id.divider_confirmar);
        mTvConfirmar = (TextView) view.findViewById(R.id.txt_confirmar);

        View dividerCancelar = view.findViewById(R.id.divider_cancelar);
        mTvCancelar = (TextView) view.findViewById(R.id.txt_cancelar);

        mFechar = (TextView) view.findViewById(R.id.txt_fechar);

        // Each option is hidden together with its divider when the entry's podeConfirmar or
        // podeCancelar is 0, and any other value leaves it shown. The listeners are attached
        // either way.
        if (mHistorico.podeConfirmar == 0)
        {
            dividerConfirmar.setVisibility(View.GONE);
            mTvConfirmar.setVisibility(View.GONE);
        }

        if (mHistorico.podeCancelar == 0)
        {
            dividerCancelar.setVisibility(View.GONE);
            mTvCancelar.setVisibility(View.GONE);
        }

        mTvConfirmar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mCaller.onClickConfirmar(mHistorico);
                dismiss();
            }
        });

        mTvCancelar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mCaller.onClickCancelar(mHistorico);
                dismiss();
            }
        });

        // Close only dismisses the dialog, without notifying the caller.
        mFechar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    public String returnData(String epoch)
    {
        String msg = "";

        // Re-patterned on each call, and a ParseException leaves the result empty. mFormatDate
        // must already exist at this point, and only initOut creates it.
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");

        try
        {
            Date data = mFormatDate.parse(epoch);
            Calendar cal = Calendar.getInstance();
            cal.setTime(data);

            msg = String.format("%02d %s %d", cal.get(Calendar.DAY_OF_MONTH), cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), cal.get(Calendar.YEAR));
        }
        catch (ParseException e)
        {
        }

        return msg;
    }

    private String getHora(String epoch)
    {
        // Returns the piece after the first space, or an empty string when there is none.
        String[] dataHora = epoch.split(" ");

        if (dataHora != null && dataHora.length > 1)
            return dataHora[1];
        else
            return "";
    }
}
