package br.com.lannevio.to;

import java.io.Serializable;

/**
 * A row of the provider guide's results: a provider with its specialty and address, or a section
 * header (isSection) that closes the group of rows before it. Rows sort A-Z by name.
 */
public class RedeTO implements Serializable, Comparable<RedeTO> {
    private String nome;
    private String esp;
    private String subespec;
    private String dsEndereco1;
    private String dsEndereco2;
    private boolean section;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEsp() {
        return esp;
    }

    public void setEsp(String esp) {
        this.esp = esp;
    }

    public String getSubespec() {
        return subespec;
    }

    public void setSubespec(String subespec) {
        this.subespec = subespec;
    }

    public String getDsEndereco1() {
        return dsEndereco1;
    }

    public void setDsEndereco1(String dsEndereco1) {
        this.dsEndereco1 = dsEndereco1;
    }

    public String getDsEndereco2() {
        return dsEndereco2;
    }

    public void setDsEndereco2(String dsEndereco2) {
        this.dsEndereco2 = dsEndereco2;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    /**
     * Orders by name alone; the section flag plays no part.
     */
    @Override
    public int compareTo(RedeTO other) {
        // A null name compares as the empty string, so unnamed rows sort first.
        String a = nome == null ? "" : nome;
        String b = other.nome == null ? "" : other.nome;
        // Case is ignored, so "ana" and "Ana" compare equal and keep the relative order a stable
        // sort leaves them in.
        return a.compareToIgnoreCase(b);
    }
}
