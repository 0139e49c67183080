/*
 * Creates the app's single notification channel on Android 8 and later, and builds a minimal
 * notification on that channel for a service that runs in the foreground. That notification
 * carries the app name as its title at minimum priority. On those Android versions a notification
 * posted to a channel that does not exist is not shown, so createNotificationChannel should run
 * before the notification is used.
 */
package br.com.lannevio.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solusappv2.R;

/**
 * The app's notification channel, and the quiet notification that a service shows while it runs
 * in the foreground.
 */
public class NotificationChannelBuilder {

	public static final String CHANNEL_ID = "lannevio_notificacoes";

	private final Context context;

	public NotificationChannelBuilder(Context context) {
		this.context = context;
	}

	public void createNotificationChannel() {
		// Before Android 8 channels do not exist, and NotificationCompat ignores the channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Only creates the channel when it is missing, so repeated calls from different places
			// leave the existing channel as it is.
			if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.notificacoes), NotificationManager.IMPORTANCE_DEFAULT));
			}
		}
	}

	public Notification fakeNotification() {
		// Gets no content text or intent, only the small icon and the app name that a foreground
		// notification needs.
		return new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_push)
				.setContentTitle(context.getString(R.string.app_name))
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.build();
	}
}
