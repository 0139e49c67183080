/*
 * Shows a confirmation dialog for a chosen appointment slot and, when the server asks for it, lets
 * the user review a mobile number and email before confirming. newInstance packs the slot, place,
 * provider, beneficiary and caller into the fragment arguments. onCreateView reads them back, and
 * init fills the summary and then starts loadPaciente. loadPaciente fetches the account's cards
 * and, for the card matching the beneficiary, decides whether the contact fields are shown and
 * prefilled. onClickConfirmar validates the phone only when both contact fields are visible, then
 * hands slot, phone and email to the caller and dismisses.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.AgendamentoCarteiraEntity;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.FoneEditTextCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfContatosDialogFragment extends DialogFragment
{
    private Globals mGlobals;

    /**
     * Set up in onCreateView, but returnData re-applies its own pattern before every parse, so the
     * pattern set there is replaced on the first display.
     */
    private SimpleDateFormat mFormatDate;

    /**
     * Read back from the arguments in onCreateView, so it is only set once the view has been
     * created; onClickConfirmar is its only user here.
     */
    public IConfContatosDialogCaller mCaller;
    private ProgressAppCompatActivity mActivity;
    private EditTextCustom mEdtEmail;
    private FoneEditTextCustom mEdtCelular;
    private TextView mLblMedico;
    private TextView mTvMedico;
    private TextView mLblLocal;
    private TextView mTvLocal;
    private TextView mLblEndereco;
    private TextView mTvEndereco;
    private TextView mLblPaciente;
    private TextView mTvPaciente;

    private HorariosConsultaEntity.Data.Horarios mHoras;
    private AgendamentoPrestador.Data mPrestador;
    private BeneficiarioEntity mBeneficiario;
    private String mLocal;

    /**
     * The framework recreates the fragment through this constructor, so inputs are passed through
     * newInstance's arguments Bundle instead.
     */
    public ConfContatosDialogFragment()
    {
        // Empty constructor required for DialogFragment
    }

    /**
     * Stores each input in the arguments Bundle, which the framework keeps across recreation; the
     * entities go in as Serializable values and the caller as a Parcelable.
     */
    public static ConfContatosDialogFragment newInstance(HorariosConsultaEntity.Data.Horarios hora, final String local, AgendamentoPrestador.Data prestador, BeneficiarioEntity beneficiario, IConfContatosDialogCaller callerInput)
    {
        ConfContatosDialogFragment frag = new ConfContatosDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("hora", hora);
        args.putSerializable("prestador", prestador);
        args.putSerializable("beneficiario", beneficiario);
        args.putString("local", local);
        args.putParcelable("caller", callerInput);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why this runs first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_conf_consulta, container, false);

        // The cast requires the app's Application object to be a Globals; loadPaciente uses it for
        // the sync service.
        mGlobals = (Globals) getActivity().getApplicationContext();

        // getInstance is declared to return a DateFormat, and the cast relies on it being a
        // SimpleDateFormat so that applyPattern can be called.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        mLocal = getArguments().getString("local");
        mPrestador = (AgendamentoPrestador.Data) getArguments().getSerializable("prestador");
        mHoras = (HorariosConsultaEntity.Data.Horarios) getArguments().getSerializable("hora");

        mBeneficiario = (BeneficiarioEntity) getArguments().getSerializable("beneficiario");

        mCaller = (IConfContatosDialogCaller) getArguments().getParcelable("caller");

        // init fills the summary from mHoras, mPrestador, mLocal and mBeneficiario, so the
        // arguments must be read before it runs.
        init(view);

        return view;
    }

    private void init(View view)
    {
        mEdtCelular = (FoneEditTextCustom) view.findViewById(R.id.edt_celular);
        mEdtEmail = (EditTextCustom) view.findViewById(R.id.edt_email);

        Button buttonConfirmar = (Button) view.findViewById(R.id.button_confirmar);
        buttonConfirmar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickConfirmar();
            }
        });

        // Kept for the progress wheel and the login refresh in loadPaciente; the cast requires the
        // host activity to be a ProgressAppCompatActivity.
        mActivity = (ProgressAppCompatActivity) getActivity();

        ((TextView) view.findViewById(R.id.txt_data)).setText(returnData(mHoras.horarioDisponivelText));
        ((TextView) view.findViewById(R.id.txt_hora)).setText(getHora(mHoras.horarioDisponivelText));

        mLblMedico = (TextView) view.findViewById(R.id.lbl_medico);
        mTvMedico = (TextView) view.findViewById(R.id.tv_medico);

        mLblLocal = (TextView) view.findViewById(R.id.lbl_local);
        mTvLocal = (TextView) view.findViewById(R.id.tv_local);

        mLblEndereco = (TextView) view.findViewById(R.id.lbl_endereco);
        mTvEndereco = (TextView) view.findViewById(R.id.tv_endereco);

        mLblPaciente = (TextView) view.findViewById(R.id.lbl_paciente);
        mTvPaciente = (TextView) view.findViewById(R.id.tv_paciente);

        // Each label is hidden together with its value when the data is missing, so no empty
        // heading is left on screen.
        if (mPrestador != null && !TextUtils.isEmpty(mPrestador.nome))
            mTvMedico.setText(mPrestador.nome);
        else
        {
            mTvMedico.setVisibility(View.GONE);
            mLblMedico.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mLocal))
            mTvLocal.setText(mLocal);
        else
        {
            mTvLocal.setVisibility(View.GONE);
            mLblLocal.setVisibility(View.GONE);
        }

        // The address row needs all three parts: neighbourhood A, city B and state C print as "A -
        // B / C", and any empty part hides the whole row.
        if (mPrestador != null && !TextUtils.isEmpty(mPrestador.bairro) && !TextUtils.isEmpty(mPrestador.municipio) && !TextUtils.isEmpty(mPrestador.uf))
        {
            mTvEndereco.setText(mPrestador.bairro + " - " + mPrestador.municipio + " / " + mPrestador.uf);
        }
        else
        {
            mTvEndereco.setVisibility(View.GONE);
            mLblEndereco.setVisibility(View.GONE);
        }

        if (mBeneficiario != null && !TextUtils.isEmpty(mBeneficiario.nome))
            mTvPaciente.setText(mBeneficiario.nome);
        else
        {
            mTvPaciente.setVisibility(View.GONE);
            mLblPaciente.setVisibility(View.GONE);
        }

        // Runs last because its callback sets the text and visibility of the contact fields bound
        // above.
        loadPaciente();
    }

    private void loadPaciente()
    {
        // The wheel is hidden at the start of both callbacks, so it also goes away when the result
        // is null.
        mActivity.showProgressWheel();

        mGlobals.mSyncService.getAgendamentoCarteiras(Globals.hashLogin, new Callback<AgendamentoCarteiraEntity>()
        {
            @Override
            public void failure(RetrofitError error)
            {
                mActivity.hideProgressWheel();
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }

            @Override
            public void success(AgendamentoCarteiraEntity resultEntity, Response response)
            {
                mActivity.hideProgressWheel();
                if (resultEntity != null)
                {
                    // Result 1 is handled as data, 99 triggers a login refresh and a retry, and
                    // any other code shows the server's message.
                    int codigo = resultEntity.Result;

                    if (codigo == 1)
                    {
                        for (AgendamentoCarteiraEntity.Data carteira : resultEntity.Data)
                        {
                            // Both card numbers are compared after removing special characters, so
                            // differently formatted copies of the same number still match.
                            if (Validacao.removeCaracteresEspeciais(carteira.carteira).equals(Validacao.removeCaracteresEspeciais(mBeneficiario.carteira)))
                            {
                                // Only a matching card with confirmarDadosContato equal to 1 shows
                                // the fields, prefilled with its stored phone and email. Otherwise
                                // they are hidden, which also makes onClickConfirmar skip
                                // validation.
                                if (carteira.confirmarDadosContato == 1)
                                {
                                    mEdtCelular.setText(carteira.celular);
                                    mEdtCelular.setVisibility(View.VISIBLE);

                                    mEdtEmail.setText(carteira.email);
                                    mEdtEmail.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    mEdtCelular.setVisibility(View.GONE);
                                    mEdtEmail.setVisibility(View.GONE);
                                }

                                // Only the first matching card is used. If no card matches, the
                                // fields keep the visibility set by the layout.
                                break;
                            }
                        }
                    }
                    else if (codigo == 99)
                    {
                        // Session expired: refresh the login and retry
                        mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller()
                        {
                            @Override
                            public void success()
                            {
                                // Repeats the whole request after a successful login refresh; a
                                // further 99 answer would start the same cycle again.
                                loadPaciente();
                            }
                        });
                    }
                    else
                    {
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), resultEntity.Message);
                    }
                }
            }
        });
    }

    private void onClickConfirmar()
    {
        // The phone is trimmed before use, but the email is passed exactly as typed.
        String celular = mEdtCelular.getText().trim();

        // Validation runs only when both contact fields are visible. When they are hidden, the
        // caller still receives whatever text they hold, unchecked.
        if (mEdtCelular.getVisibility() == View.VISIBLE && mEdtEmail.getVisibility() == View.VISIBLE)
        {
            if (validaCelular(celular))
            {
                mEdtCelular.setError(null);
                mCaller.onClickConfirmar(mHoras, celular, mEdtEmail.getText());
                dismiss();
            }
            else
                mEdtCelular.setError(getString(R.string.numero_incorreto));
        }
        else
        {
            mCaller.onClickConfirmar(mHoras, celular, mEdtEmail.getText());
            dismiss();
        }
    }

    /**
     * Strips special characters, then requires a numeric string of at least 10 digits whose first
     * two digits (ddd) and remainder both start with a non-zero digit. For example, 1198765432
     * splits into 11 and 98765432 and passes; 0198765432 fails on the ddd and 1108765432 on the
     * remainder.
     */
    private boolean validaCelular(String celular)
    {
        boolean valido = false;

        celular = Validacao.removeCaracteresEspeciais(celular);

        if (!TextUtils.isEmpty(celular) && Validacao.isNumeric(celular) && celular.length() >= 10)
        {
            if (!celular.startsWith("0000"))
            {
                String ddd = celular.substring(0, 2);
                String numero = celular.substring(2, celular.length());

                if (!ddd.startsWith("0") && !ddd.startsWith("00") &&
                        !numero.startsWith("0") && !numero.startsWith("00") && !numero.startsWith("000") && !numero.startsWith("0000"))
                    valido = true;
            }
        }

        return valido;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    public String returnData(String epoch)
    {
        String msg = "";

        // The pattern is re-applied on every call. hh reads the hour on a 12-hour clock, but only
        // the day, month and year are printed.
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");

        try
        {
            // A value that does not parse leaves msg empty, so the date line shows blank instead
            // of throwing.
            Date data = mFormatDate.parse(epoch);
            Calendar cal = Calendar.getInstance();
            cal.setTime(data);

            // The day is printed with two digits (5 becomes "05"), followed by the full month name
            // in the device's default locale and then the year.
            msg = String.format("%02d %s %d", cal.get(Calendar.DAY_OF_MONTH), cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), cal.get(Calendar.YEAR));
        }
        catch (ParseException e)
        {
        }

        return msg;
    }

    private String getHora(String epoch)
    {
        // Returns the piece after the first space, which for "dd/MM/yyyy HH:mm" text is the time,
        // such as "09:15"; with no space the result is empty.
        String[] dataHora = epoch.split(" ");

        if (dataHora != null && dataHora.length > 1)
            return dataHora[1];
        else
            return "";
    }
}
