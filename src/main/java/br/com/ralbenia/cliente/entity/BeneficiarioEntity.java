/*
 * Serializable record of one beneficiary: card number, name, token, minor and holder flags, and
 * the services to hide, typed with LoginEntity.Dependentes.ServicesToHide.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class BeneficiarioEntity implements Serializable {
	
	public String nome;
	public String carteira;
	public String token;
	public List<LoginEntity.Dependentes.ServicesToHide> servicesToHide;
    public boolean menor;
    public boolean titular;

	public BeneficiarioEntity(String carteira, String nome, boolean menor, boolean titular, String token, List<LoginEntity.Dependentes.ServicesToHide> servicesToHide) {
		this.carteira = carteira;
		this.nome = nome;
        this.menor = menor;
        this.titular = titular;
        this.token = token;
        this.servicesToHide = servicesToHide;
	}
	
    /**
     * Short form for when only card and name are known: both flags are false and token and
     * servicesToHide are null, so readers of the list must check it for null.
     */
    public BeneficiarioEntity(String carteira, String nome) {
        this.carteira = carteira;
        this.nome = nome;
        this.menor = false;
        this.titular = false;
        this.token = null;
        this.servicesToHide = null;
    }
 	
}
