/*
 * Start screen: it creates the app's two notification channels, shows the text a tapped
 * notification passed in, and after two seconds starts MainActivity and finishes itself.
 */
package com.belrera.timepasskatta.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrera.timepasskatta.R;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Milliseconds. AppTest idles the main looper for three seconds, so this delay has passed by
     * then.
     */
    private static final int SPLASH_TIME_OUT = 2000;

    private TextView text_view_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        text_view_message = findViewById(R.id.text_view_message);

        // Notifications only appear on channels that exist: the download one and the message one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Each channel's id doubles as its user-visible name. Creating a channel that already
            // exists leaves it in place, so this runs on every start.
            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.channel_id),
                    getString(R.string.channel_id), NotificationManager.IMPORTANCE_DEFAULT));
            notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.channel_id_noti),
                    getString(R.string.channel_id_noti), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // A tapped push notification hands its body over as "TEXT".
        String text = getIntent().getStringExtra("TEXT");
        if (text != null) {
            text_view_message.setText(text);
        }

        // new Handler() binds to this thread's looper, the main one here. finish() takes the
        // splash off the back stack, so back from home does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
