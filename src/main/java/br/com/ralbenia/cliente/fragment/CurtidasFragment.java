/*
 * Shows the likes of the news item given to newInstance in a CurtidasAdapter list; the click and
 * delete callbacks do nothing.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.CurtidasAdapter;
import br.com.ralbenia.cliente.adapter.ICurtidasAdapterCaller;
import br.com.ralbenia.cliente.entity.NoticiaEntity;

import java.util.ArrayList;
import java.util.List;

public class CurtidasFragment extends Fragment implements ICurtidasAdapterCaller {
    private ListView mListView;
    private CurtidasAdapter mAdapter;
    private NoticiaEntity.Data mNoticia;

    public static CurtidasFragment newInstance(NoticiaEntity.Data noticia) {
        CurtidasFragment fragment = new CurtidasFragment();
        Bundle bundle = new Bundle();
        // The key Noticia must match the read in onCreateView.
        bundle.putSerializable("Noticia", noticia);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_curtidas, container, false);
        mNoticia = (NoticiaEntity.Data) getArguments().getSerializable("Noticia");

        // Falls back to an empty list when the item or its likes are missing, so the adapter
        // always gets a non-null list.
        List<NoticiaEntity.Data.Curtidas> lsCurtidas = new ArrayList<>();
        if (mNoticia != null) {
            if (mNoticia.curtidas != null) {
                lsCurtidas = mNoticia.curtidas;
            }
        }

        mAdapter = new CurtidasAdapter(getActivity(), lsCurtidas, this);
        mListView = (ListView) v.findViewById(R.id.list_curtidas);
        mListView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onClick(NoticiaEntity.Data.Curtidas curtida) {

    }

    @Override
    public void onClickDelete(NoticiaEntity.Data.Curtidas curtida) {

    }
}
