/*
 * Lists dependents to choose from. Each entry has a card, a name, a responsible id and a message,
 * plus a modal with yes/no buttons and an access button. Every button holds only a label.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class SelecaoDependenteResponseEntity extends DefaultResponseEntity {

    public List<Data> Data;

    public class Data implements Serializable {
        public String carteira;
        public String messagem;
        public String nome;
        public String id_responsavel;
        public Modal modal;
        public Button botaoAcessar;

        public class Modal {
            public String titulo;
            public String descricao;
            public Button botaoSim;
            public Button botaoNao;
        }

        public class Button {
            public String descricao;
        }
    }
}
