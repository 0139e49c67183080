/*
 * Shows the RES items passed in the fragment arguments in a vertical RecyclerView, sorted by title
 * first. A tap logs an analytics event and hands the item to the host RESItensActivity through
 * carregaItens. loadItens can later replace the adapter's contents.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RESItensActivity;
import br.com.ralbenia.cliente.adapter.RESItensRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.RESItemEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RESItensFragment extends Fragment implements RESItensRecyclerViewAdapter.IRESItensRecyclerViewCaller {

    private RESItemEntity mData;
    private RESItensActivity mActivity;
    private RESItensRecyclerViewAdapter mAdapter;
    private Globals mGlobals;
    private EditText mInformacao;
    private RecyclerView mRvItens;

    /**
     * The entity is stored as a Serializable under "ResponseData", the key onCreateView reads it
     * back from.
     */
    public static RESItensFragment newInstance(RESItemEntity data) {
        RESItensFragment fragment = new RESItensFragment();
        Bundle args = new Bundle();
        args.putSerializable("ResponseData", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res_itens, container, false);
        mData = (RESItemEntity) getArguments().getSerializable("ResponseData");
        mActivity = (RESItensActivity) getActivity();
        // Sorts the argument's own list in place before the copy below, so the adapter receives
        // items in title order.
        sort(mData.itens);
        mRvItens = (RecyclerView) view.findViewById(R.id.rv_itens);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvItens.setLayoutManager(llm);

        // The adapter gets its own copy; a null or empty item list yields an empty list rather
        // than a null.
        List<RESItemEntity> itens = new ArrayList<RESItemEntity>();
        if (mData.itens != null && mData.itens.size() > 0) {
            itens.addAll(mData.itens);
        }

        mAdapter = new RESItensRecyclerViewAdapter(getActivity(), itens, this);
        mRvItens.setAdapter(mAdapter);

        return view;
    }

    private void sort(List<RESItemEntity> list){
        if(list != null && list.size() > 0){
            Collections.sort(list, new Comparator<RESItemEntity>() {
                @Override
                public int compare(RESItemEntity resItemEntity, RESItemEntity t1) {
                    // String.compareTo orders by character values, so upper-case titles sort
                    // before lower-case ones, for example "Z" before "a".
                    return resItemEntity.titulo.compareTo(t1.titulo);
                }
            });
        }
    }

    /**
     * Replaces the adapter's contents with a copy of the given list, without sorting it; a null
     * list is ignored. It requires onCreateView to have run, since mAdapter is created there.
     */
    public void loadItens(List<RESItemEntity> itens) {
        if (itens != null) {
            List<RESItemEntity> list = new ArrayList<RESItemEntity>();
            list.addAll(itens);
            mAdapter.setData(list);
        }
    }

    @Override
    public void onClick(RESItemEntity data) {
        //dado clinico aceitou e visualizou RES-Item
        Globals.logEventAnalytics(
                getResources().getString(R.string.action_sucess),
                getResources().getString(R.string.action),
                getResources().getString(R.string.res_aceitou_visualizou_dado_clinico),
                true,
                mActivity);

        // Delegates loading of the tapped item to the host activity after the event is logged.
        mActivity.carregaItens(data, true, false);
    }
}
