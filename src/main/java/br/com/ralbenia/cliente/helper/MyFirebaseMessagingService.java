/*
 * Turns incoming Firebase data messages into notifications. It reads the Message, Tag and Title
 * keys and parses Tag as JSON into a PushDataEntity. A push whose id is not the telemedicine id is
 * saved and shown as a plain notification. A telemedicine push on API 23+ becomes an insistent
 * full-screen ringing notification with answer and hang-up buttons; the hang-up broadcast reaches
 * a receiver that is registered per call and unregistered in onDestroy. The Globals.IsListeningGcm
 * flag decides whether notification ids advance and whether plain notifications are posted. Ids
 * come from a counter in Globals that wraps around and is saved through savePrefs.
 */
package br.com.ralbenia.cliente.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import br.com.ralbenia.cliente.MainActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.TelemedicinaChamadaActivity;
import br.com.ralbenia.cliente.TelemedicinaConsultaActivity;
import br.com.ralbenia.cliente.TelemedicinaIncomingCallActivity;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.PushDataEntity;
import br.com.ralbenia.cliente.entity.PushEntity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Notification";

    /**
     * Holds the id of the most recent ringing notification, set at the end of
     * sendRingtoneNotification.
     */
    private int mCurrentNotifId = 0;
    private Globals mGlobals;

    /**
     * Shared by the ringing notification and its channel, so cancelNotificationByChannel can
     * remove every active incoming-call notification by matching this id.
     */
    private static final String CHANNEL_TELEMEDICINA = "channel_telemedicina";
    /**
     * Request code of the full-screen PendingIntent; together with FLAG_CANCEL_CURRENT, a new call
     * replaces the previous call's intent under this code.
     */
    private static final Integer INCOMING_CALL_TELEMEDICINA_ID = 600;
    /**
     * Request codes for the hang-up broadcast and the answer activity, kept apart from each other
     * and from the full-screen code so no two PendingIntents share an identity.
     */
    private static final int INCOMING_CALL_HANG_UP_REQUEST_ID = 1100;
    public static final int ANSWER_CALL_REQUEST_ID = 22;
    /**
     * Only the receiver from the latest ringing notification is kept here, and that one is the
     * receiver onDestroy unregisters.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Filled by both send methods; the cancel helpers return early while it is still null.
     */
    private NotificationManager mNotificationManager;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The application object must be a Globals, or this cast throws ClassCastException.
        mGlobals = (Globals) getApplicationContext();
        // When true, the id counter is left alone and no plain notification is posted.
        // Non-telemedicine pushes are still saved, and a ring is shown only over a non-call
        // screen.
        boolean isParallelActive = Globals.IsListeningGcm;

        String mensagem, tag, title;

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> mapPush = remoteMessage.getData();

            // A missing key or a null value becomes "", so the fields below are never null.
            mensagem = mapPush.containsKey("Message") && mapPush.get("Message") != null ? mapPush.get("Message").toString() : "";
            tag = mapPush.containsKey("Tag") && mapPush.get("Tag") != null ? mapPush.get("Tag").toString() : "";
            title = mapPush.containsKey("Title") && mapPush.get("Title") != null ? mapPush.get("Title").toString() : "";

            if (!TextUtils.isEmpty(mensagem)) {
                PushEntity push = new PushEntity();
                push.message = mensagem;
                push.tag = tag;
                push.title = title;

                PushDataEntity pushData = null;
                try {
                    // An empty Tag yields a PushDataEntity built from null. Malformed JSON is
                    // logged and leaves pushData null, so the push is neither saved nor shown.
                    pushData = new PushDataEntity(TextUtils.isEmpty(push.tag) ? null : new JSONObject(push.tag));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if (pushData != null) {
                    // Regular push (not an incoming call)
                    if (pushData.id != DrawerLayoutEntity.ID_TELEMEDICINA) {
                        if (!isParallelActive) {
                            // Runs before SavePush so the stored push already carries its new id.
                            // In parallel mode the id keeps whatever default PushEntity gives it.
                            updateGcmNotificationId(push);
                        }

                        PushHelper.SavePush(push);

                        if (!isParallelActive) {
                            sendNotification(push.title, push.message, push.tag, push.notificationId);
                        }
                    } else {
                        // API is at least 23?
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Below API 23 a telemedicine push falls through to the plain
                            // notification and is never saved.
                            if (!isParallelActive) {
                                updateGcmNotificationId(push);
                            }

                            if (isParallelActive) {
                                Activity mCurrentActivity = mGlobals.getCurrentActivity();

                                // Rings only when a current activity is known and it is neither
                                // the call screen nor the consultation screen; a null current
                                // activity means no ring.
                                if (mCurrentActivity != null && !(mCurrentActivity instanceof TelemedicinaChamadaActivity || mCurrentActivity instanceof TelemedicinaConsultaActivity)) {
                                    sendRingtoneNotification(push.title, push.message, push.tag, push.notificationId);
                                }
                            } else {
                                sendRingtoneNotification(push.title, push.message, push.tag, push.notificationId);
                            }
                        }
                        else if (!isParallelActive) {
                            sendNotification(push.title, push.message, push.tag, push.notificationId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads prefs first so the increment starts from the stored value. The counter wraps to 1
     * rather than overflowing: 2147483647 becomes 1, and 41 becomes 42. The new value is saved,
     * then copied into the push.
     */
    private void updateGcmNotificationId(PushEntity push) {
        // Prefs not loaded (might happen here)?
        if (!Globals.isPrepared) {
            mGlobals.LoadPrefs();
        }

        if (Globals.LastGcmNotificationId == Integer.MAX_VALUE) {
            Globals.LastGcmNotificationId = 1;
        } else {
            ++Globals.LastGcmNotificationId;
        }

        mGlobals.savePrefs();
        push.notificationId = Globals.LastGcmNotificationId;
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRingtoneNotification(String title, String messageBody, String tag, int notId) {
        // Builds the ringing call notification and registers a hang-up receiver; the pending
        // intent opens the incoming-call screen with the push attached.
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android vibration pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
        final long[] vibrationPattern = {0, 1000, 500, 1000};

        // On API 26+ the ringtone and vibration come from the channel. A channel keeps the sound
        // and vibration it was first created with, so later changes here do not apply to an
        // existing install.
        createNotificationChannel(mNotificationManager, CHANNEL_TELEMEDICINA, getRawUri(R.raw.iphone_ringtone), vibrationPattern);

        PushEntity push = new PushEntity();
        push.tag = tag;
        push.title = title;
        push.message = messageBody;
        push.notificationId = notId;

        Intent ringtoneActivity = new Intent(this, TelemedicinaIncomingCallActivity.class);
        ringtoneActivity.putExtra("screen_title", title);
        ringtoneActivity.putExtra("screen_content", messageBody);
        ringtoneActivity.putExtra("push_payload", push);

        // A new receiver is created for each call, and its hang-up handler cancels every
        // notification in the telemedicine channel.
        mBroadcastReceiver = new HangUpReceiver();
        ((HangUpReceiver) mBroadcastReceiver).setIncomingCallHangUpHandler(this::handleIncomingCallHangUp);

        IntentFilter intentFilter = new IntentFilter();
        // Must match the action that getIncomingCallNotificationView puts on the hang-up
        // broadcast, or the button reaches no receiver.
        intentFilter.addAction("com.solusappv2ACTION_HANG_UP_INCOMING_CALL");
        registerReceiver(mBroadcastReceiver, intentFilter);

        // FLAG_ONE_SHOT lets the intent fire once; FLAG_CANCEL_CURRENT drops any earlier intent
        // under the same request code.
        PendingIntent ringitonePendingIntent =
                PendingIntent.getActivity(this, INCOMING_CALL_TELEMEDICINA_ID, ringtoneActivity, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The full-screen intent opens the call screen over the lock screen. The timeout removes
        // the notification after 60 × 1000 = 60000 ms. Ongoing prevents swiping it away.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_TELEMEDICINA)
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true) // non-removable notification
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(ringitonePendingIntent)
                .setFullScreenIntent(ringitonePendingIntent, true) // important for alert the user when screen is locked, start activity like a real call
                .setSound(getRawUri(R.raw.iphone_ringtone))
                .setVibrate(vibrationPattern)
                .setTimeoutAfter(60 * 1000)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(getIncomingCallNotificationView(title, messageBody, push));

        Notification ringtoneNotification = notificationBuilder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
        ringtoneNotification.flags |= Notification.FLAG_INSISTENT;

        mCurrentNotifId = push.notificationId;
        // Posted under the caller's id, which in parallel mode was never advanced by
        // updateGcmNotificationId.
        mNotificationManager.notify(notId /* ID of notification */, ringtoneNotification);
    }

    @Override
    public void onDestroy() {
        // Releases only the receiver registered last.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        super.onDestroy();
    }

    private void handleIncomingCallHangUp() {
        // Cancels by channel rather than by id, so every ringing notification goes, whatever its
        // id.
        cancelNotificationByChannel(CHANNEL_TELEMEDICINA);
    }

    private void cancelNotification() {
        // Nothing to cancel until a send method has fetched the manager.
        if (mNotificationManager == null) {
            return;
        }

        int currentApiVersion = Build.VERSION.SDK_INT;
        StatusBarNotification lastNotif = null;

        if (currentApiVersion >= Build.VERSION_CODES.M) {
            int numActiveNotifications = mNotificationManager.getActiveNotifications().length;

            if (numActiveNotifications > 0) {
                // Cancels whichever entry the system lists last in getActiveNotifications; the
                // count check above keeps the index at zero or more.
                lastNotif = mNotificationManager.getActiveNotifications()[Math.max(numActiveNotifications - 1, 0)];
            }
        }

        if (lastNotif != null) {
            mNotificationManager.cancel(lastNotif.getId());
        }
    }

    private void cancelNotificationByChannel(String channelID) {
        if (mNotificationManager == null) {
            return;
        }

        int currentApiVersion = Build.VERSION.SDK_INT;

        // Notification channels exist only from API 26. Below that, every notification of the app
        // is cancelled, including plain ones.
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            StatusBarNotification[] notifications = mNotificationManager.getActiveNotifications();

            for (StatusBarNotification eachNotif : notifications) {
                if (eachNotif.getNotification() != null) {
                    // The channel id match ignores case.
                    if (eachNotif.getNotification().getChannelId() != null && eachNotif.getNotification().getChannelId().equalsIgnoreCase(channelID)) {
                        //Cancel specific notification
                        mNotificationManager.cancel(eachNotif.getId());
                    }
                }
            }
        } else {
            mNotificationManager.cancelAll();
        }
    }

    public Uri getRawUri(int rawId) {
        try {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).authority(getPackageName()).path(Integer.toString(rawId)).build();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void createNotificationChannel(NotificationManager notificationManager, String channelId, Uri vibSound, long[] vibPattern) {
        // Does nothing below API 26; there the builder's setSound and setVibrate supply sound and
        // vibration instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = getString(R.string.app_name);

            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);

            channel.setVibrationPattern(vibPattern);
            channel.enableVibration(true);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);

            channel.setSound(vibSound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, String tag, int notId) {
        // Tapping the notification starts MainActivity with the push as an extra; NEW_TASK with
        // CLEAR_TASK replaces any existing task.
        try {
            PushEntity push = new PushEntity();
            push.tag = tag;
            push.title = title;
            push.message = messageBody;
            push.notificationId = notId;

            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("push", push);

            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.app_name);
            // A null or empty title falls back to the app name.
            title = (title == null || title.isEmpty()) ? channelName : title;

            // FLAG_IMMUTABLE is added from API 23; Android 12+ requires a mutability flag on every
            // PendingIntent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }

            // Every plain notification uses request code 0, so they share one PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces its extras with the newest push each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, flags);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_push)
                    .setContentTitle(title)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

            notificationBuilder.setContentIntent(pendingIntent);

            // The default channel is created on API 26+ with default importance. The notification
            // is then posted under Globals.LastGcmNotificationId, which equals notId because each
            // caller ran updateGcmNotificationId first, so earlier notifications are not replaced.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }

            // Send notification with the differentiated ID
            mNotificationManager.notify(Globals.LastGcmNotificationId, notificationBuilder.build());
        } catch (Exception e) {
            // Any failure is only logged, and no notification appears.
            e.printStackTrace();
        }
    }

    /**
     * The answer button opens MainActivity with the push, not the incoming-call screen; the
     * hang-up button sends the broadcast that the receiver registered in sendRingtoneNotification
     * handles.
     */
    private RemoteViews getIncomingCallNotificationView(String title, String subTitle, PushEntity push) {
        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notification_incoming_call);

        Intent ringtoneActivity = new Intent(this, MainActivity.class);
        ringtoneActivity.putExtra("push", push);

        Intent hangUpIntent = new Intent("com.solusappv2ACTION_HANG_UP_INCOMING_CALL");
        PendingIntent hangUpPendingIntent = PendingIntent.getBroadcast(this, INCOMING_CALL_HANG_UP_REQUEST_ID, hangUpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent answerActivityPendingIntent = PendingIntent.getActivity(this, ANSWER_CALL_REQUEST_ID, ringtoneActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        hangUpIntent.setAction("com.solusappv2ACTION_HANG_UP_INCOMING_CALL");

        customView.setOnClickPendingIntent(R.id.answer_call_button, answerActivityPendingIntent);
        customView.setOnClickPendingIntent(R.id.hang_up_button, hangUpPendingIntent);

        customView.setTextViewText(R.id.incoming_call_notification_title, title);
        customView.setTextViewText(R.id.incoming_call_notification_content_text, subTitle);

        return customView;
    }
}
