package com.belrera.timepasskatta.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrera.timepasskatta.Activity.SplashScreenActivity;
import com.belrera.timepasskatta.R;

/**
 * Turns each incoming message's notification payload into a local notification that opens the
 * splash screen when tapped. A message with only a data payload has nothing to show and is skipped.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getNotification() == null) {
            return;
        }

        String icon = message.getNotification().getIcon();
        String title = message.getNotification().getTitle();
        String textMessage = message.getNotification().getBody();
        String sound = message.getNotification().getSound();
        // The "id" data field becomes the notification id. Messages without it all use 0, so each
        // one replaces the last.
        String idValue = message.getData().get("id");
        int id = 0;
        if(idValue != null){
            id = Integer.valueOf(idValue);
        }

        NotificationData notificationData = new NotificationData(icon, id, title, textMessage, sound);
        sendNotification(notificationData);
    }


    private void sendNotification(NotificationData notificationData) {

        NotificationCompat.Builder notificationBuilder = null;
        // Activity para executar ao abrir a notificação
        Intent vNotificationIntent = new Intent(this, SplashScreenActivity.class);
        // The body is handed to the opened activity under the extra "TEXT".
        vNotificationIntent.putExtra("TEXT", notificationData.getTextMessage());
        // Caso o Aplicativo esteja aberto
        vNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Define as configurações para acionar a Activity definida
        // One pending intent per notification id, holding the latest message's text.
        PendingIntent vContentIntent = PendingIntent.getActivity(this, notificationData.getId(), vNotificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // If any builder step throws, the builder stays null and no notification is shown; only a
        // log line is written.
        try {
            // On Android 8 and later, a notification only appears if a channel with this id
            // already exists.
            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.channel_id_noti))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.love)) // bitmap do icone grande
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.love)))
                    .setContentTitle(notificationData.getTitle())
                    .setContentText(notificationData.getTextMessage())
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(vContentIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (notificationBuilder != null) {
            // Obtém o gerenciador de notificações
            NotificationManager vNotificationManager = (NotificationManager)

                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Reusing an id updates the notification already showing with that id instead of
            // adding another.
            vNotificationManager.notify(notificationData.getId(), notificationBuilder.build());
        } else {
            Log.d(TAG, "Não foi possível criar objeto notificationBuilder");
        }
    }
}
