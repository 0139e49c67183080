package br.com.ralbenia.cliente.layout;

import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;

/**
 * Told when an option of a CheckBoxGroupCustom is tapped, with the option's index.
 */
public interface ICheckBoxCustomCaller {
    /**
     * attr identifies the question, so one caller can serve several groups.
     */
    void onClickSelect(int position, FormularioDinamicoEntity.Data.attrs attr);
}
