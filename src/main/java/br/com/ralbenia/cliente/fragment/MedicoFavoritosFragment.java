/*
 * Lists the logged-in user's favorite providers and lets the user open one or remove it from
 * favorites. On each resume, loadFavoritos fetches the list from the sync service behind a
 * progress indicator owned by the hosting GuiaFavoritosActivity. It then either fills the adapter
 * or shows the server message in place of the list. The adapter calls back through
 * IGuiaConsultaCaller: a tap opens the detail screen, and the favorite toggle posts the change
 * and, on success, drops the row locally without reloading.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class MedicoFavoritosFragment extends Fragment implements IGuiaConsultaCaller {

    private Globals mGlobals;
    private GuiaConsultaAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;
    /**
     * Host cast to GuiaFavoritosActivity because loadFavoritos calls its showProgress and
     * hideProgress; hosting this fragment in any other activity fails at this cast.
     */
    private GuiaFavoritosActivity mActivity;

    public static MedicoFavoritosFragment newInstance() {
        return new MedicoFavoritosFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();

        mActivity = (GuiaFavoritosActivity) getActivity();

        /* Identificando componentes visuais */
        mInformacao = (TextView) view.findViewById(R.id.informacao);
        // Starts with an empty list so the ListView has an adapter before the first response;
        // loadFavoritos fills it later through setData.
        mAdapter = new GuiaConsultaAdapter(getActivity(), 0, new ArrayList<GuiaConsultaEntity.Data>(), this);

        mListView = (ListView) view.findViewById(R.id.list_favoritos);
        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on every resume brings the list up to date each time the user returns to this
        // screen, not only on first display.
        loadFavoritos();
    }

    private void loadFavoritos() {
        mActivity.showProgress();

        mGlobals.mSyncService.favoritos(0, Globals.hashLogin, "", new Callback<GuiaConsultaEntity>() {
            @Override
            public void success(GuiaConsultaEntity objResult, Response response) {
                // A null body leaves both views as they were but still reaches hideProgress below.
                if(objResult != null) {
                    if(objResult.Result == Globals.RESULT_SUCCESS) {
                        // A success with no Data and a non-success result are treated alike: the
                        // server Message is shown and the list is hidden.
                        if (objResult.Data != null) {
                            mAdapter.setData(objResult.Data);
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            mInformacao.setText(objResult.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        mInformacao.setText(objResult.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }

                // Reached on every success path, including a null body, so the indicator never
                // stays up after a response arrives.
                mActivity.hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgress();
                // The failure path also hides progress before Globals.showMessageService displays
                // the error.
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });
    }

    @Override
    public void onClick(final GuiaConsultaEntity.Data data) {
        Intent intent = new Intent(getActivity(), GuiaDetalhesActivity.class);
        // The detail screen receives tipoPrestador 0 and the tapped entry under the key detalhes.
        intent.putExtra("tipoPrestador", 0);
        intent.putExtra("detalhes", data);
        startActivity(intent);
    }

    @Override
    public void onClickFavorito(final GuiaConsultaEntity.Data data) {
        // Sends "E" when the entry's favorito flag is "S" and "I" for any other value.
        String statusFavorito = data.favorito.equals("S") ? "E" : "I";
        mGlobals.mSyncService.postFavorito(0, Globals.hashLogin, data.id, statusFavorito, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity objResult, Response response) {
                if(objResult == null) return;
                if(objResult.Result == Globals.RESULT_SUCCESS) {
                    // On success the row is removed from the adapter in place rather than
                    // refetched, so the list shrinks without a second request; a non-success
                    // result keeps the row and shows the server message instead.
                    mAdapter.remove(data);
                    mAdapter.notifyDataSetChanged();

                } else {
                    new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), objResult.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
            }
        });
    }

    /**
     * This screen gives the adapter's schedule and paging callbacks no behavior, so those actions
     * have no effect here.
     */
    @Override
    public void onClickAgenda(final GuiaConsultaEntity.Data data) {
    }

    @Override
    public void newPage(int page) {
    }
}
