/*
 * Holds the outcome of a login: setResult stores a success flag and the LoginEntity together, and
 * the getters read them back.
 */
package br.com.ralbenia.cliente.domain;

import br.com.ralbenia.cliente.entity.LoginEntity;

public class LoginEB {

    private LoginEntity login;
    private boolean sucesso;

    public boolean getSucesso() {
        return sucesso;
    }

    public LoginEntity getLogin() {
        return login;
    }

    /**
     * Reads Message from the stored entity, so it throws NullPointerException until setResult has
     * supplied a non-null login.
     */
    public String getMensagem() {
        return login.Message;
    }

    public void setResult(boolean sucesso, LoginEntity login) {
        this.sucesso = sucesso;
        this.login = login;
    }

}
