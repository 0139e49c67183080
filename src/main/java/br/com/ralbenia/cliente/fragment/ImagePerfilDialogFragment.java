/*
 * Dialog that shows a grid of profile images and forwards the tapped position to the caller given
 * to newInstance, then closes. The caller travels in the arguments as a Parcelable. This class
 * implements the same IImagemPerfilCaller so the adapter can report taps back to it.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.IImagemPerfilCaller;
import br.com.ralbenia.cliente.adapter.ImagePerfilAdapter;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.ArrayList;
import java.util.List;

public class ImagePerfilDialogFragment extends DialogFragment implements IImagemPerfilCaller {

    private GridView mGridView;
    private List<Integer> mImagens;
    private ImagePerfilAdapter mAdapter;
    private Globals mGlobals;
    private IImagemPerfilCaller mCaller;

    public static ImagePerfilDialogFragment newInstance(IImagemPerfilCaller caller) {
        ImagePerfilDialogFragment fragment = new ImagePerfilDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("caller", caller);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_perfil, container, false);
        // Without arguments the layout is returned with no grid set up.
        if (getArguments() == null) {
            return view;
        }

        // The list given to the adapter is created empty here.
        mImagens = new ArrayList<Integer>();

        mGlobals = (Globals) getActivity().getApplicationContext();
        // When not logged in, no caller or adapter is set and the grid stays empty.
        if (!mGlobals.validaLogin()) {
            return view;
        }

        mCaller = (IImagemPerfilCaller) getArguments().getParcelable("caller");
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        mAdapter = new ImagePerfilAdapter(getActivity(), R.layout.layout_list_image_perfil, mImagens, this);

        mGridView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickImage(int position) {
        // Reached only through the adapter, which exists only after mCaller was read, so the
        // caller is set by then.
        mCaller.onClickImage(position);
        dismiss();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
