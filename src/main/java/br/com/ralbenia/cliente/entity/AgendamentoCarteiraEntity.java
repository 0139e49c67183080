/*
 * AbstractEntity response whose Data list holds one entry per person, with carteira, contact
 * fields, grauParentescoDescricao and an int confirmarDadosContato.
 */
package br.com.ralbenia.cliente.entity;

import java.util.List;

public class AgendamentoCarteiraEntity extends AbstractEntity {

    public List<Data> Data;

    public class Data {
        public String nome;
        public String carteira;
        public String telefone;
        public String celular;
        public String email;
        public String grauParentescoDescricao;
        public int confirmarDadosContato;
    }
}
