/*
 * Loads the front of a dental card for the id given to newInstance and shows it in two forms.
 * loadCarteira fetches carteiraOdonto, startCarteira fills the horizontal layout's text views,
 * convertCarteira snapshots that layout into a bitmap rotated 90 degrees for the vertical
 * ImageView, and virarCarteira switches between the two. The host must be CarteiraDentalActivity,
 * whose progress wheel, login refresh and return-to-login this fragment uses. Warning dialogs
 * report back through onShowWarningMessage.
 */
package br.com.ralbenia.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.CarteiraDentalActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CarteiraOdontoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.io.ByteArrayOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarteiraDentalFrenteFragment extends Fragment implements IShowWarningMessageCaller {

    private static final String CARTEIRA = "carteira";
    private ImageView mImageCarteiraVertial;
    private CardView mCardViewVertical;
    private TextView mNumeroCarteira;
    private TextView mNomeBeneficiario;
    private TextView mEmpresa;
    private TextView mContrato;
    private TextView mDataNascimento;
    private TextView mVencimento;
    private TextView mVia;
    private TextView mRedeAtendimento;
    private TextView mRede;
    private Globals mGlobals;
    private String mCarteira;
    private CarteiraDentalActivity mCarteiraActivity;
    private RelativeLayout mContainerHorizontal;
    /**
     * Set in startCarteira and written to the saved state under "carteira".
     */
    private CarteiraOdontoEntity.Data.Frente mCarteiraEntity;

    public static CarteiraDentalFrenteFragment newInstance(String carteira) {
        CarteiraDentalFrenteFragment fragment = new CarteiraDentalFrenteFragment();
        Bundle args = new Bundle();
        // The key is "Carteira" with a capital C, and onCreateView reads it with the same
        // spelling.
        args.putString("Carteira", carteira);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rotates about the origin, and createBitmap returns a new bitmap sized to the rotated bounds,
     * with filtering on. At 90 degrees the width and height swap, so 800x500 becomes 500x800.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carteira_dental_frente, container, false);
        mGlobals = ((Globals) getActivity().getApplicationContext());
        // Throws ClassCastException unless the host is CarteiraDentalActivity.
        mCarteiraActivity = ((CarteiraDentalActivity) getActivity());

        // getArguments must be non-null here, so instances have to come from newInstance.
        mCarteira = getArguments().getString("Carteira");

        mContainerHorizontal = view.findViewById(R.id.container_horizontal);
        mCardViewVertical = view.findViewById(R.id.card_view_carteira_vertical);
        mImageCarteiraVertial = view.findViewById(R.id.img_carteira_vertical);
        mNumeroCarteira = view.findViewById(R.id.txt_id_carteira);
        mNomeBeneficiario = view.findViewById(R.id.txt_nome_beneficiario);
        mEmpresa = view.findViewById(R.id.txt_empresa);
        mContrato = view.findViewById(R.id.txt_contrato);
        mDataNascimento = view.findViewById(R.id.txt_data_nascimento);
        mVencimento = view.findViewById(R.id.txt_vencimento);
        mVia = view.findViewById(R.id.txt_via);
        mRedeAtendimento = view.findViewById(R.id.txt_rede_atendimento);

        // All views are bound before the request starts, so the callback can fill them.
        loadCarteira();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("carteira", mCarteiraEntity);
        super.onSaveInstanceState(outState);
    }

    public void virarCarteira() {

        // The toggle keys on the image's visibility. When it is GONE, the horizontal layout is
        // hidden and the vertical card and fading image are shown. Otherwise the horizontal layout
        // returns and both vertical views are hidden.
        if (mImageCarteiraVertial.getVisibility() == View.GONE) {
            mContainerHorizontal.setVisibility(View.GONE);
            mCardViewVertical.setVisibility(View.VISIBLE);

            startAnimationAlert(View.VISIBLE, R.anim.fade_in, mImageCarteiraVertial);
        } else {
            mContainerHorizontal.setVisibility(View.VISIBLE);
            mImageCarteiraVertial.setVisibility(View.GONE);
            mCardViewVertical.setVisibility(View.GONE);
        }

    }

    private void convertCarteira() {
        // The drawing cache captures the horizontal layout as currently drawn, so this must run
        // after startCarteira has set the texts.
        mContainerHorizontal.setDrawingCacheEnabled(true);
        mContainerHorizontal.buildDrawingCache();
        Bitmap bitmap = mContainerHorizontal.getDrawingCache();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Bitmap rotatedBitmap = RotateBitmap(bitmap, 90);// O metodo RotateBitmap faz a rotacao do bitmap em 90 graus
        mImageCarteiraVertial.setImageBitmap(rotatedBitmap);// rotatedBitmap contem o bitmap rotacionado
    }

    private void loadCarteira() {
        mCarteiraActivity.showProgressWheel();

        mGlobals.mSyncService.carteiraOdonto(Globals.hashLogin, mCarteira, new Callback<CarteiraOdontoEntity>() {

            @Override
            public void success(CarteiraOdontoEntity mCarteiraOdontoEntity, Response response) {

                // The order matters: fill the texts, snapshot them, then toggle, so the vertical
                // image already holds the rotated card when it fades in.
                if (mCarteiraOdontoEntity.Result == Globals.RESULT_SUCCESS) {

                    startCarteira(mCarteiraOdontoEntity.Data.frente);
                    convertCarteira();
                    virarCarteira();

                } else if (mCarteiraOdontoEntity.Result == Globals.RESULT_TOKEN_INVALID) {
                    // After the login refresh succeeds, the card request is made again.
                    mCarteiraActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadCarteira();
                        }
                    });

                } else {

                    // Other Result codes show the server message as a warning.
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), mCarteiraOdontoEntity.Message);
                }

                // Runs after every Result branch. In the token branch it hides the wheel while the
                // refresh continues.
                mCarteiraActivity.hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError error) {
                mCarteiraActivity.hideProgressWheel();
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });
    }

    private void startCarteira(CarteiraOdontoEntity.Data.Frente carteiraEntity) {
        this.mCarteiraEntity = carteiraEntity;
        mNumeroCarteira.setText(carteiraEntity.carteira);
        mNomeBeneficiario.setText(carteiraEntity.nome);
        mEmpresa.setText(carteiraEntity.empresa);
        mContrato.setText(carteiraEntity.contrato);
        mDataNascimento.setText(carteiraEntity.dtNascimento);
        mVencimento.setText(carteiraEntity.dtVencimento);
        // Prefixes the via number with the localized label and a space.
        mVia.setText(getString(R.string.via) + " " + carteiraEntity.via);
        mRedeAtendimento.setText(carteiraEntity.rede);
    }

    private void startAnimationAlert(int visible, int animAlert, View view) {
        // Nothing happens for a null view or an animation that fails to load.
        if (view == null) return;
        Animation mAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), animAlert);
        if (mAnimation == null) return;
        // Forces a 500 ms duration whatever the animation resource declares.
        mAnimation.setDuration(Integer.parseInt("500"));
        view.setAnimation(mAnimation);
        view.setVisibility(visible);
        mAnimation.start();

    }

    @Override
    public void onShowWarningMessage(int result, Object data) {
        // Only result 99 sends the user back to login, and all other results are ignored.
        if(result == 99) {
            mCarteiraActivity.retornaLogin();
        }
    }

    @Override
    public void onShowWarningCopy(int result, Object ignored) {
       
    }

    @Override
    public void onShowWarningShare(int result, Object ignored) {

    }
}
