/*
 * Stores a card layout as one row. The layout object is kept whole as JSON, and its contract code
 * goes to the cd_contrato search column. The key is the layout's id, or nickname and contract
 * joined by "|" when the id is null.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;

import br.com.lannevio.to.CarteirinhaLayoutTO;

/** A card layout, by id (or by layout and contract when it has none). */
public class CarteirinhaLayoutPO extends PersistentObject {

    private CarteirinhaLayoutTO carteirinhaLayoutTO;

    private CarteirinhaLayoutPO() {
    }

    public CarteirinhaLayoutPO(CarteirinhaLayoutTO carteirinhaLayoutTO) {
        this.carteirinhaLayoutTO = carteirinhaLayoutTO;
    }

    public CarteirinhaLayoutTO getCarteirinhaLayoutTO() {
        return carteirinhaLayoutTO;
    }

    @Override
    public String getChave() {
        // E.g. id null, nickname "N" and contract "7" give "N|7"; a null nickname is written as
        // "null".
        return carteirinhaLayoutTO.getId() != null ? carteirinhaLayoutTO.getId() : carteirinhaLayoutTO.getNickname() + "|" + carteirinhaLayoutTO.getCdContrato();
    }

    @Override
    public String getDados() {
        return GSON.toJson(carteirinhaLayoutTO);
    }

    @Override
    public void setDados(String dados) {
        carteirinhaLayoutTO = GSON.fromJson(dados, CarteirinhaLayoutTO.class);
    }

    @Override
    public void putColunas(ContentValues valores) {
        valores.put("cd_contrato", carteirinhaLayoutTO.getCdContrato());
    }
}
