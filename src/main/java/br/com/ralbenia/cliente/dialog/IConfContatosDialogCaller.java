package br.com.ralbenia.cliente.dialog;

import android.os.Parcelable;

import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;

/**
 * Interface IConfContatosDialogCaller retorna o Telefone e Email digitados nos respectivos Campos para Confirmar a Consulta
 */

public interface IConfContatosDialogCaller extends Parcelable {
    void onClickConfirmar(HorariosConsultaEntity.Data.Horarios horario, String telefone, String email);
}
