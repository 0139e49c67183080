/*
 * Map point with a name, address parts, an icon number and coordinates kept as strings; the empty
 * constructor leaves every field unset for later assignment.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class MapaEntity implements Serializable {

	private static final long serialVersionUID = -4521305238846616711L;
	public String nome;
	public String endereco;
	public String bairro;
	public String cidade;
	public String uf;
	public int icone;
	public String latitude;
	public String longitude;

	public MapaEntity() {
	}

	public MapaEntity(String nome, String endereco, String bairro,
			String cidade, String uf, int icone, String latitude,
			String longitude) {
		this.nome = nome;
		this.endereco = endereco;
		this.bairro = bairro;
		this.cidade = cidade;
		this.uf = uf;
		this.icone = icone;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Joins only the address parts, leaving out nome and the coordinates: for Rua A, Centro,
	 * Recife, PE the result is "Rua A, Centro, Recife, PE", and a null part prints as null.
	 */
	@Override
	public String toString() {
		return endereco + ", " + bairro + ", " + cidade + ", " + uf;
	}
}
