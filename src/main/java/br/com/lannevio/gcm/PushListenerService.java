/*
 * Turns each data push into a stored inbox entry and a notification that can be tapped, and saves
 * each new push token so the login request can send it as LG_TOKEN. onMessageReceived copies the
 * push data into a Bundle and parses the JSON under "br.com.lannevio.Data" into a
 * NotificacaoInboxTO. It then stores the entry, broadcasts the inbox action and posts the
 * notification that getNotification builds. getNotification uses getFuncionalidade to turn the
 * message's functionality id into an enum value for the dashboard intent.
 */
package br.com.lannevio.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;
import br.com.lannevio.to.NotificacaoInboxTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.LogHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solusappv2.R;

import java.util.Map;

/**
 * Receives the messaging pushes: the message in "br.com.lannevio.Data" is stored as an inbox
 * notification, announced to the screens and shown; tapping it opens the dashboard with its
 * functionality. The token is kept as "pref_reg_id". (Not registered in the manifest: the app's
 * own push service is the one that runs.)
 */
public class PushListenerService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String token) {
		// apply() writes in the background; each new token overwrites the last one, and
		// ProcessoLogin reads this key when it logs in.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_reg_id", token).apply();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// The whole data map is copied, not just the message, so getNotification can pass every
		// key to the dashboard as an extra.
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}

		String data = bundle.getString("br.com.lannevio.Data");
		// A push without this key is dropped: nothing is stored, broadcast or shown.
		if (data == null) {
			return;
		}

		// The steps run in order, so a parse failure stores nothing, while a failure after create
		// leaves the entry stored with no notification; either way it is only logged.
		try {
			NotificacaoInboxTO to = ProcessoConfiguracao.mapper.readValue(data, NotificacaoInboxTO.class);
			new NotificacaoInboxDAO(this).create(new NotificacaoInboxPO(to));
			// Sent after create, so receivers that reload the inbox find the new entry.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Actions.getReceiveInbox()));

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// The id is the clock in ms cut to an int, so each push gets its own notification;
				// two in the same millisecond share an id and the second replaces the first.
				notificationManager.notify((int) System.currentTimeMillis(), getNotification(this, to, bundle));
			}
		} catch (Exception e) {
			LogHelper.log(e);
		}
	}

	/**
	 * The notification of an inbox message: the app's name and the message; tapping it opens the
	 * dashboard, which opens the message's functionality.
	 */
	public Notification getNotification(Context context, NotificacaoInboxTO to, Bundle bundle) {
		// The channel must exist before posting, since the builder names CHANNEL_ID and Android 8+
		// does not show notifications on a missing channel.
		new NotificationChannelBuilder(context).createNotificationChannel();

		Intent intent = new Intent(context, DashboardActivity.class);
		intent.putExtras(bundle);
		// If no enum code matches, the dashboard gets only the push extras.
		FuncionalidadeTP funcionalidadeTP = getFuncionalidade(to.getIdFuncionalidade());
		if (funcionalidadeTP != null) {
			intent.putExtra("openFuncionalidadePara", new OpenFuncionalidade(funcionalidadeTP));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// A distinct request code keeps each notification's PendingIntent separate; with a shared
		// code, FLAG_UPDATE_CURRENT would make older notifications carry the newest extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		return new NotificationCompat.Builder(context, NotificationChannelBuilder.CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_push)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(to.getMensagem())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(to.getMensagem()))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.build();
	}

	private static FuncionalidadeTP getFuncionalidade(String idFuncionalidade) {
		for (FuncionalidadeTP funcionalidadeTP : FuncionalidadeTP.values()) {
			// Compares the decimal text of the code, so code 12 matches "12" but not "012"; the
			// first match in declaration order wins.
			if (String.valueOf(funcionalidadeTP.getCodigo()).equals(idFuncionalidade)) {
				return funcionalidadeTP;
			}
		}
		// Also the result for a null id.
		return null;
	}
}
