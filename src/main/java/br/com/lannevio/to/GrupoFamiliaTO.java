package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/** A beneficiary of the user's family group in one contract, with the login data the server gave for them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoFamiliaTO implements Serializable, Parcelable {

    private String matricula;
    private String matriculaAntiga;
    private String nome;
    private String nickname;
    private String cdContrato;
    private String nrContrato;
    private String plano;
    private String idPlano;
    private String idPlanoJson;
    private String objetoIntegracao;
    private Boolean fgLogado;
    private Boolean titular;
    private Boolean ativo;
    private boolean cartaoDesabilitado;
    private String imagemCartao;
    private String imagemCartaoVerso;
    private String nomeCartao;
    private String nomeSocialCartao;
    private String seed;
    private String segmentoConvenio;
    private String acomodacaoConvenio;
    private String unimedContratada;
    private String convenioAnsContrada;
    private String layoutCartaoVirtual;
    private Date dtValidadeCarteirinha;
    private String jsonRetornoLogin;

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getMatriculaAntiga() {
        return matriculaAntiga;
    }

    public void setMatriculaAntiga(String matriculaAntiga) {
        this.matriculaAntiga = matriculaAntiga;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /** The card layout that the beneficiary's card uses. */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCdContrato() {
        return cdContrato;
    }

    public void setCdContrato(String cdContrato) {
        this.cdContrato = cdContrato;
    }

    public String getNrContrato() {
        return nrContrato;
    }

    public void setNrContrato(String nrContrato) {
        this.nrContrato = nrContrato;
    }

    public String getPlano() {
        return plano;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }

    public String getIdPlano() {
        return idPlano;
    }

    public void setIdPlano(String idPlano) {
        this.idPlano = idPlano;
    }

    public String getIdPlanoJson() {
        return idPlanoJson;
    }

    public void setIdPlanoJson(String idPlanoJson) {
        this.idPlanoJson = idPlanoJson;
    }

    public String getObjetoIntegracao() {
        return objetoIntegracao;
    }

    public void setObjetoIntegracao(String objetoIntegracao) {
        this.objetoIntegracao = objetoIntegracao;
    }

    /** True for the logged-in user's own entry. */
    public Boolean getFgLogado() {
        return fgLogado;
    }

    public void setFgLogado(Boolean fgLogado) {
        this.fgLogado = fgLogado;
    }

    public Boolean getTitular() {
        return titular;
    }

    public boolean isTitular() {
        return Boolean.TRUE.equals(titular);
    }

    public void setTitular(Boolean titular) {
        this.titular = titular;
    }

    /** Null counts as active. */
    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isCartaoDesabilitado() {
        return cartaoDesabilitado;
    }

    public void setCartaoDesabilitado(boolean cartaoDesabilitado) {
        this.cartaoDesabilitado = cartaoDesabilitado;
    }

    public String getImagemCartao() {
        return imagemCartao;
    }

    public void setImagemCartao(String imagemCartao) {
        this.imagemCartao = imagemCartao;
    }

    public String getImagemCartaoVerso() {
        return imagemCartaoVerso;
    }

    public void setImagemCartaoVerso(String imagemCartaoVerso) {
        this.imagemCartaoVerso = imagemCartaoVerso;
    }

    public String getNomeCartao() {
        return nomeCartao;
    }

    public void setNomeCartao(String nomeCartao) {
        this.nomeCartao = nomeCartao;
    }

    public String getNomeSocialCartao() {
        return nomeSocialCartao;
    }

    public void setNomeSocialCartao(String nomeSocialCartao) {
        this.nomeSocialCartao = nomeSocialCartao;
    }

    /** Seed of the token card's codes. */
    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getSegmentoConvenio() {
        return segmentoConvenio;
    }

    public void setSegmentoConvenio(String segmentoConvenio) {
        this.segmentoConvenio = segmentoConvenio;
    }

    public String getAcomodacaoConvenio() {
        return acomodacaoConvenio;
    }

    public void setAcomodacaoConvenio(String acomodacaoConvenio) {
        this.acomodacaoConvenio = acomodacaoConvenio;
    }

    public String getUnimedContratada() {
        return unimedContratada;
    }

    public void setUnimedContratada(String unimedContratada) {
        this.unimedContratada = unimedContratada;
    }

    public String getConvenioAnsContrada() {
        return convenioAnsContrada;
    }

    public void setConvenioAnsContrada(String convenioAnsContrada) {
        this.convenioAnsContrada = convenioAnsContrada;
    }

    public String getLayoutCartaoVirtual() {
        return layoutCartaoVirtual;
    }

    public void setLayoutCartaoVirtual(String layoutCartaoVirtual) {
        this.layoutCartaoVirtual = layoutCartaoVirtual;
    }

    public Date getDtValidadeCarteirinha() {
        return dtValidadeCarteirinha;
    }

    public void setDtValidadeCarteirinha(Date dtValidadeCarteirinha) {
        this.dtValidadeCarteirinha = dtValidadeCarteirinha;
    }

    /** The beneficiary's part of the login reply, as JSON (LoginTO). */
    public String getJsonRetornoLogin() {
        return jsonRetornoLogin;
    }

    public void setJsonRetornoLogin(String jsonRetornoLogin) {
        this.jsonRetornoLogin = jsonRetornoLogin;
    }

    /** The value of the key in the login data (jsonRetornoLogin), as text; null when absent. */
    public String getValue(String chave) {
        if (jsonRetornoLogin == null || chave == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonRetornoLogin);
            return json.isNull(chave) ? null : json.get(chave).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The object travels whole, serialized, inside the parcel. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<GrupoFamiliaTO> CREATOR = new Creator<GrupoFamiliaTO>() {
        @Override
        public GrupoFamiliaTO createFromParcel(Parcel source) {
            return (GrupoFamiliaTO) source.readSerializable();
        }

        @Override
        public GrupoFamiliaTO[] newArray(int size) {
            return new GrupoFamiliaTO[size];
        }
    };
}
