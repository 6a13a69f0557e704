/*
 * Robolectric tests that drive the app as a user would through StartApp's helpers: launching
 * through the launcher intent, tapping views and dialog items, then reading back started intents,
 * shared preferences and posted notifications. Each test builds fresh activities. Because
 * getNextStartedActivity removes the intent it returns, each check of a started screen uses that
 * intent up.
 */
package com.belrera.timepasskatta;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrera.timepasskatta.Activity.Category;
import com.belrera.timepasskatta.Activity.MainActivity;
import com.belrera.timepasskatta.Activity.SplashScreenActivity;
import com.belrera.timepasskatta.Utils.StaticConst;
import com.belrera.timepasskatta.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.belrera.timepasskatta.StartApp.category;
import static com.belrera.timepasskatta.StartApp.launch;
import static com.belrera.timepasskatta.StartApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the splash, home and Category screens, the menu and push messages. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsNotificationTextAndHandsOverToHome() throws Exception {
        // splash puts these extras on the launcher intent, the same way a tapped push notification
        // delivers its body.
        Activity splash = StartApp.splash(new Intent().putExtra("TEXT", "New statuses today"));
        assertEquals("New statuses today", ((TextView) splash.findViewById(R.id.text_view_message)).getText().toString());
        NotificationManager manager = splash.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(splash.getString(R.string.channel_id)));
        assertNotNull(manager.getNotificationChannel(splash.getString(R.string.channel_id_noti)));

        // Three seconds of simulated time passes the splash's two-second delay, so its posted
        // runnable runs, starting home and finishing the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void homeOpensCategoriesAndHomeIconOpensHome() throws Exception {
        // A negative index skips the language dialog and keeps the default status language.
        Activity category = category(-1);
        assertTrue(category instanceof Category);
        category.findViewById(R.id.image_view_home).performClick();
        assertTrue(next(category) instanceof MainActivity);
    }

    @Test
    public void eachStatusLanguageShowsItsCategoriesAndLoveLabel() throws Exception {
        // Index 2 of the language dialog is Marathi: its love button carries the combined love_sad
        // label and attitude is hidden.
        Activity category = category(2);
        Button love = category.findViewById(R.id.button_love);
        assertEquals("Marathi", ((Button) category.findViewById(R.id.button_select_language)).getText().toString());
        assertEquals(category.getString(R.string.love_sad), love.getText().toString());
        assertEquals(View.VISIBLE, category.findViewById(R.id.button_motivational).getVisibility());
        assertEquals(View.INVISIBLE, category.findViewById(R.id.button_attitude).getVisibility());
        assertEquals(View.VISIBLE, category.findViewById(R.id.button_latest).getVisibility());

        category.findViewById(R.id.button_select_language).performClick();
        // Choosing the first language relabels the same button object, so the reference fetched
        // above sees the change.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(category.getString(R.string.love), love.getText().toString());
        assertEquals(View.VISIBLE, category.findViewById(R.id.button_girls).getVisibility());
        assertEquals(View.INVISIBLE, category.findViewById(R.id.button_shayari).getVisibility());

        category.findViewById(R.id.button_select_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Shayari, hidden for the first language, appears for the second.
        assertEquals(View.VISIBLE, category.findViewById(R.id.button_shayari).getVisibility());
    }

    @Test
    public void menuItemsOpenTheirLinksAndBackDoesNotCloseIt() throws Exception {
        Activity category = category(-1);
        // Parallel arrays: each menu row must open a VIEW intent on the link at the same index.
        int[] items = {R.id.linear_aboutus, R.id.linear_help, R.id.linear_privacy, R.id.linear_rateus};
        String[] links = {StaticConst.aboutUs, StaticConst.help, StaticConst.privacyPolicy, StaticConst.rateUs};
        for (int i = 0; i < items.length; i++) {
            // menu() taps the menu icon again and takes the newest dialog, so each row is clicked
            // in a freshly shown menu.
            menu(category).findViewById(items[i]).performClick();
            Intent opened = shadowOf(category).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i], opened.getDataString());
        }
        menu(category).findViewById(R.id.linear_shareapp).performClick();
        Intent share = shadowOf(category).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the share_text string, a blank line, then the app link.
        assertEquals(category.getString(R.string.share_text) + "\n\n" + StaticConst.appLink, share.getStringExtra(Intent.EXTRA_TEXT));

        Dialog menu = menu(category);
        // Back must leave the menu open; only the close icon dismisses it.
        menu.onBackPressed();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.image_view_close).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void changingTheAppLanguageStoresItAndReopensCategoryInIt() throws Exception {
        Activity category = category(-1);
        menu(category).findViewById(R.id.linear_change_language).performClick();
        // Item 2 of the app-language list stores the code hi under My_Lang in the setting
        // preferences.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("hi", category.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("My_Lang", null));

        // Choosing the language makes Category start itself again. Both that new instance and one
        // opened from scratch show the Hindi label.
        Activity hindi = next(category);
        assertEquals("भाषा चुनें", ((Button) hindi.findViewById(R.id.button_select_language)).getText().toString());
        assertEquals("भाषा चुनें", ((Button) category(-1).findViewById(R.id.button_select_language)).getText().toString());
    }

    @Test
    public void categoryOpensInTheSavedAppLanguage() throws Exception {
        // commit writes synchronously, so the preference is in place before category(-1) builds
        // the screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("My_Lang", "hi").commit();
        assertEquals("भाषा चुनें", ((Button) category(-1).findViewById(R.id.button_select_language)).getText().toString());
    }

    @Test
    public void howToEditOpensItsLink() throws Exception {
        Activity category = category(-1);
        category.findViewById(R.id.button_how_to_edit).performClick();
        assertEquals(StaticConst.howToEdit, shadowOf(category).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheSplash() throws Exception {
        // create() runs the service's onCreate. onMessageReceived is then called directly, with no
        // delivery through FCM.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Three messages: one with id 7, one notification without an id, which is posted as id 0,
        // and a data-only message.
        service.onMessageReceived(message("7"));
        service.onMessageReceived(message(null));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("id", "9");
        service.onMessageReceived(new RemoteMessage(dataOnly));

        NotificationManager manager = service.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals(service.getString(R.string.channel_id_noti), notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        // The PendingIntent's saved intent targets the splash and carries the body as TEXT, the
        // extra SplashScreenActivity displays.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("A new status", opens.getStringExtra("TEXT"));
        assertNotNull(shadowOf(manager).getNotification(0));
        // Exactly two notifications: the data-only message, which has no title or body, posts
        // nothing.
        assertEquals(2, shadowOf(manager).size());
    }

    /**
     * Opens the side menu afresh and returns the dialog Robolectric recorded last.
     */
    private static Dialog menu(Activity category) {
        category.findViewById(R.id.image_view_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static RemoteMessage message(String id) {
        Bundle bundle = new Bundle();
        // The gcm.n.* keys form the notification part that RemoteMessage exposes as title and
        // body. id is an ordinary data key and is left out when null.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Hello");
        bundle.putString("gcm.n.body", "A new status");
        if (id != null) {
            bundle.putString("id", id);
        }
        return new RemoteMessage(bundle);
    }
}
