/*
 * Parcelable callback that receives a HistoricoAgendamentoEntity.Data consulta when the user
 * cancels or confirms it.
 */
package br.com.ralbenia.cliente.dialog;

import android.os.Parcelable;

import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;

public interface IConsultaDialogCaller extends Parcelable {
    void onClickCancelar(HistoricoAgendamentoEntity.Data consulta);
    void onClickConfirmar(HistoricoAgendamentoEntity.Data consulta);
}
