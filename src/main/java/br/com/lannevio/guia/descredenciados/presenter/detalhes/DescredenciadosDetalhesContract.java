package br.com.lannevio.guia.descredenciados.presenter.detalhes;

import android.content.Context;

import java.util.List;

/**
 * The details screen of a de-accredited or substitute provider: the presenter loads the details
 * and fills each field of the view.
 */
public interface DescredenciadosDetalhesContract {

    /**
     * Every field setter takes ready text, so formatting of dates, documents and addresses stays
     * with the presenter.
     */
    interface View {
        Context getContext();

        void notifyDataChanged(List<String> items);

        /**
         * drawable is an int resource reference shown with the header text.
         */
        void setHeader(String text, int drawable);

        void setNome(String text);

        void setEspecialidade(String text);

        void setTipoPrestador(String text);

        void setCPForCNPJ(String text);

        void setEndereco(String text);

        void setBairro(String text);

        void setCEP(String text);

        void setCidadeEstado(String text);

        void setTelefone(String text);

        void setCRM(String text);

        void setNumConselhoRegionalUF(String text);

        void setLabelDataPrestacaoServico(String text);

        void setDataPrestacaoServico(String text);

        /**
         * Takes the message text itself, not a resource id.
         */
        void showErro(String text);
    }

    interface Presenter {
        void loadInfos();
    }
}
