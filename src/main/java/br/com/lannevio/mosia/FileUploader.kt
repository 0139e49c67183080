package br.com.lannevio.mosia

import android.app.Activity
import android.app.ProgressDialog
import android.net.Uri
import android.provider.OpenableColumns

import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.LogHelper

import com.solusappv2.R

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

/**
 * Sends a file that the user chose in the Mosia chat. uploadInfo is what the chat page asked for (a JSON
 * object): "url" is where the file goes, and each other key is a form field sent with it, as is the chat
 * token (token_chat). The page learns of the file from its server; a failure is shown to the user.
 */
class FileUploader(
    private val activity: Activity,
    private val uri: Uri,
    uploadInfo: String,
    private val mosiaToken: String?
) {
    /**
     * Parsed at construction, so malformed uploadInfo throws JSONException before startUpload
     * runs.
     */
    private val info = JSONObject(uploadInfo)

    /** Throws, before anything is sent, when the request has no address or the file can't be read. */
    fun startUpload() {
        val url = info.getString("url")
        val resolver = activity.contentResolver
        // The whole file is read into memory before sending. A null stream is treated as
        // unreadable.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("Não foi possível ler o arquivo.")
        // An unknown type falls back to generic binary.
        val mimeType = resolver.getType(uri) ?: "application/octet-stream"

        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Every key but "url" becomes a text field. Object and array values go as their JSON text.
        for (key in info.keys()) {
            if (key != "url") body.addFormDataPart(key, info.get(key).toString())
        }
        // Without a token, no token_chat field is sent.
        mosiaToken?.let { body.addFormDataPart("token_chat", it) }
        // The file part goes last, under the name "file".
        body.addFormDataPart("file", fileName(), RequestBody.create(MediaType.parse(mimeType), bytes))

        // The dialog is shown before the call is queued; both callbacks dismiss it through finish.
        val dialog = ProgressDialog.show(activity, null, activity.getString(R.string.mosia_enviando_arquivo), true)
        // enqueue runs the call off the main thread, and the callbacks arrive on OkHttp's threads,
        // hence runOnUiThread in finish.
        OkHttpClient().newCall(Request.Builder().url(url).post(body.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogHelper.log(e)
                finish("Não foi possível enviar o arquivo, tente novamente.")
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status matters; the body is closed unread so the connection is
                // released.
                response.close()
                finish(if (response.isSuccessful) null else "Não foi possível enviar o arquivo, tente novamente.")
            }

            private fun finish(erro: String?) {
                activity.runOnUiThread {
                    // A closing screen gets neither the dismiss nor the alert.
                    if (activity.isFinishing) return@runOnUiThread
                    dialog.dismiss()
                    if (erro != null) {
                        AlertAndroid.showConfirmDialogPadrao(activity, erro)
                    }
                }
            }
        })
    }

    /** The name the file has where it was chosen, else the last part of its address. */
    private fun fileName(): String {
        // A null cursor, an empty one or a null name all fall through to the address.
        activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
        }
        return uri.lastPathSegment ?: "arquivo"
    }
}
