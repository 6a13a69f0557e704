/*
 * Robolectric tests of the upload lists and of the cards StatusAdapter shows. Before each test,
 * uploads are written as JSON into a temporary folder named by the stubs.data property, together
 * with copies of a sample image. The tests then tap through Category into a list and lay out the
 * RecyclerView so its rows exist. They click card buttons and read the resulting counters back
 * from FirebaseDatabase with stored(). Main-looper work runs only when idle() is called, and image
 * loading is polled with waitForImage.
 */
package com.belrera.timepasskatta;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrera.timepasskatta.Activity.EditImage;
import com.belrera.timepasskatta.Activity.Favourite;
import com.belrera.timepasskatta.Pogo.Upload;
import com.belrera.timepasskatta.SQLDatabase.DatabaseHelper;
import com.belrera.timepasskatta.Utils.StaticConst;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.belrera.timepasskatta.StartApp.category;
import static com.belrera.timepasskatta.StartApp.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the status lists and cards, on uploads that each test writes to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StatusCardTest {
    /**
     * Positions in Category's status-language dialog, passed to StartApp.category.
     */
    private static final int ENGLISH = 0, HINDI = 1, MARATHI = 2;

    /**
     * A new folder for each test, so every test starts from the same five uploads and unchanged
     * counters.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Five uploads told apart by their likes; u5's image is missing from storage. */
    @Before
    public void writeUploads() throws Exception {
        // as on a device, the public folders lie in the storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Points stubs.data at this test's folder, where database.json and the upload images are
        // written next.
        System.setProperty("stubs.data", data.getRoot().getPath());
        // Each upload's likes equal its number, so the likes column identifies rows: English love
        // is u1 and u4, English sad is u2, Hindi love is u3 and Marathi love & sad is u5.
        String json = "{\"uploads\": {" + upload(1, "English", "love") + "," + upload(2, "English", "sad") + ","
                + upload(3, "Hindi", "love") + "," + upload(4, "English", "love") + "," + upload(5, "Marathi", "love & sad") + "}}";
        Files.write(new File(data.getRoot(), "database.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        data.newFolder("uploads");
        // Only u1 to u4 get an image file; nothing is written for u5.
        for (int i = 1; i <= 4; i++) {
            Files.copy(new File("stubs/data/uploads/u01.png").toPath(), new File(data.getRoot(), "uploads/u" + i + ".png").toPath());
        }
    }

    @Test
    public void categoryListsTheUploadsOfItsLanguageAndCategory() throws Exception {
        // Rows come back in key order. English girls matches nothing and gives an empty list, not
        // an error.
        assertEquals(Arrays.asList("1", "4"), likes(list(ENGLISH, R.id.button_love)));
        // The Marathi love button selects the category love & sad, which u5 has.
        assertEquals(Arrays.asList("5"), likes(list(MARATHI, R.id.button_love)));
        assertEquals(Collections.emptyList(), likes(list(ENGLISH, R.id.button_girls)));
    }

    @Test
    public void latestRandomAndAllListTheWholeLanguage() throws Exception {
        // Latest sorts keys descending, u4, u2, u1, so likes read 4, 2, 1; all keeps the
        // snapshot's order. u3 is Hindi and never appears.
        assertEquals(Arrays.asList("4", "2", "1"), likes(list(ENGLISH, R.id.button_latest)));
        assertEquals(Arrays.asList("1", "2", "4"), likes(list(ENGLISH, R.id.button_all)));
        List<String> random = likes(list(ENGLISH, R.id.button_random));
        // Shuffled order varies, so random is sorted and then compared as a set.
        Collections.sort(random);
        assertEquals(Arrays.asList("1", "2", "4"), random);
    }

    @Test
    public void cardShowsImageCountersAndExpandsItsDescription() throws Exception {
        // Hindi love holds only u3, so the first card is u3, with likes 3 and share 0.
        Activity list = list(HINDI, R.id.button_love);
        View card = card(list);
        waitForImage(card);
        assertNotNull(((ImageView) card.findViewById(R.id.image_view_photo)).getDrawable());
        assertEquals("3", text(card, R.id.text_view_likes));
        assertEquals("0", text(card, R.id.text_view_share));

        TextView description = card.findViewById(R.id.text_view_description);
        description.performClick();
        // Expanded, the description shows language and category as hashtags, then the description
        // and the quote, one per line.
        assertEquals("#Hindi\n#love\nAbout 3\nQuote 3", description.getText().toString());
        description.performClick();
        assertEquals(card.getContext().getString(R.string.see_more), description.getText().toString());

        description.performClick();
        // After expanding, a rebind returns the row to the collapsed see_more text: the expanded
        // state does not survive binding.
        assertEquals(card.getContext().getString(R.string.see_more), text(rebind(list), R.id.text_view_description));
    }

    @Test
    public void favouriteStoresTheKeyAndCountsUp() throws Exception {
        Activity list = list(ENGLISH, R.id.button_love);
        View card = card(list);
        DatabaseHelper favourites = new DatabaseHelper(card.getContext());
        // The first tap saves u1 locally, toasts add_to_fav, writes fav 1 to the database and
        // shows 1 on the card.
        card.findViewById(R.id.button_fav).performClick();
        assertEquals(Arrays.asList("u1"), favourites.getAllFavourites());
        assertEquals(card.getContext().getString(R.string.add_to_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("u1").getFav());
        assertEquals("1", text(card, R.id.text_view_fav));

        card = rebind(list);
        // After a rebind the same button removes the key and takes the stored fav back to 0.
        card.findViewById(R.id.button_fav).performClick();
        assertEquals(Collections.emptyList(), favourites.getAllFavourites());
        assertEquals(card.getContext().getString(R.string.rmv_to_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored("u1").getFav());

        // With u1 put into the table outside the card, the tap only reports it as already added
        // and leaves the stored count at 0.
        favourites.insertFavourite("u1");
        card.findViewById(R.id.button_fav).performClick();
        assertEquals(card.getContext().getString(R.string.already_add_to_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored("u1").getFav());
    }

    @Test
    public void favouritesListTheStoredKeys() throws Exception {
        Activity category = category(ENGLISH);
        // The key is stored before the Favourites button is pressed, so Favourite reads it when it
        // starts.
        new DatabaseHelper(category).insertFavourite("u2");
        category.findViewById(R.id.button_fav).performClick();
        // Category finishes itself when it opens favourites.
        assertTrue(category.isFinishing());
        Activity favourite = next(category);
        assertTrue(favourite instanceof Favourite);
        assertEquals(Arrays.asList("2"), likes(favourite));
    }

    @Test
    public void likeAndUnlikeWriteTheCount() throws Exception {
        Activity list = list(ENGLISH, R.id.button_love);
        // share is changed in the database directly, to check that a like writes only the likes
        // field and keeps the other values.
        Upload sharedElsewhere = stored("u1");
        sharedElsewhere.setShare(5);
        FirebaseDatabase.getInstance().getReference().child("uploads").child("u1").setValue(sharedElsewhere);
        card(list).findViewById(R.id.button_like).performClick();
        // A like adds one to u1's likes, taking them from 1 to 2; a second tap after a rebind
        // takes them back to 1.
        assertEquals(2, stored("u1").getLikes());
        assertEquals(5, stored("u1").getShare());
        assertEquals("2", text(card(list), R.id.text_view_likes));
        rebind(list).findViewById(R.id.button_like).performClick();
        assertEquals(1, stored("u1").getLikes());
    }

    @Test
    public void shareSendsTheDownloadedImageAndCounts() throws Exception {
        Activity list = list(ENGLISH, R.id.button_love);
        View card = card(list);
        card.findViewById(R.id.button_share).performClick();
        // The share downloads the image first; idle runs the queued main-thread steps until the
        // share intent is started.
        idle();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is a newline, share_text, then the app link with no separator.
        assertEquals("\n" + list.getString(R.string.share_text) + StaticConst.appLink, share.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The image is saved under long_path in the external storage root and is not empty.
        assertEquals(new File(Environment.getExternalStorageDirectory(), list.getString(R.string.long_path)), image.getParentFile());
        assertTrue(image.length() > 0);
        assertEquals(1, stored("u1").getShare());

        // A second share from the same card undoes the count, taking it back to 0.
        card.findViewById(R.id.button_share).performClick();
        assertEquals(0, stored("u1").getShare());
    }

    @Test
    public void downloadSavesTheImageAndNotifies() throws Exception {
        Activity list = list(ENGLISH, R.id.button_love);
        card(list).findViewById(R.id.button_download).performClick();
        idle();
        NotificationManager manager = list.getSystemService(NotificationManager.class);
        // The download notification uses id 1 on channel_id and opens the saved file; downloading
        // also raises the share counter.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(list.getString(R.string.channel_id), notification.getChannelId());
        File image = new File(shadowOf(notification.contentIntent).getSavedIntent().getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), list.getString(R.string.long_path)), image.getParentFile());
        assertTrue(image.length() > 0);
        assertEquals(1, stored("u1").getShare());
    }

    @Test
    public void editDownloadsTheImageAndOpensIt() throws Exception {
        Activity list = list(ENGLISH, R.id.button_love);
        View card = card(list);
        // Tapping the photo downloads the image, stores it in StaticConst.downloadedFile, counts
        // one edit and opens EditImage on it.
        card.findViewById(R.id.image_view_photo).performClick();
        idle();
        Activity edit = next(list);
        assertTrue(edit instanceof EditImage);
        assertTrue(StaticConst.downloadedFile.length() > 0);
        assertNotNull(((ImageView) edit.findViewById(R.id.image_view_edit)).getDrawable());
        assertEquals(1, stored("u1").getEdit());

        // The stick button takes the same path, and the card then shows an edit count of 2.
        card.findViewById(R.id.button_stick).performClick();
        idle();
        assertTrue(next(list) instanceof EditImage);
        assertEquals("2", text(card, R.id.text_view_edit));
    }

    @Test
    public void imageMissingFromStorageIsReported() throws Exception {
        Activity list = list(MARATHI, R.id.button_love);
        View card = card(list);
        waitForImage(card);
        // A failed load still hides the spinner.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.progress_circular_load).getVisibility());
        // The toast text is exception_message followed by the storage error for the missing u5
        // path.
        String missing = list.getString(R.string.exception_message) + "Object does not exist at location uploads/u5.png";
        card.findViewById(R.id.image_view_photo).performClick();
        idle();
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        // No screen opens when the download fails.
        assertNull(shadowOf(list).getNextStartedActivity());
        int[] buttons = {R.id.button_share, R.id.button_download};
        for (int button : buttons) {
            // Reset before each button, so the assertion sees that button's own toast and not the
            // previous one.
            ShadowToast.reset();
            card.findViewById(button).performClick();
            idle();
            assertEquals(missing, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * One JSON child keyed u followed by n, with imageUrl uploads/un.png, description About n,
     * quote Quote n, likes n, and share, fav and edit all 0.
     */
    private static String upload(int n, String language, String category) {
        return "\"u" + n + "\": {\"key\": \"u" + n + "\", \"imageUrl\": \"uploads/u" + n + ".png\", \"language\": \"" + language
                + "\", \"category\": \"" + category + "\", \"description\": \"About " + n + "\", \"imageQuote\": \"Quote " + n
                + "\", \"likes\": " + n + ", \"share\": 0, \"fav\": 0, \"edit\": 0}";
    }

    /** Category, a status language and a category button, as the user taps them. */
    private static Activity list(int language, int button) throws Exception {
        // category(language) chooses the status language. The button press makes Category start
        // the list, and idle lets the list's Firebase read fill the adapter.
        Activity category = category(language);
        category.findViewById(button).performClick();
        Activity list = next(category);
        idle();
        return list;
    }

    private static List<View> cards(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view_status);
        // Rows exist only after layout. An exact area of 480 by 10000 pixels lets all of at most
        // five cards be laid out at once.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 10000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            cards.add(recycler.getChildAt(i));
        }
        return cards;
    }

    /** The list's rows bound again, as when they scroll back into view; returns the first. */
    private static View rebind(Activity list) {
        ((RecyclerView) list.findViewById(R.id.recycler_view_status)).getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged only marks the rows as stale; the layout inside card() binds them
        // again.
        return card(list);
    }

    private static View card(Activity list) {
        return cards(list).get(0);
    }

    private static List<String> likes(Activity list) {
        List<String> likes = new ArrayList<>();
        for (View card : cards(list)) {
            likes.add(text(card, R.id.text_view_likes));
        }
        return likes;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The upload as the database stand-in holds it now. */
    private static Upload stored(String key) {
        // A one-element array lets the anonymous listener hand back the value. idle() runs its
        // callback before the value is read, and if no callback ran the result is null.
        final Upload[] upload = new Upload[1];
        FirebaseDatabase.getInstance().getReference().child("uploads").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                upload[0] = snapshot.getValue(Upload.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return upload[0];
    }

    /** Glide decodes on its own threads: waits until the card's spinner hides. */
    private static void waitForImage(View card) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about five seconds, then returns even if the spinner is
        // still visible, leaving the caller's assertions to report it.
        for (int i = 0; i < 100 && card.findViewById(R.id.progress_circular_load).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, including database callbacks and posted view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
