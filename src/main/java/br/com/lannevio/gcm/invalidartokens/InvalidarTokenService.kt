/*
 * Foreground service that reports a push token change to the messaging backend. onCreate shows a
 * foreground notification and starts a background HandlerThread. onStartCommand then puts the
 * InvalidarTokenTO from the intent extras in a Message and sends it to a handler bound to that
 * thread's looper. When the device is online, the handler POSTs the message id with the old and
 * new tokens, then parses the JSON reply. The looper must exist before onStartCommand queues work;
 * while it is null, start requests are ignored.
 */
package br.com.lannevio.gcm.invalidartokens

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process

import br.com.lannevio.FragmentExtended
import br.com.lannevio.gcm.NotificationChannelBuilder
import br.com.lannevio.gcm.invalidartokens.to.InvalidarTokenTO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoMensageriaWS

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

class InvalidarTokenService : Service() {

    companion object {
        const val TAG = "InvalidarTokenService"
        /**
         * Notification id for startForeground. On API 26 and above it is incremented once per
         * onCreate, so the first creation uses 1025. Because it lives in the companion, the count
         * carries across service instances in the same process.
         */
        private var ID_NOTIFICACAO = 1024
    }

    /**
     * Looper of the thread started in onCreate, and null until that runs.
     */
    private var mServiceLooper: Looper? = null
    /**
     * Replaced by a new handler on each start request, each one bound to the same looper.
     */
    private var mServiceToken: InvalidarTokenHandler? = null

    override fun onCreate() {
        LogHelper.log(TAG, "Creating service...")
        super.onCreate()

        val notificationBuilder = NotificationChannelBuilder(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationBuilder.createNotificationChannel()
            ID_NOTIFICACAO++
        }

        val fakeNotification = notificationBuilder.fakeNotification()

        startForeground(ID_NOTIFICACAO, fakeNotification)

        // Start up the thread running the service.  Note that
        // we create a separate thread because the service normally
        // runs in the process's main thread, which we don't want
        // to block.  We also make it background priority so CPU-intensive
        // work will not disrupt our UI.
        val thread = HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND)
        // The thread must be started before its looper is read. HandlerThread.getLooper waits
        // until the started thread has prepared one.
        thread.start()

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.looper
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // For each start request, send a message to start a job
        if (mServiceLooper != null) {

            mServiceToken = InvalidarTokenHandler(mServiceLooper!!)
            val msg = mServiceToken!!.obtainMessage()
            msg.arg1 = -1

            // Missing extras, or a value of another type, fall back to an empty InvalidarTokenTO,
            // so the handler always receives a non-null object.
            @Suppress("DEPRECATION")
            msg.obj = intent?.extras?.get("paramindalidartokento") as? InvalidarTokenTO
                    ?: InvalidarTokenTO()
            mServiceToken!!.sendMessage(msg)

            LogHelper.log(TAG, "Encerrando servico...")
            // Stop is requested right after queuing, while the message itself runs on the
            // background thread.
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.log(TAG, "Encerrando servico...")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private inner class InvalidarTokenHandler constructor(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {

            LogHelper.log(TAG, "Realizando requisicao...")

            // When offline, the message is dropped with no request and no retry.
            if (FragmentExtended.isOnline(this@InvalidarTokenService)) {

                val invalidarTokenTO = msg?.obj as? InvalidarTokenTO ?: InvalidarTokenTO()
                try {

                    val objectMapper = ObjectMapper()

                    val pm = HashMap<String, Any?>()
                    // A non-String idMsgEnvio is sent as an empty string. Both tokens are sent as
                    // they are, nulls included.
                    pm["id_msg_envio"] = invalidarTokenTO.idMsgEnvio as? String ?: ""
                    pm["token_novo"] = invalidarTokenTO.tokenNovo
                    pm["token_antigo"] = invalidarTokenTO.tokenAntigo

                    val url = CustomizacaoCliente(this@InvalidarTokenService).urlBaseMensageria + "feedbackService/atualizaTokenApp"

                    val stringJson = RequestHelper(this@InvalidarTokenService).post(TAG, url, pm)

                    // Builds the full type RetornoMensageriaWS<JsonNode, CriticaMensageriaTO> so
                    // Jackson can bind the type parameters, which a plain class literal would lose
                    // to erasure.
                    val type = objectMapper.typeFactory.constructParametricType(RetornoMensageriaWS::class.java, JsonNode::class.java, CriticaMensageriaTO::class.java)

                    val ret = objectMapper.readValue<RetornoMensageriaWS<JsonNode, CriticaMensageriaTO>>(stringJson, type)

                    // The outcome only goes to standard output and is not reported anywhere else.
                    if (ret.status) {

                        println("Foi")
                    } else {
                        println("Nao foi")
                    }

                } catch (e: Exception) {
                    // Network, parsing and any other exceptions end here. They are logged, and the
                    // message counts as handled.
                    LogHelper.log(e)
                }
            }
        }
    }
}
