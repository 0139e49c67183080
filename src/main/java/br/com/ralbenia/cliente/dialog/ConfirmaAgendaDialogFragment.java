/*
 * Shows the date and time of a telemedicine scheduling request and asks the user to confirm or
 * cancel it. Either newInstance puts the request and the caller in the arguments Bundle, and
 * onCreateView reads them back and binds the views. The optional title and button texts replace
 * the layout's defaults only when they are non-empty. Confirming passes the unchanged request to
 * the caller and dismisses; cancelling only dismisses.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.TrocaPlanoAdapter;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendarEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConfirmaAgendaDialogFragment extends DialogFragment
{
    private Globals mGlobals;

    private SimpleDateFormat mFormatDate;

    public IConfirmaAgendaDialogCaller mCaller;
    private TrocaPlanoAdapter mAdapter;
    private ListView mListView;
    private TextView mFechar;
    private Button mConfirmar;
    private TextView mCancelar;

    private TelemedicinaAgendarEntity.Request mHistorico;

    public ConfirmaAgendaDialogFragment()
    {
        // Empty constructor required for DialogFragment
    }

    /**
     * Leaves the title and button texts unset, so the layout's own texts are shown.
     */
    public static ConfirmaAgendaDialogFragment newInstance(TelemedicinaAgendarEntity.Request hist, IConfirmaAgendaDialogCaller callerInput)
    {
        ConfirmaAgendaDialogFragment frag = new ConfirmaAgendaDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("request", hist);
        args.putParcelable("caller", callerInput);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Any of the three texts may be null or empty; onCreateView then keeps the layout's text for
     * that view.
     */
    public static ConfirmaAgendaDialogFragment newInstance(TelemedicinaAgendarEntity.Request hist, final String title, final String btnNegative, final String btnPositive, IConfirmaAgendaDialogCaller callerInput)
    {
        ConfirmaAgendaDialogFragment frag = new ConfirmaAgendaDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("request", hist);
        args.putParcelable("caller", callerInput);
        args.putString("title", title);
        args.putString("btnNegative", btnNegative);
        args.putString("btnPositive", btnPositive);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the content view is attached to the
        // dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_confirma_agenda, container, false);

        // Has to exist before returnData runs below; returnData then applies its own pattern to
        // it.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        mGlobals = (Globals) getActivity().getApplicationContext();

        mHistorico = (TelemedicinaAgendarEntity.Request) getArguments().getSerializable("request");

        mCaller = (IConfirmaAgendaDialogCaller) getArguments().getParcelable("caller");

        String title = getArguments().getString("title");
        String btnNegative = getArguments().getString("btnNegative");
        String btnPositive = getArguments().getString("btnPositive");

        ((TextView) view.findViewById(R.id.txt_data)).setText(returnData(mHistorico.dataAgenda));
        ((TextView) view.findViewById(R.id.txt_hora)).setText(getHora(mHistorico.dataAgenda));

        if (!TextUtils.isEmpty(title))
            ((TextView) view.findViewById(R.id.tv_titulo)).setText(title);

        mConfirmar = (Button) view.findViewById(R.id.btn_confirmar);

        if (!TextUtils.isEmpty(btnPositive))
            mConfirmar.setText(btnPositive);

        mConfirmar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The caller is notified before the dialog closes and receives the same request
                // that was passed in.
                mCaller.onClickConfirmar(mHistorico);
                dismiss();
            }
        });

        mCancelar = (TextView) view.findViewById(R.id.tv_cancelar);

        if (!TextUtils.isEmpty(btnNegative))
            mCancelar.setText(btnNegative);

        // Cancel only closes the dialog. Neither this path nor onCancel sends the caller a
        // callback.
        mCancelar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    public String returnData(String epoch)
    {
        String msg = "";

        // The formatter is re-patterned on each call, and a value that does not parse yields an
        // empty date line.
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
        // Returns the piece after the first space, which is the time in "dd/MM/yyyy HH:mm" text;
        // with no space it returns an empty string.
        String[] dataHora = epoch.split(" ");

        if (dataHora != null && dataHora.length > 1)
            return dataHora[1];
        else
            return "";
    }

    /**
     * Extends Parcelable so that newInstance can store an implementation in the arguments Bundle
     * and onCreateView can read it back.
     */
    public interface IConfirmaAgendaDialogCaller extends Parcelable
    {
        void onClickConfirmar(TelemedicinaAgendarEntity.Request hist);

    }
}
