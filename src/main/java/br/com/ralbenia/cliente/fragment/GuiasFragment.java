/*
 * Lists exam guides taken from the host ResultadoExamesActivity's mExamesEntity and opens
 * ResultadoExamesGuiaActivity for a tapped guide. onCreateView sets up the list with an empty
 * adapter. loadView, which uses those views, then shows either the guides or the entity's message.
 * The host must be ResultadoExamesActivity, or the cast in onCreateView throws.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.ResultadoExamesActivity;
import br.com.ralbenia.cliente.ResultadoExamesGuiaActivity;
import br.com.ralbenia.cliente.adapter.GuiasAdapter;
import br.com.ralbenia.cliente.adapter.IGuiasCaller;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.layout.CustomFragment;

import java.util.ArrayList;

public class GuiasFragment extends CustomFragment implements IGuiasCaller {

    private GuiasAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;
    private ResultadoExamesActivity mActivity;

    public static GuiasFragment newInstance() {
        GuiasFragment fragment = new GuiasFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guias, container, false);
        mActivity = (ResultadoExamesActivity) getActivity();

        mInformacao = (TextView) view.findViewById(R.id.informacao);
        mAdapter = new GuiasAdapter(getActivity(), new ArrayList<ExamesEntity.Data.Guias>(), this);
        mListView = (ListView) view.findViewById(R.id.list_guias);
        mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Returns false unconditionally.
     */
    @Override
    public boolean pularTela() {
        return false;
    }

    /**
     * Returns false unconditionally for any flag value.
     */
    @Override
    public boolean salvarDados(boolean desconsiderarRequired) {
        return false;
    }

    @Override
    public void onClick(ExamesEntity.Data.Guias guia) {
        // With no card number from the host, the tap is ignored.
        String carteria = mActivity.getCarteira();
        if (!TextUtils.isEmpty(carteria)) {
            Intent mainIntent = new Intent(getActivity(), ResultadoExamesGuiaActivity.class);
            mainIntent.putExtra("Guia", guia);
            mainIntent.putExtra("Carteira", carteria);
            // The guide and card number are passed under the keys "Guia" and "Carteira".
            mActivity.startActivity(mainIntent);
        }
    }

    @Override
    public void loadView() {
        // The list is shown only when the entity has at least one guide.
        if ((mActivity.mExamesEntity != null && mActivity.mExamesEntity.Data != null && mActivity.mExamesEntity.Data.guias != null) && mActivity.mExamesEntity.Data.guias.size() > 0) {
            if (mAdapter != null) {
                mAdapter.setData(mActivity.mExamesEntity.Data.guias);
                mInformacao.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        } else {
            // If the guides are absent or empty, the entity's message is shown in place of the
            // list.
            mInformacao.setText(mActivity.mExamesEntity.Message);
            mInformacao.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }
}
