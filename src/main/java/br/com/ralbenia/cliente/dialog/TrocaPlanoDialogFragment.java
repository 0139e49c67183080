/*
 * Lists the contracts of the logged-in user's first data entry in a dialog. When one is tapped, it
 * hands that contract's carteira to the caller passed in newInstance, then closes. The login comes
 * from the arguments or, failing that, from the shared Globals.mLogin. The fragment itself
 * receives taps from TrocaPlanoAdapter through the ITrocaPlanoCaller callback.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.ITrocaPlanoCaller;
import br.com.ralbenia.cliente.adapter.TrocaPlanoAdapter;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

public class TrocaPlanoDialogFragment extends DialogFragment implements ITrocaPlanoCaller {

    private Globals mGlobals;
    private TrocaPlanoAdapter mAdapter;
    private ListView mListView;
    private LoginEntity mLoginEntity;

    /**
     * Public and filled only from the arguments; the caller must be Parcelable to travel in the
     * Bundle.
     */
    public ITrocaPlanoDialogCaller mCaller;


    public static TrocaPlanoDialogFragment newInstance(LoginEntity login, ITrocaPlanoDialogCaller caller) {
        TrocaPlanoDialogFragment fragment = new TrocaPlanoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("login", login);
        args.putParcelable("caller", caller);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_troca_plano, container, false);

        // The arguments come first, then the global login; with neither, dismiss is requested and
        // the view is returned without an adapter.
        if (getArguments() != null) {
            mLoginEntity = (LoginEntity) this.getArguments().getSerializable("login");
            mCaller = this.getArguments().getParcelable("caller");
        } else if (Globals.mLogin != null) {
            mLoginEntity = Globals.mLogin;
        } else {
            // dismiss does not end this method, so execution continues to the null check below,
            // which returns before any adapter is built.
            dismiss();
        }

        mGlobals = (Globals) getActivity().getApplicationContext();
        // Also covers arguments that exist but hold no login, falling back to the global one.
        LoginEntity login = mLoginEntity == null ? Globals.mLogin : mLoginEntity;
        if (login == null) {
            dismiss();
            return view;
        }
        // Assumes Data holds at least one entry; only the contracts of its first element are
        // listed.
        mAdapter = new TrocaPlanoAdapter(getActivity(), login.Data.get(0).contratos, this);

        mListView = (ListView) view.findViewById(R.id.list_planos);
        mListView.setAdapter(mAdapter);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Adds nothing to the default cancel; a cancelled dialog reports no choice to mCaller.
        super.onCancel(dialog);
    }

    @Override
    public void onClick(LoginEntity.Contratos data) {
        // mCaller is read from the arguments only, so on the Globals path it is null and the tap
        // just dismisses.
        if (data != null && mCaller != null) {
            mCaller.onClickTrocarPlano(data.carteira);
        }

        dismiss();
    }
}
