/*
 * Lists a news item's comments and lets the user post or delete them. The NoticiaEntity.Data
 * passed to newInstance supplies the initial list to ComentarAdapter. Sending calls
 * mSyncService.comentar and, on a success result, inserts a local entry at the top of the
 * adapter's data. Deleting goes through the adapter's onClickDelete, a yes/no dialog and, on yes,
 * mSyncService.deleteComentario before the row is removed.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.ComentarAdapter;
import br.com.ralbenia.cliente.adapter.IComentarAdapterCaller;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowQuestionYesNoCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ComentariosFragment extends Fragment implements IComentarAdapterCaller, IShowQuestionYesNoCaller {
    /**
     * Tag passed to ShowQuestionYesNo and checked in onShowQuestionYes to recognise the delete
     * question.
     */
    public static final int TAG_DELETE = 0;
    private ListView mListView;
    private ComentarAdapter mAdapter;
    private NoticiaEntity.Data mNoticia;
    private EditText mMensagem;
    private Globals mGlobals;
    private SimpleDateFormat mFormatDate;

    public static ComentariosFragment newInstance(NoticiaEntity.Data noticia) {
        ComentariosFragment fragment = new ComentariosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Noticia", noticia);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comentarios, container, false);
        mNoticia = (NoticiaEntity.Data) getArguments().getSerializable("Noticia");
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        // Day/month/year with 24-hour time, used only for the date of comments added locally.
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        mGlobals = (Globals) getActivity().getApplicationContext();
        mMensagem = (EditText) v.findViewById(R.id.comentario);

        List<NoticiaEntity.Data.Comentarios> lsComentarios = new ArrayList<>();
        // A missing news item or comment list leaves the adapter with a fresh empty list.
        if (mNoticia != null) {
            if (mNoticia.comentarios != null) {
                lsComentarios = mNoticia.comentarios;
            }
        }
        mAdapter = new ComentarAdapter(getActivity(), lsComentarios, this);
        mListView = (ListView) v.findViewById(R.id.list_comentarios);
        mListView.setAdapter(mAdapter);

        ImageButton btnEnviar = (ImageButton) v.findViewById(R.id.enviar);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnviar();
            }
        });
        return v;
    }

    private void onClickEnviar() {
        // Blank input shows a warning instead of calling the service; with no news item nothing
        // happens.
        if (!TextUtils.isEmpty(mMensagem.getText().toString())) {
            if (mNoticia != null) {
                mGlobals.mSyncService.comentar(Globals.hashLogin, mNoticia.noticiaId, mMensagem.getText().toString(), new Callback<PostOkEntity>() {
                    @Override
                    public void success(PostOkEntity postOkEntity, Response response) {
                        // Only a success result updates the list; other results and failures leave
                        // the screen unchanged.
                        if (postOkEntity.Result == Globals.RESULT_SUCCESS) {
                            List<NoticiaEntity.Data.Comentarios> lsComentario = mAdapter.getData();
                            if (lsComentario == null) {
                                lsComentario = new ArrayList<>();
                            }

                            // The entry is built locally rather than reloaded: id 1, poster name
                            // from the first login entry, the current time and the sent text.
                            // Index 0 puts it at the top.
                            NoticiaEntity.Data.Comentarios comentario = new NoticiaEntity.Data.Comentarios();
                            comentario.comentarioId = 1;
                            comentario.nome = Globals.mLogin.Data.get(0).nome;
                            comentario.dtComentario = mFormatDate.format(new Date());
                            comentario.comentario = mMensagem.getText().toString();
                            lsComentario.add(0, comentario);

                            mAdapter.notifyDataSetChanged();
                            // The field is cleared only after a successful post, so a failed send
                            // keeps the typed text.
                            mMensagem.setText("");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        } else {
            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.escreva_comentario));
        }
    }

    @Override
    public void onClick(NoticiaEntity.Data.Comentarios comentario) {

    }

    private boolean isMyCometario(NoticiaEntity.Data.Comentarios comentario) {
        // The guards short-circuit to false on a missing or empty login; otherwise the comment's
        // pessoaId is compared with the first login entry's.
        return Globals.mLogin != null &&
                Globals.mLogin.Data != null &&
                Globals.mLogin.Data.size() > 0 &&
                comentario.pessoaId == Globals.mLogin.Data.get(0).pessoaId;
    }

    @Override
    public void onClickDelete(NoticiaEntity.Data.Comentarios comentario) {
        // Delete requests on other people's comments are dropped without any message.
        if (isMyCometario(comentario)) {
            new ShowQuestionYesNo(getActivity(), getString(R.string.deseja_deletar_comentario), TAG_DELETE, comentario, this);
        }
    }

    @Override
    public void onShowQuestionYes(int tag, Object value) {
        if (tag == TAG_DELETE) {
            final NoticiaEntity.Data.Comentarios comentario = (NoticiaEntity.Data.Comentarios) value;
            // The comment travels as the dialog's value and is cast back here; it leaves the
            // adapter as soon as the success callback runs.
            mGlobals.mSyncService.deleteComentario(Globals.hashLogin, comentario.comentarioId, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    mAdapter.remove(comentario);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    mGlobals.showMessageService((ProgressAppCompatActivity) getActivity(), error);
                }
            });
        }
    }

    @Override
    public void onShowQuestionNo(int tag, Object value) {

    }

    @Override
    public Context getContext() {
        return mGlobals;
    }
}
