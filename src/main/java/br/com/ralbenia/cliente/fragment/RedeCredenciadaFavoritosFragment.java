/*
 * Lists the user's favorite providers. Every onResume it reloads them from the service with a
 * progress indicator, then shows either the list or the returned message in the info text. Tapping
 * an item opens GuiaDetalhesActivity with it. Toggling the favorite posts the change and, on
 * success, removes the item from the list locally.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.GuiaDetalhesActivity;
import br.com.ralbenia.cliente.GuiaFavoritosActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.GuiaConsultaAdapter;
import br.com.ralbenia.cliente.adapter.IGuiaConsultaCaller;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedeCredenciadaFavoritosFragment extends Fragment implements IGuiaConsultaCaller {

    private GuiaFavoritosActivity mActivity;
    private GuiaConsultaAdapter mAdapter;
    private TextView mInformacao;
    private ListView mListView;
    private Globals mGlobals;

    /**
     * No arguments are set; the fragment loads everything from the service.
     */
    public static RedeCredenciadaFavoritosFragment newInstance() {
        RedeCredenciadaFavoritosFragment fragment = new RedeCredenciadaFavoritosFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (GuiaFavoritosActivity) getActivity();
        mInformacao = (TextView) view.findViewById(R.id.informacao);


        // The adapter is built in mode 1, the favorites mode, and starts empty until loadFavoritos
        // fills it.
        mAdapter = new GuiaConsultaAdapter(getActivity(),
                1,//1-favoritos;0-busca
                new ArrayList<GuiaConsultaEntity.Data>(),
                this);

        mListView = (ListView) view.findViewById(R.id.list_favoritos);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means changes made in other screens, such as the details
        // screen, show up when the user returns.
        loadFavoritos();
    }

    private void loadFavoritos() {

        // The progress indicator is shown before the call and hidden on every outcome, including a
        // null response, because hideProgress runs after all the success branches.
        mActivity.showProgress();
        mGlobals.mSyncService.favoritos(
                1,//1 - favoritos ; 0 - busca
                Globals.hashLogin,
                "",
                new Callback<GuiaConsultaEntity>() {
                    @Override
                    public void success(GuiaConsultaEntity responseEntity, Response response) {

                        if (responseEntity != null) {
                            if (responseEntity.Result == Globals.RESULT_SUCCESS) {
                                // A non-null Data shows the list even when it is empty; only a
                                // null Data or a failed result switches to the message text.
                                if (responseEntity.Data != null) {
                                    mAdapter.setData(responseEntity.Data);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);
                                } else {
                                    mInformacao.setText(responseEntity.Message);
                                    mInformacao.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            } else {
                                mInformacao.setText(responseEntity.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }

                        mActivity.hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mActivity.hideProgress();
                        mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                    }
                });
    }

    @Override
    public void newPage(int page) {
        //Do nothing!!!!
    }

    @Override
    public void onClick(GuiaConsultaEntity.Data pos) {
        Intent intent = new Intent(getActivity(), GuiaDetalhesActivity.class);
        // tipoConsulta 1 marks the favorites mode, and the tapped entry is passed whole under
        // "detalhes".
        intent.putExtra("tipoConsulta", 1);
        intent.putExtra("detalhes", pos);
        startActivity(intent);
    }

    @Override
    public void onClickFavorito(final GuiaConsultaEntity.Data pos) {
        // An item marked "S" is currently a favorite, so the request excludes it ("E"); any other
        // value includes it ("I").
        String status = pos.favorito.equals("S") ? "E" : "I";
        mGlobals.mSyncService.postFavorito(
                1,//1 - favorito ; 0 - busca
                Globals.hashLogin,
                pos.id,
                status,//I - inclui; E - excluir;
                new Callback<PostOkEntity>() {
                    @Override
                    public void success(PostOkEntity responseEntity, Response response) {

                        // A null response is ignored, with no warning and no change to the list.
                        if (responseEntity == null) return;
                        if (responseEntity.Result == Globals.RESULT_SUCCESS) {
                            // On success the item is removed from the adapter without reloading
                            // from the service.
                            mAdapter.remove(pos);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), responseEntity.Message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                    }
                });
    }

    @Override
    public void onClickAgenda(GuiaConsultaEntity.Data pos) {
        //Do nothing!!!!
    }


}
