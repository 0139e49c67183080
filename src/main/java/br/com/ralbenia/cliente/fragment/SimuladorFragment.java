/*
 * Collects plan-simulation filters from four segmentation checkboxes and five single-choice radio
 * groups. Each choice is turned into a short code, the input is checked, and the request is
 * posted; a successful response goes to the host SimuladorPlanosActivity. Each group getter
 * returns "" when nothing is checked, and validaCamposObrigatorios treats "" as missing and turns
 * that group's label red. When the token is invalid, the host refreshes the login and loadPlanos
 * retries with the same request. The host must be a SimuladorPlanosActivity, and the application
 * context must be a Globals.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SimuladorPlanosActivity;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the caller for warning dialogs, but only onShowWarningMessage reacts, and only to
 * request code 99.
 */
public class SimuladorFragment extends Fragment implements IShowWarningMessageCaller {

    /**
     * Each label TextView belongs to the input group bound next to it, and validation turns it red
     * when that group is missing and grey when it is filled.
     */
    private TextView mTxtTipoContratacao;
    private RadioGroup mRgTipoContratacao;
    private TextView mTxtAbrangencia;
    private RadioGroup mRgAbrangencia;
    private TextView mTxtAcomodacao;
    private RadioGroup mRgAcomodacao;
    private TextView mTxtTipoCoparticipacao;
    private RadioGroup mRgTipoCoparticipacao;
    private TextView mTxtFormacaoPreco;
    private RadioGroup mRgFormacaoPreco;
    private TextView mTxtTipoSegmentacao;
    /**
     * Independent checkboxes, so any combination may be ticked, but validation requires at least
     * one.
     */
    private CheckBox mRbAmbulatorial;
    private CheckBox mRbHospComObstetricia;
    private CheckBox mRbHospSemObstetricia;
    private CheckBox mRbOdontologia;

    private Globals mGlobals;
    private SimuladorPlanosActivity mActivity;

    public SimuladorFragment() {
    }

    public static SimuladorFragment newInstance() {
        SimuladorFragment fragment = new SimuladorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulador, container, false);
        mActivity = (SimuladorPlanosActivity) getActivity();
        // The application context is cast directly, so the app's Application class must be
        // Globals.
        mGlobals = (Globals) getActivity().getApplicationContext();

