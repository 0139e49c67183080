/*
 * Shows the authorizations of one AutorizacaoEntity.Data and, when the user asks for a guide,
 * downloads it as a PDF, saves it and opens it. newInstance puts the Data into the arguments
 * Bundle, and onCreateView reads it back and hands the autorizacoes list to the adapter. A tap in
 * the adapter reaches onClickGerarGuia, which goes through a storage-permission check, then the
 * sync-service call, then a dispatch on the result code, and finally startActivityPDF. The host
 * must be an AutorizacoesDetalhesActivity, because that activity supplies the progress wheel, the
 * login refresh and the error form.
 */
package br.com.ralbenia.cliente.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.AutorizacoesDetalhesActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AutorizacoesDetalhesAdapter;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity;
import br.com.ralbenia.cliente.entity.PDFEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.PdfHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The class implements the adapter's caller interface so that the adapter can hand the tapped
 * authorization back to onClickGerarGuia.
 */
public class AutorizacaoDetalheFragment extends Fragment implements AutorizacoesDetalhesAdapter.IAutorizacoesDetalhesCaller {
    private Globals mGlobals;

    private ListView mListView;

    private AutorizacoesDetalhesAdapter mAdapter;

    private AutorizacoesDetalhesActivity mActivity;

    private AutorizacaoEntity.Data mHistoricos;

    /**
     * Keeping the Data in the arguments Bundle, rather than only in a field, lets it come back
     * when the system recreates the fragment. onCreateView reads it back under the same
     * "historico" key.
     */
    public static AutorizacaoDetalheFragment newInstance(AutorizacaoEntity.Data param) {
        AutorizacaoDetalheFragment fragment = new AutorizacaoDetalheFragment();
        Bundle args = new Bundle();
        args.putSerializable("historico", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autorizacao_historicos, container, false);

        // This relies on the fragment having been built by newInstance, since getArguments() is
        // dereferenced without a null check.
        mHistoricos = (AutorizacaoEntity.Data) getArguments().getSerializable("historico");

        // Both casts need the host to be AutorizacoesDetalhesActivity and the application class to
        // be Globals, or they throw ClassCastException.
        mActivity = (AutorizacoesDetalhesActivity) getActivity();

        mGlobals = (Globals) getActivity().getApplicationContext();

        // The adapter starts with an empty list so the ListView can be bound at once. A null or
        // empty autorizacoes list leaves it empty.
        mAdapter = new AutorizacoesDetalhesAdapter(getActivity(), new ArrayList(), this);
        mListView = ((ListView) view.findViewById(R.id.list_autorizacoes_detalhes));
        mListView.setAdapter(mAdapter);

        if (mHistoricos != null && mHistoricos.autorizacoes != null && mHistoricos.autorizacoes.size() > 0)
            mAdapter.setData(mHistoricos.autorizacoes);

        return view;
    }

    @Override
    public void onClickGerarGuia(AutorizacaoEntity.Data.Autorizacao data) {
        // A null item is ignored and no request is made.
        if (data != null)
            onClickGerarGuiaPDF(data.autorizacaoId);
    }

    private void onClickGerarGuiaPDF(final String autorizacaoId) {
        String[] permissions = null;

        // Below API 30 the app needs WRITE_EXTERNAL_STORAGE before it can save the file. From API
        // 30 up the array stays null and the check is skipped.
        if (Build.VERSION.SDK_INT < 30) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }

        // When the permission is missing, the request goes out with code 98 and this method
        // returns without downloading. The answer is delivered to the activity, not back to this
        // method.
        if (permissions != null && !Globals.checkPermission(mActivity, permissions)) {
            Globals.requestPermissions(mActivity, permissions, 98);
            return;
        }

        // The wheel shown here is hidden after every branch of success and also in failure.
        mActivity.showProgressWheel();
        mGlobals.mSyncService.getGuiaAutorizacaoPDF(Globals.hashLogin, autorizacaoId, new Callback<PDFEntity>() {
            @Override
            public void success(PDFEntity result, Response response) {
                if (result.Result == Globals.RESULT_SUCCESS) {
                    Globals.logEventAnalyticsSucess(mActivity.getString(R.string.analytics_autorizacoes_gerou_pdf), true, mActivity);

                    startActivityPDF(result);
                } else if (result.Result == Globals.RESULT_TOKEN_INVALID) {
                    // If the token is invalid, the login is refreshed and this method runs again
                    // with the same id, repeating the permission check and the request.
                    mActivity.atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            onClickGerarGuiaPDF(autorizacaoId);
                        }
                    });
                } else {
                    Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_autorizacoes_gerou_pdf), mActivity);
                    mActivity.encaminhaFormularioPadrao(mActivity, result.Message);
                }

                mActivity.hideProgressWheel();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Globals.logEventAnalyticsError(mActivity.getString(R.string.analytics_autorizacoes_gerou_pdf), mActivity);
                mActivity.hideProgressWheel();
                // On a transport or parse failure the error form is opened without a server
                // message.
                mActivity.encaminhaFormularioPadrao(mActivity);
            }
        });
    }

    /**
     * Only a non-empty base64 file64 is saved, under Data.nome. If saving throws, the wheel is
     * hidden and the exception message is shown. An empty path shows an error toast, and a missing
     * file shows the server's Message.
     */
    private void startActivityPDF(PDFEntity result) {
        if (result.Data != null && result.Data.file64 != null && result.Data.file64.length() > 0) {
            String mPath;

            try {
                mPath = FileHelper.salvaArquivoPDF((ProgressAppCompatActivity) mActivity, result.Data.nome, result.Data.file64);
            } catch (Exception e) {
                mActivity.hideProgressWheel();
                new ShowWarningMessage(mActivity, e.getMessage());
                return;
            }

            if (!TextUtils.isEmpty(mPath)) {
                PdfHelper.openPdfIntent(mActivity, mPath);
            } else {
                mGlobals.toastError(mActivity.getString(R.string.falha_ao_salvar_aquivo));
            }
        } else {
            new ShowWarningMessage(mActivity, result.Message);
        }
    }
}
