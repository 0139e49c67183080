/*
 * One proposed appointment slot, with its provider, specialty, address and coordinates held as
 * strings.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class SolicitacaoConsultaHorarioEntity implements Serializable {
    public int id;
    public int idSolicitacao;
    public int idEndereco;
    public int idPrestador;
    public int codigoEspecialidade;
    public String dataHorario;
    public String nomePrestador;
    public String nomeEspecialidade;
    public String nomeCooperado;
    public String descricaoEndereco;
    public String bairro;
    public String latitude;
    public String longitude;
    public String cidade;
    /**
     * Starts false for each new instance, so a slot counts as unselected until code sets it.
     */
    public boolean selecao = false;
}
