/*
 * Submits a reimbursement claim with beneficiary, bank, contact and base64 attachment data to the
 * server, and reports the outcome to a caller. postReembolso builds the JSON body, adds the static
 * login hash from Globals, and starts one AsyncTask per instance. doInBackground posts the body.
 * onPostExecute reads the Result code of the reply to choose OK, error, session expiry or cancel.
 */
package br.com.ralbenia.cliente.thread;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.HttpHelper;
import br.com.ralbenia.cliente.sync.SyncService;

import org.json.JSONObject;

public class PostReembolsoThread {
    private IPostReembolsoCaller mCaller = null;
    private PostReembolsoThread.PostReembolsoTask mInsertRequestTask = null;

    public void postReembolso(IPostReembolsoCaller caller, String carteira, String nome,
                              String dtAtendimento, String valorAtendimento,
                              String motivo, String tipo, String dtNascimento, String cpfCnpj,
                              String banco, String agencia, String agenciaDigito,
                              String conta, String contaDigito,
                              String celular, String email, String fileStr64) {
        // Ignored without a callback while a post is pending.
        if (mInsertRequestTask != null) return;
        mCaller = caller;

        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            // Globals.hashLogin is read when the body is built, so it must be set before this
            // call.
            jsonParam.put("hashLogin", Globals.hashLogin);
            jsonParam.put("carteira", carteira);
            jsonParam.put("nome", nome);
            jsonParam.put("dtNascimento", dtNascimento);
            jsonParam.put("cpfCnpj", cpfCnpj);
            jsonParam.put("banco", banco);
            jsonParam.put("agencia", agencia);
            jsonParam.put("agenciaDigito", agenciaDigito);
            jsonParam.put("conta", conta);
            jsonParam.put("contaDigito", contaDigito);
            jsonParam.put("celular", celular);
            jsonParam.put("email", email);
            jsonParam.put("dtAtendimento", dtAtendimento);
            jsonParam.put("valorAtendimento", valorAtendimento);
            jsonParam.put("motivo", motivo);
            // The tipo argument is sent under the key local.
            jsonParam.put("local", tipo);
            jsonParam.put("fileStr64", fileStr64);
        } catch (Exception e) {
            // A failing put is only printed; the partly filled object is still posted.
            e.printStackTrace();
        }
        mInsertRequestTask = new PostReembolsoThread.PostReembolsoTask();
        mInsertRequestTask.execute(jsonParam);
    }

    private class PostReembolsoTask extends AsyncTask<JSONObject, Void, Object[]> {
        @Override
        protected Object[] doInBackground(JSONObject... arg) {
            JSONObject jsonObject = arg[0];
            JSONObject jsonRequest = null;
            String httpRetorno = "";
            try {
                HttpHelper httpHelper = new HttpHelper();
                jsonRequest = httpHelper.postJSON(SyncService.getServerUrl() + "/Proxy/api/Beneficiario/PostReembolso", jsonObject);
                // A null reply becomes the generic error, so an empty error in onPostExecute means
                // jsonRequest is non-null.
                if (jsonRequest == null) httpRetorno = mCaller.getContext().getString(R.string.http_error);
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
            // Cleared first so callbacks can post again.
            mInsertRequestTask = null;

            try {

                String errorMsg = (String) data[0];
                JSONObject jsonRequest = (JSONObject) data[1];

                if (TextUtils.isEmpty(errorMsg)) {

                    // Result 1 is success, 99 an expired session, and anything else an error
                    // carrying Message; a reply without Result or Message throws JSONException and
                    // ends as a cancel.
                    if (jsonRequest.getInt("Result") == 1) {


                        String message = jsonRequest.getString("Message");

                        // The server's Message is passed as codigo, and motivo is always empty.
                        mCaller.postReembolsoOK(message, "");
                    } else if (jsonRequest.getInt("Result") == 99) {
                        mCaller.onSessionExpired();
                    } else {
                        mCaller.postReembolsoError(jsonRequest.getString("Message"));
                    }
                } else {
                    mCaller.postReembolsoError(errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from reading the reply or from a callback ends here as a cancel.
                mCaller.postReembolsoCanceled();
            }

        }

        @Override
        protected void onCancelled() {
            mInsertRequestTask = null;
            mCaller.postReembolsoCanceled();
        }
    }
}
