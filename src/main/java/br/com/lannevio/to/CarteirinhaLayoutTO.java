/*
 * Holds one card layout as a plain bean: its identification (id, nickname, contract), display
 * names, image paths and background colour. Jackson fills it from a service reply, skipping
 * unknown fields. CarteirinhaLayoutPO stores it as JSON through Gson and reads it back. Being
 * Serializable, it can also be put into Intents and bundles.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A card layout: its images (relative to the client's card URL), plan, operator and background colour. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarteirinhaLayoutTO implements Serializable {

    /**
     * May be null; CarteirinhaLayoutPO then keys the layout by nickname and contract instead.
     */
    private String id;
    /**
     * Part of the fallback key with cdContrato, so a null nickname appears as "null" in that key.
     */
    private String nickname;
    /**
     * Also written to the cd_contrato column of the stored row.
     */
    private String cdContrato;
    private String nomePlano;
    private String nomeOperadora;
    private String imagemFrente;
    private String imagemVerso;
    private String imagemMiniatura;
    private String corBackground;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getNomePlano() {
        return nomePlano;
    }

    public void setNomePlano(String nomePlano) {
        this.nomePlano = nomePlano;
    }

    public String getNomeOperadora() {
        return nomeOperadora;
    }

    public void setNomeOperadora(String nomeOperadora) {
        this.nomeOperadora = nomeOperadora;
    }

    public String getImagemFrente() {
        return imagemFrente;
    }

    public void setImagemFrente(String imagemFrente) {
        this.imagemFrente = imagemFrente;
    }

    public String getImagemVerso() {
        return imagemVerso;
    }

    public void setImagemVerso(String imagemVerso) {
        this.imagemVerso = imagemVerso;
    }

    public String getImagemMiniatura() {
        return imagemMiniatura;
    }

    public void setImagemMiniatura(String imagemMiniatura) {
        this.imagemMiniatura = imagemMiniatura;
    }

    /** "#RRGGBB"; null for the default. */
    public String getCorBackground() {
        return corBackground;
    }

    public void setCorBackground(String corBackground) {
        this.corBackground = corBackground;
    }
}
