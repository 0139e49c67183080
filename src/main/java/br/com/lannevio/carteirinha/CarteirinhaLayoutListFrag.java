/*
 * Shows a grid of CarteirinhaLayoutTO entries. When getInstance was given a ContratoTO, they are
 * read from CarteirinhaLayoutDAO filtered by that contract's code; otherwise all of them are read.
 * Each PO is converted to its TO, and the list is sorted by nickname. A tap passes the item and
 * the stored contract, which may be null, to the hosting activity. The host must implement
 * OnLayoutSelectedListener, because onAttach casts it and runs before onCreateView wires the click
 * handler.
 */
package br.com.lannevio.carteirinha;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;

import com.solusappv2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarteirinhaLayoutListFrag extends FragmentExtended {

    public static final String TAG = "CarteirinhaLayoutListFrag";

    private OnLayoutSelectedListener listener;

    private ContratoTO contratoTO;

    public static CarteirinhaLayoutListFrag getInstance(ContratoTO contratoTO) {
        CarteirinhaLayoutListFrag f = new CarteirinhaLayoutListFrag();
        Bundle args = new Bundle();
        // A null contract leaves the key absent, which sends onCreateView down the findAll branch.
        if (contratoTO != null) {
            args.putSerializable("contratoTOParam", contratoTO);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionbar = ((ActivityExtended) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.selecione_seu_cartao);
        }

        View viewRoot = inflater.inflate(R.layout.ly_gridview, null);

        TextView textViewTitulo = (TextView) viewRoot.findViewById(R.id.textview_titulo);
        textViewTitulo.setText(R.string.carteirinha_layout_titulo);
        textViewTitulo.setVisibility(View.VISIBLE);

        List<CarteirinhaLayoutPO> listaLayouts;

        if (getArguments() != null && getArguments().containsKey("contratoTOParam")) {
            // The contract is kept in a field so the click handler can pass it on; in the findAll
            // branch it stays null.
            contratoTO = (ContratoTO) getArguments().getSerializable("contratoTOParam");
            listaLayouts = new CarteirinhaLayoutDAO(getActivity()).findByContrato(contratoTO.getCdContrato());
        } else {
            listaLayouts = new CarteirinhaLayoutDAO(getActivity()).findAll();
        }

        List<CarteirinhaLayoutTO> listaTO = new ArrayList<CarteirinhaLayoutTO>(listaLayouts.size());
        for (int i  = 0; i < listaLayouts.size(); i++) {
            listaTO.add(listaLayouts.get(i).getCarteirinhaLayoutTO());
        }

        if (!listaTO.isEmpty()) {
            // String.compareTo orders by UTF-16 code unit, so it is case-sensitive: "Zeta" sorts
            // before "alpha" because 'Z' (90) is below 'a' (97).
            Collections.sort(listaTO, (lhs, rhs) -> lhs.getNickname().compareTo(rhs.getNickname()));
        }


        GridView gridview = (GridView) viewRoot.findViewById(R.id.gridview);
        gridview.setAdapter(new CarteirinhaLayoutAdapter(getActivity(), listaTO));


        gridview.setOnItemClickListener((parent, v, position, id) -> {
            // The item comes from the adapter at the tapped position, which matches the sorted
            // listaTO order.
            CarteirinhaLayoutTO item = (CarteirinhaLayoutTO) parent.getAdapter().getItem(position);
            listener.onSelectLayout(item, contratoTO);

        });

        return viewRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnLayoutSelectedListener fails here with a
        // ClassCastException.
        listener = (OnLayoutSelectedListener) activity;
    }

}
