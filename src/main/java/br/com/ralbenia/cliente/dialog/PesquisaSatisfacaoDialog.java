/*
 * Shows a satisfaction survey as a dialog with several steps, whose texts and visibility come from
 * labelled sections of the PesquisaSatisfacaoEntity.Get passed to newInstance. init wires the
 * views and shows the INICIAL section. Each init* method then rewrites the same views for one
 * section and sets that section's name as the tag of the close icon, the positive button and the
 * negative text. Click handlers read that tag to pick the next section and to choose what
 * postPesquisaCancelado, postPesquisaPositivo or postPesquisaNegativo send through Globals. The
 * sync flag records that the written comment was posted, so the close path does not send it a
 * second time.
 */
package br.com.ralbenia.cliente.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IGetPesquisaSatisfacao;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import com.willy.ratingbar.ScaleRatingBar;

public class PesquisaSatisfacaoDialog extends DialogFragment {

    /**
     * Becomes true once the AVALIACAO_BAIXA rating and message have been posted; both the positive
     * AVALIACAO_BAIXA branch and the COMENTARIO_ENVIADO close branch skip posting while it is
     * true.
     */
    private boolean sync = false;
    /**
     * Read from the "pesquisa" argument; every section setter and every post dereferences it, so
     * the dialog must be built through newInstance with a non-null survey.
     */
    private PesquisaSatisfacaoEntity.Get mPesquisa;

    /**
     * Cast from the application context in onCreateView, so the app's Application class must be
     * Globals.
     */
    private Globals mGlobals;

    //Secao Inicial
    static final String SECAO_INICIAL = "INICIAL";
    /**
     * Label keys looked up with getLabel; the same key strings are reused across several sections.
     */
    static final String KEY_TITULO = "titulo";
    static final String KEY_DESCRICAO = "descricao";
    static final String KEY_INFO = "info";
    static final String KEY_DESC_POSITIVO = "descPositivo";
    static final String KEY_DESC_NEGATIVO = "descNegativo";

    //AVALIACAO_ALTA
    static final String SECAO_AVALIACAO_ALTA = "AVALIACAO_ALTA";
    static final String KEY_DESC_POSITIVO_ANDROID = "descPositivoANDROID";
    static final String KEY_INFO_ANDROID = "infoANDROID";
    /**
     * Compared case-insensitively with "S" to decide whether AVALIACAO_ALTA offers the
     * store-rating choice or just thanks the user.
     */
    static final String KEY_SUGERIR_LOJA = "sugerirLoja";

    //AVALIACAO_BAIXA
    static final String SECAO_AVALIACAO_BAIXA = "AVALIACAO_BAIXA";
    /**
     * Compared with "S" to show both the rating bar and the message box in AVALIACAO_BAIXA.
     */
    static final String KEY_EXIBIR_NOTAS = "exibirNotas";

    //COMENTARIO_ENVIADO
    static final String SECAO_COMENTARIO_ENVIADO = "COMENTARIO_ENVIADO";

    //NAO_RESPONDEU
    static final String SECAO_NAO_RESPONDEU = "NAO_RESPONDEU";

    private TextViewCustom mTvTitulo;
    private TextViewCustom mTvDescricao;
    private TextViewCustom mTvInfo;
    private LinearLayout mLlBotoes;
    private ButtonCustom mBtnPositivo;
    private TextViewCustom mTvNegativo;
    private ImageView mIvEmoji;
    private EditTextCustom mEdtMensagem;
    private ScaleRatingBar mRatingBar;
    private ImageView mImgFechar;

    public interface iResponse {
        void resposta(String secao, int nota);
    }

