/*
 * Supplies a Context and receives phone, map and distance clicks, each carrying the
 * UrgenciaEntity.Data.Prestadores entry involved.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;

import br.com.ralbenia.cliente.entity.UrgenciaEntity;

public interface IUrgenciaAdapterCaller {
    void onClickPhone(UrgenciaEntity.Data.Prestadores prestadores);
    void onClickMapa(UrgenciaEntity.Data.Prestadores prestadores);
    void onClickDistancia(UrgenciaEntity.Data.Prestadores prestadores);
    Context getContext();
}
