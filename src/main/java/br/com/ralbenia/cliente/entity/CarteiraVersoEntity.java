/*
 * Serializable response holding a subset of card fields, and the home of the types CarteiraEntity
 * reuses for its nested data: Carencias, CompartilhamentoRisco and ANS. Its Data is built from a
 * CarteiraEntity.Data through the constructor, which is the only constructor Data has.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class CarteiraVersoEntity implements Serializable {

	private static final long serialVersionUID = -5496643507110067836L;

    public int Result;
    public String Message;
    public Data Data;

    public CarteiraVersoEntity(int Result, String Message, Data data) {
        this.Result = Result;
        this.Message = Message;
        this.Data = data;
    }
    
    
    public static class Data implements Serializable {
    	
    	/**
    	 * Copies ten fields by reference, so carencias, ans and compartilhamentoRisco are shared
    	 * with the source; a change to the list through either object shows in both. A null
    	 * argument throws NullPointerException.
    	 */
    	public Data(CarteiraEntity.Data data) {
    		this.areaAcao = data.areaAcao;
    		this.mensagem = data.mensagem;
    		this.site = data.site;
            this.carencias = data.carencias;
            this.SAC = data.SAC;
            this.ans = data.ans;
            this.CNS = data.CNS;
            this.nomeOperadora = data.nomeOperadora;
            this.compartilhamentoRisco = data.compartilhamentoRisco;
            this.carteira = data.carteira;
		}

		private static final long serialVersionUID = -999671351615763626L;

        public String areaAcao;
        public String mensagem;
        public String site;
        public String SAC;
        public List<Carencias> carencias;
        public ANS ans;
        public String CNS;
        public String nomeOperadora;
        public CompartilhamentoRisco compartilhamentoRisco;
        public String carteira;

        /**
         * Carencias is inner and non-static, so each instance holds a reference to an enclosing
         * Data.
         */
        public class Carencias implements Serializable {

            private static final long serialVersionUID = 986353760874641464L;

            public String cobertura;
            public String carencia;

        }
        
        public class CompartilhamentoRisco implements Serializable {

            private static final long serialVersionUID = 8854528745572680744L;

            public String ansUnimedDestino;
            public String nomeUnimedDestino;
            public String unimedDestino;

        }

        public class ANS implements Serializable {

            private static final long serialVersionUID = 8854528745572680744L;

            public String operadora;
            public String plano;
            public String fone;
        }
    }
}
