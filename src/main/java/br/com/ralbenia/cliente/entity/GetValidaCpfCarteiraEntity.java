/*
 * Holds a response listing cards (Cartao), each with beneficiary name, card number, status and
 * email, along with three status-code strings.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetValidaCpfCarteiraEntity implements Serializable {

    /**
     * Three code strings, "1" to "3"; no member of this class compares against them.
     */
    public static final String REUSO = "1";
    public static final String POSSUI_CADSTRO = "2";
    public static final String NAO_POSSUI_CADSTRO = "3";

    /**
     * Fields start non-null, with an empty card list, so a freshly built instance can be read
     * without null checks.
     */
    public int Result = 0;
    public String Message = "";
    public Data Data = new Data();

    public class Data implements Serializable{

        public List<Cartao> cartoes = new ArrayList<>();
    }

    public class Cartao implements Serializable{

        public String nomeBeneficiario;
        public String carteirinha;
        public String status;
        public String email;

        public Cartao(String nomeBeneficiario, String carteirinha, String status, String email){
            this.nomeBeneficiario = nomeBeneficiario;
            this.carteirinha = carteirinha;
            this.status = status;
            this.email = email;
        }
    }

}
