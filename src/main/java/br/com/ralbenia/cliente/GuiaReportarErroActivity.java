/*
 * Builds a checklist of possible errors for one provider record, received as the serializable
 * "guia" extra, and posts the checked items to the sync service. init adds, for each address, one
 * checkbox row per WhatsApp phone followed by one row for the address itself; each checkbox is
 * tagged with an InfoCorrecoes holding the address index and a label. salvar walks the rows in
 * mLlCampos, collects the tags of the checked boxes into a GuiaReportarErroEntity and sends it. A
 * success result shows a warning with TAG_END, and its callback closes the screen.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;

import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.entity.GuiaReportarErroEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaReportarErroActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
    /**
     * Tag given to the success warning so onShowWarningMessage knows to close the activity.
     */
    private static final int TAG_END = 0;

    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador mGuia;
    /**
     * Assigned only in init when mGuia is set; salvar returns early while it is null.
     */
    private LinearLayout mLlCampos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_reportar_erro, "");

        // Without the "guia" extra mGuia stays null, init adds no rows and the send button does
        // nothing.
        if(getIntent() != null && getIntent().getExtras() != null) {
            mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador) getIntent().getExtras().getSerializable("guia");
        }

        Button btnEnviar = (Button) findViewById(R.id.btn_enviar);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvar();
            }
        });

        init();
    }

    private void init() {
        if(mGuia != null) {
            mLlCampos = (LinearLayout) findViewById(R.id.ll_reportar_erro);

            // Position of the address in mGuia.enderecos, shared by that address's phone rows and
            // its address row so the server can match them.
            int indexEndereco = 0;
            for(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos end : mGuia.enderecos) {
                // Phone labels count from 1 within each address, e.g. the second phone of the
                // first address gives index 0 and "Telefone atual 2".
                int indexTelefone = 1;
                for(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone tel : end.fonesWhatsApp) {
                    GuiaReportarErroEntity.InfoCorrecoes infoCorrecoes = new GuiaReportarErroEntity.InfoCorrecoes(indexEndereco, "Telefone atual " + indexTelefone);
                    createReportarErro("Telefone incorreto: " + tel.numero,
                            infoCorrecoes, mLlCampos, false);

                    indexTelefone++;
                }

                GuiaReportarErroEntity.InfoCorrecoes infoCorrecoes = new GuiaReportarErroEntity.InfoCorrecoes(indexEndereco, "Endereco atual");
                // Only the address row shows the bottom divider, so it closes the group of rows
                // for each address.
                createReportarErro("Endereço incorreto: " + end.enderecoFormatado,
                        infoCorrecoes, mLlCampos, true);

                indexEndereco++;
            }
        }
    }

    /**
     * ColorStateList picks the first entry whose states match; the empty state set matches
     * anything, so it must come after state_checked and supplies normalColor for unchecked boxes.
     */
    public void setCheckBoxColor(CheckBox checkBox, int checkedColor, int normalColor) {
        int states[][] = {{android.R.attr.state_checked}, {}};
        int colors[] = {checkedColor, normalColor};
        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
    }

    private void createReportarErro(String descricao, GuiaReportarErroEntity.InfoCorrecoes object, LinearLayout ll, boolean exibirDivider) {
        // An empty description adds no row.
        if (!TextUtils.isEmpty(descricao)) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and attached through addView, so each row is one direct
            // child of ll, which salvar relies on.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_reportar_erro, null, false);

            CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.chk);

            // The tag carries the InfoCorrecoes that salvar reads back for checked boxes.
            checkBox.setTag(object);
            checkBox.setText(descricao);

            linearLayout.findViewById(R.id.divider_bottom).setVisibility(exibirDivider ? View.VISIBLE : View.GONE);
            ll.addView(linearLayout);
        }
    }

    private void salvar() {
        // Nothing to send when init built no rows.
        if(mLlCampos == null || mLlCampos.getChildCount() == 0) {
            return;
        }

        GuiaReportarErroEntity entity = new GuiaReportarErroEntity(mGuia);
        for(int i = 0; i < mLlCampos.getChildCount(); i++) {
            // Looks up the checkbox inside each row; a child without one yields null and is
            // skipped.
            CheckBox checkBox = (CheckBox) mLlCampos.getChildAt(i).findViewById(R.id.chk);

            if (checkBox != null && checkBox.isChecked()) {
                entity.infoCorrecoes.add((GuiaReportarErroEntity.InfoCorrecoes) checkBox.getTag());
            }
        }

        // With no box checked, the request is not sent and a warning asks the user to select an
        // item.
        if(entity.infoCorrecoes.size() > 0) {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));
        mGlobals.mSyncService.postGuiaMedicoNacionalReportarErroPrestador(Globals.hashLogin, entity, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity s, Response response) {
                mGlobals.closeProgressDialog();

                // Only a success result passes TAG_END and this activity as caller, so only then
                // does dismissing the warning close the screen; other results leave the user on
                // the form.
                if(s.Result == Globals.RESULT_SUCCESS) {
                    new ShowWarningMessage(GuiaReportarErroActivity.this, s.Message, TAG_END, GuiaReportarErroActivity.this);
                } else {
                    new ShowWarningMessage(GuiaReportarErroActivity.this, s.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.closeProgressDialog();
                mGlobals.showMessageService(GuiaReportarErroActivity.this, error);
            }
        });
        } else {
            new ShowWarningMessage(this, getString(R.string.selecione_um_item));
        }
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        switch (tag) {
            case TAG_END:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {

    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }
}
