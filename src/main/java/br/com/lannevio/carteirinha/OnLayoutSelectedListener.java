package br.com.lannevio.carteirinha;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;

/** The screen that hosts the card layout list: told which layout the user chose. */
public interface OnLayoutSelectedListener {

    /** contratoTO is null when the list was shown without a contract. */
    void onSelectLayout(CarteirinhaLayoutTO carteirinhaLayoutTO, ContratoTO contratoTO);
}
