/*
 * Sends an authorization request with an attached base64 file to the server and reports the parsed
 * reply to a caller. postAutorizacao copies the request fields into a JSON body and starts one
 * AsyncTask per instance. doInBackground posts the body. onPostExecute maps the reply through Gson
 * onto the response entity and picks a callback by its Result code.
 */
package br.com.ralbenia.cliente.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.SolicitacaoAutorizacaoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.HttpHelper;
import br.com.ralbenia.cliente.sync.SyncService;

import org.json.JSONObject;

public class PostAutorizacaoThread {
	private IPostAutorizacaoCaller mCaller = null;
	private PostAutorizacaoTask mInsertRequestTask = null;
	private Globals mGlobals;

	public void postAutorizacao(Globals globals, SolicitacaoAutorizacaoEntity.Request autorizacaoRequest, IPostAutorizacaoCaller caller) {
		// Calls made while a post is pending are dropped without a callback.
		if (mInsertRequestTask != null) return;
		mCaller = caller;
		mGlobals = globals;

		JSONObject jsonParam = null;
		// If a put throws, the exception is only printed and the object built so far is still
		// posted.
		try {
			jsonParam = new JSONObject();
			jsonParam.put("local", autorizacaoRequest.local);
			jsonParam.put("medico", autorizacaoRequest.medico);
			jsonParam.put("especialidade", autorizacaoRequest.especialidade);
			jsonParam.put("observacao", autorizacaoRequest.observacao);
			jsonParam.put("email", autorizacaoRequest.email);
			jsonParam.put("telefone", autorizacaoRequest.telefone);
			jsonParam.put("fileStr64", autorizacaoRequest.fileStr64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mInsertRequestTask = new PostAutorizacaoTask();
		mInsertRequestTask.execute(jsonParam);
	}

	private class PostAutorizacaoTask extends AsyncTask<JSONObject, Void, Object[]> {
		@Override
		protected Object[] doInBackground(JSONObject... arg) {
			JSONObject jsonObject = arg[0];
			JSONObject jsonRequest = null;
			String httpRetorno = "";
			try {
				HttpHelper httpHelper = new HttpHelper();
				jsonRequest = httpHelper.postJSON(SyncService.getServerUrl() + "/Proxy/api/Beneficiario/PostAutorizacao", jsonObject);
				// A null reply becomes the generic error, so an empty error later means a reply
				// object exists.
				if (jsonRequest == null) {
					httpRetorno = mCaller.getContext().getString(R.string.http_error);
				}

			} catch (Exception e) {
				e.printStackTrace();
				httpRetorno = mCaller.getContext().getString(R.string.http_error);
			}
			return new Object[]{
					httpRetorno,
					jsonRequest
			};
		}

		@Override
		protected void onPostExecute(final Object[] data) {
			// Cleared before the callbacks so a handler may post again.
			mInsertRequestTask = null;
			try {

				String errorMsg = (String) data[0];
				JSONObject jsonRequest = (JSONObject) data[1];

				if (TextUtils.isEmpty(errorMsg)) {

					// Gson reads the reply's JSON text; a parse failure is caught below and
					// reported as a cancel.
					SolicitacaoAutorizacaoEntity.Response autorizacao = mGlobals.gson.fromJson(jsonRequest.toString(), SolicitacaoAutorizacaoEntity.Response.class);
					if (autorizacao != null) {
						if (autorizacao.Result == Globals.RESULT_SUCCESS) {
							mCaller.postAutorizacaoOK(autorizacao);
						} else if (autorizacao.Result == Globals.RESULT_TOKEN_INVALID) {
							mCaller.tokenInvalid();
						} else {
							mCaller.postAutorizacaoError(autorizacao.Message);
						}
					} else {
						// A null entity is reported with the no-information message rather than as
						// a cancel.
						mCaller.postAutorizacaoError(mGlobals.getString(R.string.nenhuma_informacao_encontrada));
					}
				} else {
					mCaller.postAutorizacaoError(errorMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mCaller.postAutorizacaoCanceled();
			}
		}

		@Override
		protected void onCancelled() {
			mInsertRequestTask = null;
			mCaller.postAutorizacaoCanceled();
		}
	}
}