    /**
     * Packs the survey as a Serializable argument so that it survives fragment recreation;
     * onCreateView reads it back under the same "pesquisa" key.
     */
    public static PesquisaSatisfacaoDialog newInstance(PesquisaSatisfacaoEntity.Get pesquisa) {
        PesquisaSatisfacaoDialog fragment = new PesquisaSatisfacaoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pesquisa", pesquisa);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PesquisaSatisfacaoDialog() {
        super();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Outside touches do not close the dialog, so the usual exits are the close icon or the
        // button paths, which post an answer first.
        getDialog().setCanceledOnTouchOutside(false);
        //Seta no fundo do dialog fragment o shape com cantos arredondados.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog content is set, which is why
        // this runs before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_pesquisa_satisfacao, container, false);

        //Parametros do FragmentDialog
        Bundle args = getArguments();
        if (args.getSerializable("pesquisa") != null) {
            mPesquisa = (PesquisaSatisfacaoEntity.Get) args.getSerializable("pesquisa");
        }

        mGlobals = (Globals) getActivity().getApplicationContext();

        init(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View rootView) {
        mTvTitulo = (TextViewCustom) rootView.findViewById(R.id.tv_titulo);
        mTvDescricao = (TextViewCustom) rootView.findViewById(R.id.tv_descricao);
        mTvInfo = (TextViewCustom) rootView.findViewById(R.id.tv_info);
        mLlBotoes = (LinearLayout) rootView.findViewById(R.id.ll_botoes);
        mBtnPositivo = (ButtonCustom) rootView.findViewById(R.id.button_positivo);
        mTvNegativo = (TextViewCustom) rootView.findViewById(R.id.tv_negativo);
        mIvEmoji = (ImageView) rootView.findViewById(R.id.iv_emoji);
        mEdtMensagem = (EditTextCustom) rootView.findViewById(R.id.edt_mensagem);
        // Re-evaluates the positive button on every keystroke, so while the message box is visible
        // the button stays enabled only while the box has text.
        mEdtMensagem.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                btnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mRatingBar = (ScaleRatingBar) rootView.findViewById(R.id.rating_bar);
        mImgFechar = (ImageView) rootView.findViewById(R.id.iv_fechar);
        mImgFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the section currently shown, so closing posts the answer that
                // matches that step before dismissing.
                String tag = (String) mImgFechar.getTag();
                postPesquisaCancelado(tag);
            }
        });

        mBtnPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read before any init* call changes it, so the post below uses the
                // section the click came from. From INICIAL the dialog advances to AVALIACAO_ALTA
                // and nothing is posted. From AVALIACAO_BAIXA it advances to COMENTARIO_ENVIADO
                // and the comment is then posted.
                String tag = (String) mBtnPositivo.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equalsIgnoreCase(SECAO_INICIAL)) {
                        initAvaliacaoAlta();
                    } else if (tag.equalsIgnoreCase(SECAO_AVALIACAO_BAIXA)) {
                        initComentarioEnviado();
                    }
                }
                postPesquisaPositivo(tag);
            }
        });

        mTvNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the positive button's tag, which every section setter gives the same value
                // as this view's tag. From INICIAL it moves to AVALIACAO_BAIXA, and
                // postPesquisaNegativo has no branch for INICIAL, so nothing is posted.
                String tag = (String) mBtnPositivo.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equalsIgnoreCase(SECAO_INICIAL)) {
                        initAvaliacaoBaixa();
                    }
                }
                postPesquisaNegativo(tag);
            }
        });

        // Runs last, so every view and listener exists before the first section fills them.
        initSecaoInicial();
    }

    private void initSecaoInicial() {
        PesquisaSatisfacaoEntity.Get.Data.Secoes secao = mPesquisa.Data.getSecao(SECAO_INICIAL);
        if (secao != null) {
            setText(mTvTitulo, secao.getLabel(KEY_TITULO));
            setText(mTvDescricao, secao.getLabel(KEY_DESCRICAO));
            setText(mTvInfo, secao.getLabel(KEY_INFO));
            mTvInfo.setTypeface(Typeface.NORMAL);
            mTvInfo.setTextColor(getResources().getColor(android.R.color.black));
            setTextButton(mBtnPositivo, secao.getLabel(KEY_DESC_POSITIVO));
            setText(mTvNegativo, secao.getLabel(KEY_DESC_NEGATIVO));
            // The first step shows only the texts and the two choices; the rating, the message and
            // the emoji stay hidden.
            mRatingBar.setVisibility(View.GONE);
            mEdtMensagem.setVisibility(View.GONE);
            mIvEmoji.setVisibility(View.GONE);
            mLlBotoes.setVisibility(View.VISIBLE);

            mImgFechar.setTag(SECAO_INICIAL);
            mBtnPositivo.setTag(SECAO_INICIAL);
            mTvNegativo.setTag(SECAO_INICIAL);
            // The message box is hidden at this step, so btnEnable leaves the positive button's
            // enabled state unchanged.
            btnEnable();
        }
    }

    private void initAvaliacaoAlta() {
        PesquisaSatisfacaoEntity.Get.Data.Secoes secao = mPesquisa.Data.getSecao(SECAO_AVALIACAO_ALTA);
        if (secao != null) {
            // With "S" the step offers the store prompt through both buttons. Otherwise it is a
            // thank-you screen with bold info in the primary colour and the emoji, and the buttons
            // row is hidden, leaving only the close icon.
            if (secao.getLabel(KEY_SUGERIR_LOJA).equalsIgnoreCase("S")) {
                setText(mTvTitulo, secao.getLabel(KEY_TITULO));
                setText(mTvDescricao, secao.getLabel(KEY_DESCRICAO));
                setText(mTvInfo, secao.getLabel(KEY_INFO_ANDROID));
                mTvInfo.setTypeface(Typeface.NORMAL);
                mTvInfo.setTextColor(getResources().getColor(android.R.color.black));
                setTextButton(mBtnPositivo, secao.getLabel(KEY_DESC_POSITIVO_ANDROID));
                setText(mTvNegativo, secao.getLabel(KEY_DESC_NEGATIVO));
                mIvEmoji.setVisibility(View.GONE);
                mLlBotoes.setVisibility(View.VISIBLE);
            } else {
                setText(mTvTitulo, secao.getLabel(KEY_TITULO));
                setText(mTvDescricao, secao.getLabel(KEY_DESCRICAO));
                setText(mTvInfo, secao.getLabel(KEY_INFO_ANDROID));
                mTvInfo.setTypeface(Typeface.BOLD);
                mTvInfo.setTextColor(getResources().getColor(R.color.color_primary));
                mLlBotoes.setVisibility(View.GONE);
                mIvEmoji.setVisibility(View.VISIBLE);
            }
            mRatingBar.setVisibility(View.GONE);
            mEdtMensagem.setVisibility(View.GONE);
            // Runs while the message box is hidden, so it changes nothing here.
            btnEnable();
            mImgFechar.setTag(SECAO_AVALIACAO_ALTA);
            mBtnPositivo.setTag(SECAO_AVALIACAO_ALTA);
            mTvNegativo.setTag(SECAO_AVALIACAO_ALTA);
        }
    }

    /**
     * The positive button depends on the message content only while the box is showing: visible
     * and empty disables it, and one typed character enables it. While the box is hidden the
     * button keeps whatever state it had.
     */
    private void btnEnable() {
        int visibility = mEdtMensagem.getVisibility();
        if (mEdtMensagem != null && visibility == View.VISIBLE) {
            mBtnPositivo.setEnabled(!TextUtils.isEmpty(mEdtMensagem.getText()));
        }
    }

    private void initAvaliacaoBaixa() {
        PesquisaSatisfacaoEntity.Get.Data.Secoes secao = mPesquisa.Data.getSecao(SECAO_AVALIACAO_BAIXA);
        if (secao != null) {
            setText(mTvTitulo, secao.getLabel(KEY_TITULO));
            setText(mTvDescricao, secao.getLabel(KEY_DESCRICAO));
            setText(mTvInfo, secao.getLabel(KEY_INFO));
            mTvInfo.setTypeface(Typeface.NORMAL);
            mTvInfo.setTextColor(getResources().getColor(android.R.color.black));
            setTextButton(mBtnPositivo, secao.getLabel(KEY_DESC_POSITIVO));
            setText(mTvNegativo, secao.getLabel(KEY_DESC_NEGATIVO));
            String exibirNotas = secao.getLabel(KEY_EXIBIR_NOTAS);
            // One exibirNotas flag drives both the rating bar and the message box; any value other
            // than "S" hides both.
            mRatingBar.setVisibility(exibirNotas.equalsIgnoreCase("S") ? View.VISIBLE : View.GONE);
            mEdtMensagem.setVisibility(exibirNotas.equalsIgnoreCase("S") ? View.VISIBLE : View.GONE);
            mIvEmoji.setVisibility(View.GONE);
            mLlBotoes.setVisibility(View.VISIBLE);

            mImgFechar.setTag(SECAO_AVALIACAO_BAIXA);
            mBtnPositivo.setTag(SECAO_AVALIACAO_BAIXA);
            mTvNegativo.setTag(SECAO_AVALIACAO_BAIXA);
            // Runs after the message box may have become visible, so with exibirNotas "S" and an
            // empty box the positive button starts disabled.
            btnEnable();
        }
    }

    private void initComentarioEnviado() {
        PesquisaSatisfacaoEntity.Get.Data.Secoes secao = mPesquisa.Data.getSecao(SECAO_COMENTARIO_ENVIADO);
        if (secao != null) {
            setText(mTvTitulo, secao.getLabel(KEY_TITULO));
            setText(mTvDescricao, secao.getLabel(KEY_DESCRICAO));
            setText(mTvInfo, secao.getLabel(KEY_INFO));
            mTvInfo.setTypeface(Typeface.BOLD);
            mTvInfo.setTextColor(getResources().getColor(R.color.color_primary));
            // Final thank-you step: the buttons row, the rating and the message are hidden,
            // leaving the close icon, whose handler skips posting once sync is true.
            mIvEmoji.setVisibility(View.VISIBLE);
            mLlBotoes.setVisibility(View.GONE);
            mRatingBar.setVisibility(View.GONE);
            mEdtMensagem.setVisibility(View.GONE);

            mImgFechar.setTag(SECAO_COMENTARIO_ENVIADO);
            mBtnPositivo.setTag(SECAO_COMENTARIO_ENVIADO);
            mTvNegativo.setTag(SECAO_COMENTARIO_ENVIADO);
            btnEnable();
        }
    }

    /**
     * A null or empty label hides the view instead of showing blank text, so a section drops a
     * text by leaving that label out.
     */
    private void setText(TextView tvView, String label) {
        if (!TextUtils.isEmpty(label)) {
            tvView.setText(label);
            tvView.setVisibility(View.VISIBLE);
        } else {
            tvView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the button: without a label it is hidden, so that choice disappears from the
     * step.
     */
    private void setTextButton(Button btnView, String label) {
        if (!TextUtils.isEmpty(label)) {
            btnView.setText(label);
            btnView.setVisibility(View.VISIBLE);
        } else {
            btnView.setVisibility(View.GONE);
        }
    }

    /**
     * Reading the post arguments by position: INICIAL and AVALIACAO_BAIXA post score 0, empty
     * text, true. AVALIACAO_ALTA posts score 5 with false. COMENTARIO_ENVIADO posts nothing more
     * once send has posted the truncated rating, e.g. 3.5 becomes 3, together with the typed
     * message. Any other tag posts nothing, but the dialog still closes.
     */
    private void postPesquisaCancelado(String tag) {
        if (tag.equalsIgnoreCase(SECAO_INICIAL) || tag.equalsIgnoreCase(SECAO_AVALIACAO_BAIXA)) {
            postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, 0, "", true, false));
        } else if (tag.equalsIgnoreCase(SECAO_AVALIACAO_ALTA)) {
            postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, 5, "", false, false));
        } else if (tag.equalsIgnoreCase(SECAO_COMENTARIO_ENVIADO) && !sync) {
            postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, (int) mRatingBar.getRating(), mEdtMensagem.getText(), false, false));
        }
        dismiss();
    }

    /**
     * Receives the tag of the section the click came from, even if the handler has already
     * switched sections. AVALIACAO_ALTA with "S" posts score 5 with the last flag true and opens
     * the store, and any AVALIACAO_ALTA click closes the dialog. AVALIACAO_BAIXA posts the
     * truncated rating and the typed message once, guarded by sync, and leaves the dialog open on
     * COMENTARIO_ENVIADO.
     */
    private void postPesquisaPositivo(String tag) {
        if (tag.equalsIgnoreCase(SECAO_AVALIACAO_ALTA)) {
            PesquisaSatisfacaoEntity.Get.Data.Secoes secao = mPesquisa.Data.getSecao(SECAO_AVALIACAO_ALTA);
            if (secao != null) {
                if (secao.getLabel(KEY_SUGERIR_LOJA).equalsIgnoreCase("S")) {
                    postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, 5, "", false, true));
                    avaliarLoja();
                }
            }
            dismiss();
        } else if (tag.equalsIgnoreCase(SECAO_AVALIACAO_BAIXA) && !sync) {
            postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, (int) mRatingBar.getRating(), mEdtMensagem.getText(), false, false));
            sync = true;
        }
    }

    /**
     * From AVALIACAO_ALTA the store offer is declined: with "S" it posts score 5 with both flags
     * false, and the dialog then closes. From AVALIACAO_BAIXA it posts score 0, empty text and
     * true, the same values as closing at that step, and then closes. Other tags change nothing.
     */
    private void postPesquisaNegativo(String tag) {
        if (tag.equalsIgnoreCase(SECAO_AVALIACAO_ALTA)) {
            PesquisaSatisfacaoEntity.Get.Data.Secoes secao = mPesquisa.Data.getSecao(SECAO_AVALIACAO_ALTA);
            if (secao != null) {
                if (secao.getLabel(KEY_SUGERIR_LOJA).equalsIgnoreCase("S")) {
                    postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, 5, "", false, false));
                }
            }
            dismiss();
        } else if (tag.equalsIgnoreCase(SECAO_AVALIACAO_BAIXA)) {
            postPesquisaSatisfacao(new PesquisaSatisfacaoEntity.Post(Globals.hashLogin, mPesquisa.Data.pesquisaId, 0, "", true, false));
            dismiss();
        }
    }

    /**
     * Sends the post through Globals and ignores the reply, since the callback body is empty; the
     * dialog does not wait for it.
     */
    public void postPesquisaSatisfacao(PesquisaSatisfacaoEntity.Post post) {
        mGlobals.postPesquisaSatisfacao(post, new IGetPesquisaSatisfacao() {
            @Override
            public void onGetPesquisaSatisfacao(PesquisaSatisfacaoEntity.Get data) {

            }
        });
    }

    /**
     * Opens this app's own store page through the market scheme, starting it as a separate task
     * that leaves no history entry. If no activity handles that scheme, the same page is opened as
     * a web address with a plain ACTION_VIEW intent.
     */
    public void avaliarLoja() {
        final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the shared static Globals.exibePesquisa to null whenever the dialog goes away,
        // whichever path closed it.
        Globals.exibePesquisa = null;
    }
}
