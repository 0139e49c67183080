/*
 * Carries a list of simulated plans into a screen. newInstance stores the plan response in the
 * arguments bundle under "planos", and onCreateView reads it back into mPlanos, inflates the
 * layout, calls init with the view and hides the keyboard. The host must be a
 * SimuladorPlanosActivity and the application object a Globals, or the casts throw.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SimuladorPlanosActivity;
import br.com.ralbenia.cliente.adapter.SimuladorPlanosRVAdapter;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;

import java.util.List;

public class SimuladorValorFragment extends Fragment {

    private SimuladorPlanosActivity mActivity;
    private Globals mGlobals;
    private RecyclerView mRvPlanos;
    private SimuladorPlanosRVAdapter mAdapter;
    private List<SimuladorPlanoEntity.Response.Data> mPlanos;

    /**
     * Stores the whole response as a Serializable under "planos"; onCreateView reads the same key,
     * so both places must change together.
     */
    public static SimuladorValorFragment newInstance(SimuladorPlanoEntity.Response planos) {
        SimuladorValorFragment fragment = new SimuladorValorFragment();
        Bundle args = new Bundle();
        args.putSerializable("planos", planos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulador_planos, container, false);

        // Both casts throw ClassCastException if the fragment is attached to any other activity or
        // application class.
        mActivity = (SimuladorPlanosActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            SimuladorPlanoEntity.Response planoEntity = (SimuladorPlanoEntity.Response) bundle.getSerializable("planos");
            // With no arguments or no stored response, mPlanos stays null.
            if (planoEntity != null) {
                mPlanos = planoEntity.Data;
            }
        }

        init(view);
        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    private View init(View view) {
        return view;

    }
}
