/*
 * Holds a subtitle and a list of pending tokens, each with name/value pairs for professional,
 * location and validity. It also binds one such pair to a pair of text views.
 */
package br.com.ralbenia.cliente.entity;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

public class TokenOdontoPendenteEntity extends AbstractEntity {

    public Data Data;

    public class Data {
        public String subTitle;
        public List<Token> tokens;
    }

    public class Token {
        public String token;
        public NomeValor profissional;
        public NomeValor local;
        public NomeValor validade;
    }

    public class NomeValor implements Serializable {
        public String nome;
        public String valor;
        public String comentario;
    }

    /**
     * When the pair is present, shows both views and fills them with its name and value. When it
     * is null, hides both with GONE, which also frees their layout space. Either view may be null
     * and is then skipped; comentario is never displayed.
     */
    public static void setNomeValor(TextView campoNome, TextView campoValor, NomeValor nv) {

        if (nv != null) {

            if (campoNome != null)
                campoNome.setVisibility(View.VISIBLE);

            if (campoValor != null)
                campoValor.setVisibility(View.VISIBLE);

            if (campoNome != null)
                campoNome.setText(nv.nome);

            if (campoValor != null)
                campoValor.setText(nv.valor);
        }
        else {

            if (campoNome != null)
                campoNome.setVisibility(View.GONE);

            if (campoValor != null)
                campoValor.setVisibility(View.GONE);
        }
    }
}
