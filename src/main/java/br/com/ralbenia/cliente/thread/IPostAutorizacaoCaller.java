/*
 * Receives PostAutorizacaoThread outcomes as the parsed response on success, an error message, a
 * cancel or an invalid token, and supplies a Context for strings.
 */
package br.com.ralbenia.cliente.thread;

import android.content.Context;

import br.com.ralbenia.cliente.entity.SolicitacaoAutorizacaoEntity;

public interface IPostAutorizacaoCaller {
	void postAutorizacaoOK(SolicitacaoAutorizacaoEntity.Response autorizacao);

	void postAutorizacaoError(String message);

	void postAutorizacaoCanceled();

	Context getContext();

	void tokenInvalid();
}
