/*
 * Renders the back of a virtual card inside a fragment, then turns the filled card into a bitmap
 * shown in a horizontal and a vertical image view. The host activity creates it through
 * newInstance and later passes back and front data to loadCarteiraVerso. That method stores the
 * front so getModeloCartao can choose artwork and text colour, fills one of two field layouts in
 * startCarteira, and snapshots the result in convertCarteira. virarCarteira switches between the
 * horizontal layout and the vertical image, while taps on either image hand control back to the
 * activity with a requested orientation. loadCarencias separately builds a semicolon-separated
 * string of elapsed days and coverage for each carencia entry.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraVirtualActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CarteiraVirtualVersoFragment extends Fragment {

    private String mCarteira;
    private LinearLayout mContainerCampos;
    private LinearLayout mContainerCamposGama;
    /**
     * Sized 12, but onCreateView binds only indices 0 to 7; loadViewCarencia never writes past
     * index 7, so the unbound slots stay null without being read.
     */
    private  TextView[] mTxtCarencia;
    private  TextView[] mTxtCarenciaGama;
    private TextView mTvTitular;
    private TextView mTvCNS;
    private TextView mTvEmpresa;
    private TextView mTvInicio;
    private ImageView mImageCarteira;
    private ImageView mImageCarteiraVertial;
    private View mViewInicio;
    private View mViewFim;
    private TextView mInfoVersaoIndisponivel;
    private TextView mLblAlertaCartaoPessoal;
    private TextView mLblAlertaCarencia;
    private TextView mLblCenAtendimento;
    private TextView mLblTitular;
    private TextView mLblCNS;
    private TextView mLblEmpresa;
    private TextView mLblInicio;
    private RelativeLayout mContainerHorizontal;
    private FrameLayout mContainerCarteira;
    private LinearLayout mContainerCamposOdonto;
    private TextView mTvTitularOdonto;
    private TextView mTvInicioOdonto;
    private TextView mTvCNSOdonto;
    private TextView mTvEmpresaOdonto;

    private Globals mGlobals;
    private CarteiraVirtualActivity mCarteiraActivity;
    /**
     * Last data accepted by loadCarteiraVerso; getModeloCartao reads the front copy, so it must be
     * set before startCarteira runs.
     */
    private CarteiraVersoEntity.Data mCarteiraVersoEntity;
    private CarteiraEntity.Data mCarteiraFrenteEntity;

    /**
     * Android recreates fragments through this public no-argument constructor, so state has to
     * travel in the argument bundle set by newInstance rather than in constructor parameters.
     */
    public CarteiraVirtualVersoFragment() {
    }

    public static CarteiraVirtualVersoFragment newInstance(String carteira) {
        CarteiraVirtualVersoFragment fragment = new CarteiraVirtualVersoFragment();

        // Arguments survive fragment recreation; onCreateView reads the same Carteira key back, so
        // both key strings must stay identical.
        Bundle args = new Bundle();
        args.putString("Carteira", carteira);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns a new bitmap rotated about the origin with filtering on; createBitmap sizes it to
     * the rotated bounds, so 90 degrees on a 300x200 source gives 200x300.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_carteira_verso, container, false);

        // The casts require the application class to be Globals and the host to be
        // CarteiraVirtualActivity, otherwise a ClassCastException is thrown here; getArguments
        // must hold the bundle from newInstance, or the call on a null bundle fails.
        mGlobals = ((Globals) getActivity().getApplicationContext());
        mCarteira = getArguments().getString("Carteira");
        mCarteiraActivity = (CarteiraVirtualActivity) getActivity();

        // Only eight of the twelve slots are bound, and loadViewCarencia caps its loop at eight to
        // match.
        mTxtCarencia = new TextView[12];
        mTxtCarencia[0] = (TextView) rootView.findViewById(R.id.tv_carencia1);
        mTxtCarencia[1] = (TextView) rootView.findViewById(R.id.tv_carencia2);
        mTxtCarencia[2] = (TextView) rootView.findViewById(R.id.tv_carencia3);
        mTxtCarencia[3] = (TextView) rootView.findViewById(R.id.tv_carencia4);
        mTxtCarencia[4] = (TextView) rootView.findViewById(R.id.tv_carencia5);
        mTxtCarencia[5] = (TextView) rootView.findViewById(R.id.tv_carencia6);
        mTxtCarencia[6] = (TextView) rootView.findViewById(R.id.tv_carencia7);
        mTxtCarencia[7] = (TextView) rootView.findViewById(R.id.tv_carencia8);

        mTvTitular = (TextView) rootView.findViewById(R.id.tv_titular);
        mTvCNS = (TextView) rootView.findViewById(R.id.tv_cns);
        mTvEmpresa = (TextView) rootView.findViewById(R.id.tv_empresa);
        mTvInicio = (TextView) rootView.findViewById(R.id.tv_inicio);

        mInfoVersaoIndisponivel = (TextView) rootView.findViewById(R.id.txt_verso_indisponivel);
        mInfoVersaoIndisponivel.setVisibility(View.GONE);

        mLblAlertaCartaoPessoal = (TextView) rootView.findViewById(R.id.tv_cartao_pessoal);
        mLblAlertaCarencia = (TextView) rootView.findViewById(R.id.tv_alerta_carencia);
        mLblCenAtendimento = (TextView) rootView.findViewById(R.id.txt_telefone);
        mLblTitular = (TextView) rootView.findViewById(R.id.lbl_titular);
        mLblCNS = (TextView) rootView.findViewById(R.id.lbl_CNS);
        mLblEmpresa = (TextView) rootView.findViewById(R.id.lbl_empresa);
        mLblInicio = (TextView) rootView.findViewById(R.id.lbl_inicio);

        mImageCarteira = (ImageView) rootView.findViewById(R.id.img_carteira);
        mImageCarteiraVertial = (ImageView) rootView.findViewById(R.id.img_carteira_vertical);

        mContainerHorizontal = (RelativeLayout) rootView.findViewById(R.id.container_horizontal);
        mContainerCarteira = (FrameLayout) rootView.findViewById(R.id.container_carteira);
        mContainerCampos = (LinearLayout) rootView.findViewById(R.id.container_campos);

        mViewInicio = rootView.findViewById(R.id.view_inicio);
        mViewFim = rootView.findViewById(R.id.view_final);

        mContainerCamposOdonto = (LinearLayout) rootView.findViewById(R.id.container_campos_odonto);
        mTvTitularOdonto = (TextView) rootView.findViewById(R.id.tv_titular_odonto);
        mTvInicioOdonto = (TextView) rootView.findViewById(R.id.tv_inicio_odonto);
        mTvCNSOdonto = (TextView) rootView.findViewById(R.id.tv_cns_odonto);
        mTvEmpresaOdonto = (TextView) rootView.findViewById(R.id.tv_empresa_odonto);

        mContainerCamposGama = (LinearLayout) rootView.findViewById(R.id.container_campos_gama);

        mTxtCarenciaGama = new TextView[12];
        mTxtCarenciaGama[0] = (TextView) rootView.findViewById(R.id.tv_carencia1_gama);
        mTxtCarenciaGama[1] = (TextView) rootView.findViewById(R.id.tv_carencia2_gama);
        mTxtCarenciaGama[2] = (TextView) rootView.findViewById(R.id.tv_carencia3_gama);
        mTxtCarenciaGama[3] = (TextView) rootView.findViewById(R.id.tv_carencia4_gama);
        mTxtCarenciaGama[4] = (TextView) rootView.findViewById(R.id.tv_carencia5_gama);
        mTxtCarenciaGama[5] = (TextView) rootView.findViewById(R.id.tv_carencia6_gama);
        mTxtCarenciaGama[6] = (TextView) rootView.findViewById(R.id.tv_carencia7_gama);
        mTxtCarenciaGama[7] = (TextView) rootView.findViewById(R.id.tv_carencia8_gama);

        // Tapping the horizontal image asks the activity to flip the card and requests landscape;
        // the vertical image's listener below does the same but requests portrait.
        mImageCarteira.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarteiraActivity.virarCarteira();
                mCarteiraActivity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        mImageCarteiraVertial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarteiraActivity.virarCarteira();
                mCarteiraActivity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Uses the vertical image's visibility as the state: when it is GONE the horizontal container
     * is hidden and the vertical image fades in, otherwise the vertical image is removed and the
     * horizontal container shown. Only View.GONE counts as hidden here, so an INVISIBLE vertical
     * image takes the else branch.
     */
    public void virarCarteira() {
        if (mImageCarteiraVertial.getVisibility() == View.GONE) {
            mContainerHorizontal.setVisibility(View.GONE);

            // 0 is View.VISIBLE, so the fade-in also makes the image visible.
            startAnimationAlert(0, R.anim.fade_in, mImageCarteiraVertial);
        }
        else {
            mImageCarteiraVertial.setVisibility(View.GONE);
            mContainerHorizontal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captures the container as currently drawn, including the fields just filled by
     * startCarteira, and reuses that single bitmap for both image views; the field layout is
     * removed only after the capture so its text stays in the snapshot.
     */
    private void convertCarteira() {
        mContainerCarteira.setDrawingCacheEnabled(true);
        mContainerCarteira.buildDrawingCache();
        Bitmap bm = mContainerCarteira.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        mImageCarteira.setImageBitmap(bm);
        mImageCarteiraVertial.setImageBitmap(bm);
        mContainerCampos.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * A null back is ignored and leaves the previous card on screen. A null front is stored but
     * makes startCarteira skip filling, so the snapshot shows whatever the container already held.
     * The order matters: the front must be stored before startCarteira because getModeloCartao
     * reads the field, and convertCarteira must follow the filling so the bitmap holds the new
     * text.
     */
    public void loadCarteiraVerso(CarteiraVersoEntity.Data carteiraVerso, CarteiraEntity.Data carteiraFrente) {
        if (carteiraVerso != null) {
            mCarteiraVersoEntity = carteiraVerso;
            mCarteiraFrenteEntity = carteiraFrente;

            startCarteira(carteiraVerso, carteiraFrente);

            convertCarteira();

            // Keeps the horizontal container consistent with the current presentation: if the
            // vertical image is already showing, the horizontal one stays hidden.
            if (mImageCarteiraVertial.getVisibility() == View.VISIBLE) {
                mContainerHorizontal.setVisibility(View.GONE);
            }
            else {
                mContainerHorizontal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both halves are required; with either null nothing changes. The model name picks the
     * artwork, the text colour and the visible field layout: samp_gama, in any letter case, shows
     * only its own carencia slots, while every other model shows the general fields filled from
     * front and back values.
     */
    private void startCarteira(CarteiraVersoEntity.Data carteiraVerso, CarteiraEntity.Data carteiraFrente) {
        if (carteiraVerso != null && carteiraFrente != null) {
            // getModeloCartao returns an empty string when the front has no model, which falls
            // through to the grey text and old artwork defaults.
            int colorText = getTextColorCartao(getModeloCartao());

            if (getModeloCartao().equalsIgnoreCase("samp_gama")) {
                mContainerCampos.setVisibility(View.INVISIBLE);
                mContainerCamposOdonto.setVisibility(View.INVISIBLE);
                mContainerCamposGama.setVisibility(View.VISIBLE);

                mImageCarteira.setImageDrawable(getResources().getDrawable(getImageCartao(getModeloCartao())));

                loadViewCarencia(carteiraVerso.carencias, mTxtCarenciaGama, colorText);
            }
            else {
                mContainerCampos.setVisibility(View.VISIBLE);
                mContainerCamposOdonto.setVisibility(View.INVISIBLE);
                mContainerCamposGama.setVisibility(View.INVISIBLE);

                mImageCarteira.setImageDrawable(getResources().getDrawable(getImageCartao(getModeloCartao())));

                // TextUtils.isEmpty covers both null and empty, so either case shows as an empty
                // field.
                mTvTitular.setText(!TextUtils.isEmpty(carteiraFrente.nomeTitular) ? carteiraFrente.nomeTitular : "");
                mTvTitular.setTextColor(getActivity().getResources().getColor(colorText));

                mTvInicio.setText(!TextUtils.isEmpty(carteiraFrente.dtContratacao) ? carteiraFrente.dtContratacao : "");
                mTvInicio.setTextColor(getActivity().getResources().getColor(colorText));

                mTvCNS.setText(!TextUtils.isEmpty(carteiraVerso.CNS) ? carteiraVerso.CNS : "");
                mTvCNS.setTextColor(getActivity().getResources().getColor(colorText));

                mTvEmpresa.setText(!TextUtils.isEmpty(carteiraFrente.contratante) ? carteiraFrente.contratante : "");
                mTvEmpresa.setTextColor(getActivity().getResources().getColor(colorText));

                mLblAlertaCartaoPessoal.setTextColor(getActivity().getResources().getColor(colorText));
                mLblAlertaCarencia.setTextColor(getActivity().getResources().getColor(colorText));
                mLblCenAtendimento.setTextColor(getActivity().getResources().getColor(colorText));
                mLblTitular.setTextColor(getActivity().getResources().getColor(colorText));
                mLblCNS.setTextColor(getActivity().getResources().getColor(colorText));
                mLblEmpresa.setTextColor(getActivity().getResources().getColor(colorText));
                mLblInicio.setTextColor(getActivity().getResources().getColor(colorText));

                if (getModeloCartao().equals("samp_gama")) {
                    mTvTitular.setVisibility(View.GONE);
                    mTvCNS.setVisibility(View.GONE);
                    mTvEmpresa.setVisibility(View.GONE);

                    mLblTitular.setVisibility(View.GONE);
                    mLblCNS.setVisibility(View.GONE);
                    mLblEmpresa.setVisibility(View.GONE);
                }

                loadViewCarencia(carteiraVerso.carencias, mTxtCarencia, colorText);
            }
        }
    }

    /**
     * Writes carencia and cobertura, separated by a space, into one slot per entry, at most eight
     * because only eight slots are bound; extra entries are dropped and slots without an entry
     * keep their existing text. A null or empty list or array changes nothing. Example: three
     * entries fill slots 0 to 2 and leave 3 to 7 untouched.
     */
    private void loadViewCarencia(List<CarteiraVersoEntity.Data.Carencias> carencias, TextView[] txtCarencia, int colorText) {
        if (carencias != null && carencias.size() > 0 && txtCarencia != null && txtCarencia.length > 0) {
            for (int i = 0; i < carencias.size() && i < 8; i++) {
                CarteiraVersoEntity.Data.Carencias carencia = carencias.get(i);
                // Java string concatenation turns a null carencia or cobertura into the text null.
                txtCarencia[i].setText(carencia.carencia + " " + carencia.cobertura);
                txtCarencia[i].setTextColor(getActivity().getResources().getColor(colorText));
            }
        }
    }

    /**
     * Returns quietly on a null view or a null animation. The duration from the animation resource
     * is overridden with 500 ms, and the target visibility is applied between attaching and
     * starting so the view shows while the animation runs.
     */
    private void startAnimationAlert(int visibility, int animation, View view) {
        if (view == null)
            return;

        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), animation);

        if (anim == null) {
            return;
        }

        anim.setDuration(500);

        view.setAnimation(anim);
        view.setVisibility(visibility);
        anim.start();
    }

    /**
     * Starts from the carencia_ string resource and appends days, a colon, the coverage and a
     * semicolon for up to twelve entries, with days from calculaDiasCarencia. Example: entries
     * dated five and forty days ago with coverages A and B give the prefix followed by 05:A;40:B;.
     * A null or empty list returns the prefix alone.
     */
    public String loadCarencias(List<CarteiraVersoEntity.Data.Carencias> carencias) {
        String carencia = getString(R.string.carencia_);

        if (carencias != null && carencias.size() > 0) {
            for (int i = 0; i < carencias.size() && i < 12; i++) {
                CarteiraVersoEntity.Data.Carencias c = carencias.get(i);
                carencia += calculaDiasCarencia(c.carencia) + ":" + c.cobertura + ";";
            }
        }

        return carencia;
    }

    // Days elapsed since the given dd/MM/yyyy date; 0 when empty or unparseable
    private String calculaDiasCarencia(String data) {
        Calendar calendarstart = null;
        Calendar calendarend = null;
        Date startDate = null;
        int totalDay = 0;

        if (!TextUtils.isEmpty(data)) {
            // The cast relies on getInstance returning a SimpleDateFormat; applyPattern replaces
            // its locale default with a day-first pattern. Parsing is lenient by default, so an
            // out-of-range day such as 32/01 rolls into the next month instead of failing.
            SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
            sdf.applyPattern("dd/MM/yyyy");
            try {
                // parse reads from the start of the string and ignores trailing text, so a value
                // like 10/01/2020 08:00 still parses as that day at midnight.
                startDate = sdf.parse(data);

                calendarstart = Calendar.getInstance();
                calendarstart.setTime(startDate);
                calendarend = Calendar.getInstance();
                calendarend.setTime(new Date());

                // Measures from midnight of the parsed date to now and truncates to whole days: a
                // parsed 01/03 with now at 03/03 18:00 is 2 days 18 hours, giving 2. A future date
                // gives a negative count.
                long difference = calendarend.getTimeInMillis() - calendarstart.getTimeInMillis();
                totalDay = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            }
            catch (ParseException ex) {
                totalDay = 0;
            }
        }

        // %02d pads to two digits, so 7 becomes 07 while 123 stays 123.
        return String.format("%02d", totalDay);
    }

    /**
     * Skipped while the fragment is detached; the cast requires the host to extend
     * ProgressAppCompatActivity, and hideProgress below follows the same rule.
     */
    protected void showProgress() {
        if (getActivity() != null)
            ((ProgressAppCompatActivity) getActivity()).showProgress();
    }

    protected void hideProgress() {
        if (getActivity() != null)
            ((ProgressAppCompatActivity) getActivity()).hideProgress();
    }

    /**
     * Case-insensitive lookup of the back artwork for each model; the six older colour models and
     * any unknown or empty name share samp_antigo_verso, and the ambulatorial, completo and vital
     * families except completo_total share samp_novo_azul_claro_verso.
     */
    private int getImageCartao(String modeloCartao) {
        if (modeloCartao.equalsIgnoreCase("samp_amarelo"))
            return R.drawable.samp_antigo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_azul"))
            return R.drawable.samp_antigo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_bordo"))
            return R.drawable.samp_antigo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_branco"))
            return R.drawable.samp_antigo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_laranja"))
            return R.drawable.samp_antigo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_prata"))
            return R.drawable.samp_antigo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_ambulatorial"))
            return R.drawable.samp_novo_azul_claro_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_ambulatorial_total"))
            return R.drawable.samp_novo_azul_claro_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_completo"))
            return R.drawable.samp_novo_azul_claro_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_completo_total"))
            return R.drawable.samp_completo_total_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_essencial_sul"))
            return R.drawable.samp_essencial_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_essencial_vix"))
            return R.drawable.samp_essencial_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_exclusivo"))
            return R.drawable.samp_exclusivo_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_gama"))
            return R.drawable.samp_gama_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_ideal"))
            return R.drawable.samp_ideal_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_odonto"))
            return R.drawable.samp_odonto_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_superior"))
            return R.drawable.samp_superior_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_vital"))
            return R.drawable.samp_novo_azul_claro_verso;

        else if (modeloCartao.equalsIgnoreCase("samp_vital_total"))
            return R.drawable.samp_novo_azul_claro_verso;

        else
            return R.drawable.samp_antigo_verso;
    }

    /**
     * Maps the same model names to a colour resource id, not a resolved colour, so callers pass it
     * through getColor. Grey covers the older models, samp_gama and any unknown name; white and
     * color_primary cover the rest as listed.
     */
    private int getTextColorCartao(String modeloCartao) {

        if (modeloCartao.equalsIgnoreCase("samp_amarelo"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_azul"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_bordo"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_branco"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_laranja"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_prata"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_gama"))
            return R.color.text_color_grey;

        else if (modeloCartao.equalsIgnoreCase("samp_completo_total"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_essencial_sul"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_essencial_vix"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_exclusivo"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_ideal"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_odonto"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_vital_total"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_superior"))
            return R.color.text_color_white;

        else if (modeloCartao.equalsIgnoreCase("samp_ambulatorial"))
            return R.color.color_primary;

        else if (modeloCartao.equalsIgnoreCase("samp_ambulatorial_total"))
            return R.color.color_primary;

        else if (modeloCartao.equalsIgnoreCase("samp_vital"))
            return R.color.color_primary;

        else if (modeloCartao.equalsIgnoreCase("samp_completo"))
            return R.color.color_primary;

        else
            return R.color.text_color_grey;
    }

    /**
     * Reads the front stored by loadCarteiraVerso; before any load, or when the front has no
     * model, it returns an empty string so the lookups above never receive null.
     */
    private String getModeloCartao() {
        if (mCarteiraFrenteEntity != null && !TextUtils.isEmpty(mCarteiraFrenteEntity.modeloCartao))
            return mCarteiraFrenteEntity.modeloCartao;
        else
            return "";
    }
}
