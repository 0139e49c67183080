/*
 * Rating list reply: Data holds a subtitle and Atendimento entries whose details are NomeValor
 * pairs, and getFace maps the rating value to one of three face drawables.
 */
package br.com.ralbenia.cliente.entity;

import android.text.TextUtils;

import br.com.ralbenia.cliente.R;

import java.util.List;

public class NpsAtendimentoEntity extends AbstractEntity {

    public Data Data;

    public class Data {
        public String subTitle;
        public List<Atendimento> avaliacoes;
    }

    public class Atendimento {

        public String idAtendimento;
        public TokenOdontoPendenteEntity.NomeValor profissional;
        public TokenOdontoPendenteEntity.NomeValor local;
        public TokenOdontoPendenteEntity.NomeValor avaliacao;
        public TokenOdontoPendenteEntity.NomeValor status;
        public TokenOdontoPendenteEntity.NomeValor dtAtendimento;

        public int getFace() {

            if (avaliacao != null) {

                // A null or empty valor counts as 0, and a non-numeric one makes Integer.valueOf
                // throw NumberFormatException.
                int resultado = !TextUtils.isEmpty(avaliacao.valor) ? Integer.valueOf(avaliacao.valor) : 0;

                // 0–6 gives vd_face_bad, 7–8 vd_face_good, and anything else, including 9, 10 or a
                // negative value, vd_face_great; "8" therefore gives the good face.
                if (resultado >= 0 && resultado <= 6) {
                    return R.drawable.vd_face_bad;
                } else if (resultado >= 7 && resultado <= 8) {
                    return R.drawable.vd_face_good;
                } else {
                    return R.drawable.vd_face_great;
                }
            } else {
                // With no avaliacao, the good face is returned.
                return R.drawable.vd_face_good;
            }
        }
    }
}
