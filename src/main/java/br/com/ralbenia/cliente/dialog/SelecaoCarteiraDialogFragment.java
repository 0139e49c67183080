/*
 * Lets the user pick one contract from a login's contract list and reports the choice to an
 * iCarteiraDialogCaller, with a flag saying whether the contract is usable. newInstance packs the
 * login entity and the caller into the fragment arguments. onCreateView unpacks them, falling back
 * to the shared Globals.mLogin, and feeds the contracts of the first Data entry to a
 * CarteiraLoginAdapter. The adapter calls onClick on each pick, which re-evaluates the select
 * button, and that button forwards the adapter's current contract before dismissing.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.CarteiraLoginAdapter;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.TextViewCustom;

public class SelecaoCarteiraDialogFragment extends DialogFragment implements CarteiraLoginAdapter.ICarteiraLoginCaller {

    private CarteiraLoginAdapter mAdapter;
    private LoginEntity mLoginEntity;
    private Button mBtnSelecione;
    private RecyclerView mRvCarteiras;
    private TextViewCustom tvTitulo;
    /**
     * Public so it can be assigned directly; in the Globals fallback path it is not read from the
     * arguments and keeps any value set that way.
     */
    public iCarteiraDialogCaller mCaller;

    /**
     * Extends Parcelable so the caller can travel inside the arguments Bundle.
     */
    public interface iCarteiraDialogCaller extends Parcelable {
        void onClick(LoginEntity.Contratos contratos, boolean confirma);
    }

    public static SelecaoCarteiraDialogFragment newInstance(LoginEntity loginEntity, iCarteiraDialogCaller caller) {

        SelecaoCarteiraDialogFragment fragment = new SelecaoCarteiraDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("login", loginEntity);
        args.putParcelable("caller", caller);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view =  inflater.inflate(R.layout.fragment_selecao_carteira, container, false);

        // Arguments win over Globals.mLogin; if neither exists the dialog dismisses and returns
        // the bare view.
        if(getArguments()!= null) {

            mLoginEntity = (LoginEntity)getArguments().getSerializable("login");
            mCaller = getArguments().getParcelable("caller");
        } else if(Globals.mLogin != null) {
            mLoginEntity = Globals.mLogin;
        } else {
            dismiss();
            return view;
        }

        // Only the first Data entry is counted; if the "login" argument was absent, the count
        // falls back to Globals.mLogin.
        int qtdeContratos = (mLoginEntity!= null)? mLoginEntity.Data.get(0).contratos.size():Globals.mLogin.Data.get(0).contratos.size();

        // With zero or one contract, for example a list of size 1, the title is replaced with the
        // R.string.carao_nao_cadstrado text; two or more keep the layout's title.
        if (qtdeContratos <= 1) {
            tvTitulo = view.findViewById(R.id.selecione_carteira);
            tvTitulo.setText(R.string.carao_nao_cadstrado);
        }

        // Picks the entity the same way as the count above, so the adapter shows exactly the list
        // that was counted; this fragment is passed in as the adapter's callback.
        mAdapter = new CarteiraLoginAdapter(getActivity(), Globals.currentCarteira, ((mLoginEntity == null) ? Globals.mLogin : mLoginEntity).Data.get(0).contratos, this);

        mRvCarteiras = (RecyclerView) view.findViewById(R.id.rv_carteiras);
        mRvCarteiras.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvCarteiras.setAdapter(mAdapter);

        mBtnSelecione = (Button) view.findViewById(R.id.btn_selecione);
        // Sets the initial state before any tap: disabled unless the adapter already reports a
        // selected contract.
        setEnableButton();
        mBtnSelecione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEntity.Contratos contrato = mAdapter.getContratoSelecionado();

                // A tap with nothing selected does nothing and leaves the dialog open.
                if (contrato != null) {
                    final String BLOQUEADO = "3";
                    // The flag is false only for status "3", compared ignoring case: "3" gives
                    // false and "1" gives true, and the contract is reported either way.
                    mCaller.onClick(contrato, !contrato.status.equalsIgnoreCase(BLOQUEADO));
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.cancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    /**
     * Does nothing until mAdapter exists, since the adapter is only created in onCreateView.
     */
    private void setEnableButton() {
        if (mAdapter != null)
            mBtnSelecione.setEnabled(mAdapter.getContratoSelecionado() != null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is the screen width minus a truncated tenth, for example 1080 - 108 = 972 pixels;
        // height follows the content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels - (int)(getResources().getDisplayMetrics().widthPixels * 0.10), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Adapter callback on each contract tap; it only refreshes the select button, because the
     * choice itself is read from the adapter when the button is pressed.
     */
    @Override
    public void onClick(LoginEntity.Contratos contratos) {
        setEnableButton();
    }

}
