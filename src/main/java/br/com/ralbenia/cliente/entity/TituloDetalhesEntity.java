/*
 * Carries a result code, a message and a list of TituloEntity Titulo items.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class TituloDetalhesEntity implements Serializable {

	public int Result;
	public String Message;

	public List<TituloEntity.Data.Titulo> Data;

}
