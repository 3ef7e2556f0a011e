/*
 * Handles incoming FCM data messages. Every key and value is logged first. A message with no
 * "type" key has its "cpsCallbackNotification" value parsed as JSON into a push message, which is
 * then checked for an action and a token id. Only token state changes are posted on RxEventBus for
 * other components to pick up. Messages that carry a type are logged and otherwise ignored. A
 * token refresh is only logged. showNotification builds a notification that opens the welcome
 * screen.
 */
package com.garvavel.network.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garvavel.R;
import com.garvavel.controllers.cp.models.CpPushMessage;
import com.garvavel.rx.RxEventBus;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Receives FCM messages and posts TaldeLia token state changes to the event bus.
 */
public class FirebasePushService extends FirebaseMessagingService {

    /**
     * Shared by all messages.
     */
    private static final Gson GSON = new GsonBuilder().create();

    private static final String PAYLOAD = "payload";

    // Message type key
    private static final String TYPE = "type";

    // TaldeLia token action push message data
    private static final String CP_DATA = "cpsCallbackNotification";

    /**
     * Messages without a type are parsed as TaldeLia token action data.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // An empty data map is logged and dropped before any parsing.
        if (data.isEmpty()) {
            LogUtils.i("Received fcm message, but it's empty");
            return;
        }
        LogUtils.i("Received FCM message:");
        StringBuilder msg = new StringBuilder();
        // Builds one log entry with a "key: k value: v" line for each pair.
        for (Map.Entry<String, String> pair : data.entrySet()) {
            msg.append("key: ").append(pair.getKey())
                    .append(" value: ").append(pair.getValue())
                    .append("\n");
        }
        LogUtils.i(msg.toString());

        final String messageType = data.get(TYPE);
        // Only untyped messages are processed; typed ones reach the end of the method with no
        // further action.
        if (messageType == null) {
            final String payload = data.get(CP_DATA);
            if (payload == null || payload.isEmpty()) {
                LogUtils.d("No CP data found in the push message");
                return;
            }

            // Deserialize push message
            CpPushMessage pushMessage;
            // Any parse exception is logged with its message, and the push is discarded.
            try {
                pushMessage = GSON.fromJson(payload, CpPushMessage.class);
            } catch (Exception e) {
                LogUtils.e("Failed to deserialize push message:" + e.getMessage());
                return;
            }
            // Both the action and the token id must be non-empty, or the message is dropped.
            if (StringUtils.isEmpty(pushMessage.getAction())
                    || StringUtils.isEmpty(pushMessage.getTokenId())) {
                LogUtils.e("Mandatory push message fields are missing, skipping...");
                return;
            }

            // Only token state updates are handled
            if (!"tokenStateChange".equalsIgnoreCase(pushMessage.getAction())) {
                // Reached for every other action; the comparison above ignores case, so
                // "TOKENSTATECHANGE" is still handled.
                LogUtils.d("Not a status update message, skipping...");
                return;
            }

            // Post CP data
            RxEventBus.getInstance().post(pushMessage);
        }
    }

    /**
     * Shows a card state notification.
     */
    private void showNotification(String title, String message) {
        // A random long is appended, so each call produces a new channel id, and on Android O and
        // above each call registers a new channel.
        final String channelId = getString(R.string.app_name_sp) + new SecureRandom().nextLong();
        final int iconId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? R.drawable.ic_notification_sp
            : R.mipmap.ic_launcher;
        final NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(iconId)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimarySp))
                .setAutoCancel(true) // Make notification dismiss on click
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setShowWhen(true)
                .setContentText(message);
        // The title is optional; with null, only the text is shown.
        if (title != null) {
            notifBuilder.setContentTitle(title);
        }
        // Open app when the notification is tapped
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // Starts the welcome screen in a fresh task and clears whatever task was there.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and update one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // If the manager is unavailable, nothing is shown.
        if (notificationManager != null) {
            // Android O requires a Notification Channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Card state change";
                NotificationChannel mChannel =
                        new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                // The channel description is set to the same message text.
                mChannel.setDescription(message);
                mChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(mChannel);
            }
            // A fixed notification id, so each new card notification replaces the previous one.
            notificationManager.notify(Constants.CARD_NOTIFICATION, notifBuilder.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.i("FCM token has been refreshed");
    }
}
