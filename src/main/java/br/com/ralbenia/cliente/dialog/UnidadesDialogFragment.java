/*
 * Shows a titled list of service locations and forwards each tapped location to the caller
 * supplied in newInstance, without closing itself, so the caller decides when the dialog goes
 * away. All inputs travel in the arguments Bundle, which onCreateView reads without a null check,
 * so the fragment must be built through newInstance. The class also serves as the adapter's
 * IUnidadeCaller, which is why it carries the Parcelable members.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.IUnidadeCaller;
import br.com.ralbenia.cliente.adapter.UnidadesAdapter;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.LocaisAtendimentoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class UnidadesDialogFragment
        extends DialogFragment
        implements IUnidadeCaller {

    private Globals mGlobals;
    private UnidadesAdapter mAdapter;
    private ListView mListView;
    private AgendamentoPrestador.Data mGuia;
    private List<LocaisAtendimentoEntity.Data> mListUnidades;
    private IUnidadeCaller mCaller;
    private String mTitulo;


    /**
     * The location entity and the guide go in as Serializable and the caller as Parcelable, so
     * each must support that form to survive in the Bundle.
     */
    public static UnidadesDialogFragment newInstance(LocaisAtendimentoEntity unidadesEntity, AgendamentoPrestador.Data guia, String title, IUnidadeCaller caller) {
        UnidadesDialogFragment fragment = new UnidadesDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("unidades", unidadesEntity);
        args.putSerializable("guia", guia);
        args.putString("titulo", title);
        args.putParcelable("caller", caller);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_unidades, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();

        LocaisAtendimentoEntity unidades = (LocaisAtendimentoEntity) this.getArguments().getSerializable("unidades");
        // A missing entity or a null Data list becomes an empty list, so from here on the adapter
        // and getCountList do not see null.
        if (unidades != null && unidades.Data != null)
            mListUnidades = unidades.Data;
        else
            mListUnidades = new ArrayList<>();
        mGuia = (AgendamentoPrestador.Data) this.getArguments().getSerializable("guia");
        // An empty or absent title is replaced by the R.string.local text when the header is
        // filled.
        mTitulo = this.getArguments().getString("titulo");
        mCaller = (IUnidadeCaller) this.getArguments().getParcelable("caller");
        mAdapter = new UnidadesAdapter(getActivity(), mListUnidades == null ? new ArrayList<LocaisAtendimentoEntity.Data>() : mListUnidades, this);

        ((TextView) view.findViewById(R.id.txt_titulo)).setText(TextUtils.isEmpty(mTitulo) ? getString(R.string.local) : mTitulo);

        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(LocaisAtendimentoEntity.Data data) {
        // The dialog stays open after forwarding, and with no caller the tap does nothing.
        if (mCaller != null)
            mCaller.onClick(data);
    }

    public int getCountList() {
        // Returns 0 before onCreateView has run, while the list is still unset; afterwards it is
        // the number of locations received, for example 0 when the entity had no Data.
        return mListUnidades != null ? mListUnidades.size() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
