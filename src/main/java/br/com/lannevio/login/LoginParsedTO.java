/*
 * Holds one login's result: ProcessoLogin.parseLogin fills it from the reply, getLayoutCarteirinha
 * adds the card layouts, and UsuarioDAO.persisteLogin stores it after the old data is removed.
 * Every field starts null and changes only through its setter. Because it is Serializable, any
 * value set in a field, including mosia's runtime object, must itself be serializable for the
 * whole to serialize.
 */
package br.com.lannevio.login;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** What a login brings: the user, the family groups, contracts, card layouts, access rights, the inbox date, the agent and the chat settings. */
public class LoginParsedTO implements Serializable {

    /**
     * Null when no beneficiary's LOGIN matches the typed login; doInBackground then fails the
     * login.
     */
    private UsuarioTO usuarioLogado;
    /**
     * One active entry per beneficiary; empty when the reply lists none, null when the reply has
     * no data at all.
     */
    private List<GrupoFamiliaTO> grupoList;
    private List<ContratoTO> contratoTOList;
    /**
     * Stays null when the layout request fails or reports a false status, and the login still
     * succeeds.
     */
    private List<CarteirinhaLayoutTO> carteirinhaLayoutTOList;
    private List<UsuarioAcessoTO> usuarioAcessoTOList;
    /**
     * Null when the reply's date text is blank.
     */
    private Date date;
    private ProcessoLogin.Agente agente;
    /**
     * Untyped, so readers must inspect or cast whatever the deserializer produced.
     */
    private Object mosia;

    public UsuarioTO getUsuarioLogado() {
        return usuarioLogado;
    }

    public void setUsuarioLogado(UsuarioTO usuarioLogado) {
        this.usuarioLogado = usuarioLogado;
    }

    public List<GrupoFamiliaTO> getGrupoList() {
        return grupoList;
    }

    public void setGrupoList(List<GrupoFamiliaTO> grupoList) {
        this.grupoList = grupoList;
    }

    public List<ContratoTO> getContratoTOList() {
        return contratoTOList;
    }

    public void setContratoTOList(List<ContratoTO> contratoTOList) {
        this.contratoTOList = contratoTOList;
    }

    public List<CarteirinhaLayoutTO> getCarteirinhaLayoutTOList() {
        return carteirinhaLayoutTOList;
    }

    public void setCarteirinhaLayoutTOList(List<CarteirinhaLayoutTO> carteirinhaLayoutTOList) {
        this.carteirinhaLayoutTOList = carteirinhaLayoutTOList;
    }

    public List<UsuarioAcessoTO> getUsuarioAcessoTOList() {
        return usuarioAcessoTOList;
    }

    public void setUsuarioAcessoTOList(List<UsuarioAcessoTO> usuarioAcessoTOList) {
        this.usuarioAcessoTOList = usuarioAcessoTOList;
    }

    /** Date of the newest inbox message. */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ProcessoLogin.Agente getAgente() {
        return agente;
    }

    public void setAgente(ProcessoLogin.Agente agente) {
        this.agente = agente;
    }

    /** The chat (Mosia) settings, as the server sends them. */
    public Object getMosia() {
        return mosia;
    }

    public void setMosia(Object mosia) {
        this.mosia = mosia;
    }
}