        init(view);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    /**
     * Binds every label and input and wires the continue button; the same view it receives is
     * returned unchanged.
     */
    private View init(View view) {

        mTxtTipoContratacao = (TextView) view.findViewById(R.id.txt_tipo_contratacao);
        mRgTipoContratacao = (RadioGroup) view.findViewById(R.id.rg_tipo_contratacao);

        mTxtTipoSegmentacao = (TextView) view.findViewById(R.id.txt_tipo_segmentacao);
        mRbAmbulatorial = (CheckBox) view.findViewById(R.id.rb_ambulatorial);
        mRbHospComObstetricia = (CheckBox) view.findViewById(R.id.rb_hospital_com_obstetricia);
        mRbHospSemObstetricia = (CheckBox) view.findViewById(R.id.rb_hospital_sem_obstetricia);
        mRbOdontologia = (CheckBox) view.findViewById(R.id.rb_odontologia);

        mTxtAbrangencia = (TextView) view.findViewById(R.id.txt_abrangencia);
        mRgAbrangencia = (RadioGroup) view.findViewById(R.id.rg_abrangencia);

        mTxtAcomodacao = (TextView) view.findViewById(R.id.txt_acomodacao);
        mRgAcomodacao = (RadioGroup) view.findViewById(R.id.rg_acomodacao);

        mTxtTipoCoparticipacao = (TextView) view.findViewById(R.id.txt_tipo_coparticipacao);
        mRgTipoCoparticipacao = (RadioGroup) view.findViewById(R.id.rg_tipo_coparticipacao);

        mTxtFormacaoPreco = (TextView) view.findViewById(R.id.txt_formacao_preco);
        mRgFormacaoPreco = (RadioGroup) view.findViewById(R.id.rg_formacao_preco);

        Button btnContinuar = (Button) view.findViewById(R.id.btn_continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is rebuilt from the current widget state on every click; checkboxes
                // always map to "S" or "N", never "".
                final SimuladorPlanoEntity.Request request = new SimuladorPlanoEntity.Request();
                request.ambulatorial = mRbAmbulatorial.isChecked() ? "S" : "N";
                request.hospitalarComObstetricia = mRbHospComObstetricia.isChecked() ? "S" : "N";
                request.hospitalarSemObstetricia = mRbHospSemObstetricia.isChecked() ? "S" : "N";
                request.odontologia = mRbOdontologia.isChecked() ? "S" : "N";
                request.tipoContratacao = getTipoContratacao();
                request.abrangencia = getAbrangencia();
                request.acomodacao = getAcomodacao();
                request.tipoCoparticipacao = getTipoCoparticipacao();
                request.formacaoPreco = getFormacaoPreco();

                // An incomplete form shows a generic warning, and validaCamposObrigatorios has
                // already coloured the missing labels; only a complete form is sent.
                if (validaCamposObrigatorios(request)) {
                    loadPlanos(request);

                } else {
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.selecione_campos_obrigatorios));
                }
            }
        });

        return view;
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is selected; -1 matches no case, so "" is
     * returned and validation reads it as missing.
     */
    private String getTipoContratacao() {
        String tipoContratacao = "";
        switch (mRgTipoContratacao.getCheckedRadioButtonId()) {
            case R.id.rb_coletivo_empresarial:
                tipoContratacao = "E";
                break;
            case R.id.rb_coletivo_por_adesao:
                tipoContratacao = "A";
                break;
            case R.id.rb_individual_familiar:
                tipoContratacao = "I";
                break;
        }
        return tipoContratacao;
    }

    private String getAbrangencia() {
        String abrangencia = "";
        switch (mRgAbrangencia.getCheckedRadioButtonId()) {
            case R.id.rb_estadual:
                abrangencia = "E";
                break;
            case R.id.rb_municipal:
                abrangencia = "M";
                break;
            case R.id.rb_nacional:
                abrangencia = "N";
                break;
        }
        return abrangencia;
    }

    /**
     * Unlike the other groups, this one has four options, and "X" marks the no-accommodation
     * choice.
     */
    private String getAcomodacao() {
        String acomodacao = "";
        switch (mRgAcomodacao.getCheckedRadioButtonId()) {
            case R.id.rb_coletivo:
                acomodacao = "C";
                break;
            case R.id.rb_privativo:
                acomodacao = "P";
                break;
            case R.id.rb_sem_acomodacao:
                acomodacao = "X";
                break;
            case R.id.rb_standart:
                acomodacao = "S";
                break;
        }
        return acomodacao;
    }

    private String getTipoCoparticipacao() {
        String coparticipacao = "";
        switch (mRgTipoCoparticipacao.getCheckedRadioButtonId()) {
            case R.id.rb_com_coparticipacao:
                coparticipacao = "C";
                break;
            case R.id.rb_sem_coparticipacao:
                coparticipacao = "S";
                break;
        }
        return coparticipacao;
    }

    /**
     * This group uses two-letter codes rather than one letter.
     */
    private String getFormacaoPreco() {
        String formacaoPreco = "";
        switch (mRgFormacaoPreco.getCheckedRadioButtonId()) {
            case R.id.rb_custo_operacional:
                formacaoPreco = "CO";
                break;
            case R.id.rb_pre_estabelecido:
                formacaoPreco = "VD";
                break;
        }
        return formacaoPreco;
    }

    /**
     * Every group is checked, with no early return, so all missing groups turn red in one pass,
     * and groups that are now filled go back to grey. Because segmentation values are always "S"
     * or "N", the isEmpty tests never fire here, and that check fails only when all four are "N".
     * Example: only odontologia ticked gives N, N, N, S, which passes.
     */
    private boolean validaCamposObrigatorios(SimuladorPlanoEntity.Request request) {
        boolean result = true;

        // Tipo de segmentação.
        if (TextUtils.isEmpty(request.ambulatorial)
                || TextUtils.isEmpty(request.hospitalarComObstetricia)
                || TextUtils.isEmpty(request.hospitalarSemObstetricia)
                || TextUtils.isEmpty(request.odontologia)
                || (request.ambulatorial.equals("N")
                && request.hospitalarComObstetricia.equals("N")
                && request.hospitalarSemObstetricia.equals("N")
                && request.odontologia.equals("N"))) {
            mTxtTipoSegmentacao.setTextColor(getResources().getColor(R.color.text_color_red));
            result = false;
        } else {
            mTxtTipoSegmentacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        // Tipo de contratacao.
        if (TextUtils.isEmpty(request.tipoContratacao)) {
            mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_red));
            result = false;
        } else {
            mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        // Abrangencia.
        if (TextUtils.isEmpty(request.abrangencia)) {
            mTxtAbrangencia.setTextColor(getResources().getColor(R.color.text_color_red));
            result = false;
        } else {
            mTxtAbrangencia.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        // Acomodacao
        if (TextUtils.isEmpty(request.acomodacao)) {
            mTxtAcomodacao.setTextColor(getResources().getColor(R.color.text_color_red));
            result = false;
        } else {
            mTxtAcomodacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        // Tipo de coparticipacao.
        if (TextUtils.isEmpty(request.tipoCoparticipacao)) {
            mTxtTipoCoparticipacao.setTextColor(getResources().getColor(R.color.text_color_red));
            result = false;
        } else {
            mTxtTipoCoparticipacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        // Tipo de formacao do preco
        if (TextUtils.isEmpty(request.formacaoPreco)) {
            mTxtFormacaoPreco.setTextColor(getResources().getColor(R.color.text_color_red));
            result = false;
        } else {
            mTxtFormacaoPreco.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        return result;
    }

    @Override
    public void onShowWarningMessage(int requestCode, Object info) {
        // Request code 99 signs the user out through NavigationDrawerFragment.onClickSair; every
        // other code is ignored.
        if (requestCode == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, (ProgressAppCompatActivity) getActivity(), true);
    }

    @Override
    public void onShowWarningCopy(int requestCode, Object info) {

    }

    @Override
    public void onShowWarningShare(int requestCode, Object info) {

    }

    /**
     * Globals.hashLogin is read at each call, so a retry after a login refresh sends whatever
     * value it holds by then.
     */
    private void loadPlanos(final SimuladorPlanoEntity.Request request) {
        mActivity.showProgress();
        mGlobals.mSyncService.postSimuladorPlano(Globals.hashLogin, request, new Callback<SimuladorPlanoEntity.Response>() {

            @Override
            public void success(SimuladorPlanoEntity.Response response, Response response2) {
                mActivity.hideProgress();
                // Success opens the results screen, an invalid token starts a login refresh, and
                // any other result shows the server message in a warning.
                if (response.Result == Globals.RESULT_SUCCESS) {
                    mActivity.openSimuladorPlanoFragment(response);
                } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After a successful refresh the same request is posted again, and progress is
                    // shown again; a retry that keeps getting an invalid token goes through this
                    // path again.
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadPlanos(request);
                        }
                    });
                } else {
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP failures hide progress and show the service error, with no
                // retry.
                mActivity.hideProgress();
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }

}
