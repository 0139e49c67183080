/*
 * Builds one attachment field of a dynamic form from an inflated layout: a label, a button, the
 * chosen file's name and an image preview. Tapping the button passes this field's indice to the
 * IAnexoCustomAtualizacaoCaller, which picks a file and then calls setImageImageSelected; that
 * stores the path later read through getPathFile and previews images at reduced size.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

/**
 * Attachment question of a dynamic form (screenComp 17). The button asks the caller to pick a
 * file for this attachment's index; the caller hands the file back through setImageImageSelected
 * and the answer is the file's path. Images are previewed.
 */
public class AnexoCustomAtualizacao extends RelativeLayoutCustom {

    private Button botao;
    private TextView arquivo;
    private ImageView imagem;
    private String pathFile;

    public AnexoCustomAtualizacao(Context context, final int indice, int marginTop, FormularioDinamicoEntity.Data.attrs attr, final IAnexoCustomAtualizacaoCaller caller) {
        super(context);
        // These and textView are inherited fields, set here because the base constructor only
        // receives the context.
        this.context = context;
        this.marginTop = marginTop;
        this.attr = attr;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_anexo_custom_atualizacao, this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        addView(view, params);

        textView = view.findViewById(R.id.label_anexo);
        // attrReq 1 marks a required question with a trailing asterisk, e.g. "Documento*".
        textView.setText(attr.attrReq == 1 ? attr.attrName + "*" : attr.attrName);
        arquivo = view.findViewById(R.id.tv_anexo_arquivo);
        imagem = view.findViewById(R.id.img_anexo);
        botao = view.findViewById(R.id.btn_anexo);
        botao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // indice is captured so the caller knows which attachment of the form the chosen
                // file belongs to.
                caller.onClickSelecionarImagem(indice);
            }
        });
    }

    /**
     * Only the button is disabled, so a file already chosen stays shown.
     */
    public void setEnable(boolean enable) {
        botao.setEnabled(enable);
    }

    public void setHint(String hint) {
        arquivo.setHint(hint);
    }

    /**
     * Each call replaces the earlier choice; the path is stored as given, with no check that the
     * file exists.
     */
    public void setImageImageSelected(String path, String fileName, String mimeType) {
        pathFile = path;
        arquivo.setText(fileName);
        // Only image MIME types get a preview; any other file hides a preview left over from an
        // earlier image.
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A small preview is enough; an eighth of each side keeps a camera photo light.
            options.inSampleSize = 8;
            // decodeFile gives null when the file can't be decoded, which leaves the preview blank
            // but visible.
            imagem.setImageBitmap(BitmapFactory.decodeFile(path, options));
            imagem.setVisibility(VISIBLE);
        } else {
            imagem.setVisibility(GONE);
        }
    }

    /**
     * Null until a file has been chosen.
     */
    public String getPathFile() {
        return pathFile;
    }

    public interface IAnexoCustomAtualizacaoCaller {
        void onClickSelecionarImagem(int indice);
    }
}
