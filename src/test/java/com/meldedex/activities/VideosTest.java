/*
 * Opens the video lessons, topic-video subscription and topic-video screens from Home under
 * Robolectric, against data in StubServer's store. It checks paging, subject filtering, sorting,
 * checkout and the detail views. The list helpers read each screen's ListView, whose adapter is a
 * HeaderViewListAdapter wrapping a ModelListAdapter: position 0 is a header with the filter and
 * sort controls, and the last position is a footer with the Load More button. Detail views are
 * read from whatever fragment fills fragment_container after a row tap. Tests add videos to the
 * store before opening a screen, so its first request already sees them.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.awaitQuiet;
import static com.meldedex.TestSupport.fromHome;
import static com.meldedex.TestSupport.idle;
import static com.meldedex.TestSupport.nextIntent;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.cbt.R;
import com.meldedex.models.TopicVideo;
import com.meldedex.models.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Objects;

import stubserver.StubServer;

// Jobs J29-J31: video lessons, topic-video subscriptions and topic videos, from Home against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void setUp() {
        startServer();
        // User 1 is signed in with no username, and the returned object gets a first name.
        signIn(1, null).first_name = "Ada";
    }

    /** The list's rows once loaded (null while it loads). */
    private static ModelListAdapter rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.itemsListView)).getAdapter();
        // The cast assumes the list has header or footer views. Positions in the returned adapter
        // are data positions with the header left out.
        return adapter == null ? null : (ModelListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static View header(Activity activity) {
        ListView list = activity.findViewById(R.id.itemsListView);
        // Outer position 0 is the header, built afresh with no view to reuse.
        return list.getAdapter().getView(0, null, list);
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.itemsListView);
        // Builds a fresh view for a data position and clicks its mainContainer, then idles so the
        // work of the click runs before the caller checks.
        rows(activity).getView(position, null, list).findViewById(R.id.mainContainer).performClick();
        idle();
    }

    private static View shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private static void select(Spinner spinner, String title) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every match is selected in turn, so with duplicate titles the last one wins; no
            // match leaves the selection unchanged.
            if (spinner.getItemAtPosition(i).toString().equals(title)) spinner.setSelection(i);
        }
    }

    /** Adds 20 Biology videos to the server's: ids after firstId, titles after the prefix, dates after firstDate. */
    private static void biologySeries(int firstId, String title, long firstDate) {
        JsonArray videos = StubServer.store().list("videos");
        for (int i = 1; i <= 20; i++) {
            // Each copy starts from the store's first video, so every field not overwritten
            // matches the seed.
            JsonObject v = videos.get(0).getAsJsonObject().deepCopy();
            v.addProperty("id", firstId + i);
            v.addProperty("subject_id", 5);
            v.addProperty("title", title + i);
            // With firstId 100, title "Cell biology " and firstDate 1583000000, the copies get ids
            // 101 to 120, titles "Cell biology 1" to "Cell biology 20" and dates 1583000001 to
            // 1583000020. The last copy is the newest.
            v.addProperty("date_added", firstDate + i);
            videos.add(v);
        }
    }

    /** Picks the subject in the list's filter dialog and searches. */
    private static void filterBySubject(Activity screen, String subject) {
        header(screen).findViewById(R.id.filterButton).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner subjects = filter.findViewById(R.id.subjectSpinner);
        // The subject list fills asynchronously, so the code waits for its adapter and an enabled
        // Search button before choosing.
        await(() -> subjects.getAdapter() != null && filter.findViewById(R.id.searchButton).isEnabled());
        select(subjects, subject);
        filter.findViewById(R.id.searchButton).performClick();
    }

    @Test
    public void videoListLoadsMoreFiltersBySubjectAndOpensTheDetail() throws Exception {
        biologySeries(100, "Cell biology ", 1583000000); // the list then holds more than one page
        VideoActivity screen = fromHome(R.id.videosButton, VideoActivity.class);
        assertEquals(20, await(() -> rows(screen)).getCount()); // one page, newest first
        // A seed video dated later than all twenty copies heads the newest-first list.
        assertEquals("Quadratic equations", ((Video) rows(screen).getItem(0)).title);

        ListView list = screen.findViewById(R.id.itemsListView);
        // The last outer position is the footer holding the Load More button.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.nextButton).performClick();
        // After one full page of 20, a list of 23 means the server holds 23 videos. The last row,
        // index 22, is the oldest copy, dated 1583000001.
        await(() -> rows(screen).getCount() == 23);
        assertEquals("Cell biology 1", ((Video) rows(screen).getItem(22)).title);
        assertEquals(0, list.getFooterViewsCount()); // a short page is the last: Load More goes

        filterBySubject(screen, "Physics");
        await(() -> rows(screen) != null);
        // Filtering replaces the rows with a fresh adapter, hence the wait for non-null rows and
        // then a count of one.
        assertEquals(1, rows(screen).getCount());
        assertEquals("Newton's laws of motion", ((Video) rows(screen).getItem(0)).title);

        tapRow(screen, 0);
        assertEquals("Newton's laws of motion", text(shown(screen), R.id.titleTextView));
        assertEquals("Force, mass and acceleration.", text(shown(screen), R.id.descriptionTextView));
    }

    @Test
    public void checkoutOfASubscriptionIsAnsweredUnpaid() throws Exception {
        VideoTopicSubscriptionActivity screen = fromHome(R.id.topicVideosButton, VideoTopicSubscriptionActivity.class);
        // The two subscription options are listed; row 1 is the Physics option.
        assertEquals(2, await(() -> rows(screen)).getCount());
        tapRow(screen, 1);
        assertEquals("Physics topic videos", text(shown(screen), R.id.titleTextView));

        shown(screen).findViewById(R.id.subscribeButton).performClick();
        idle();
        // The first click on subscribe turns the button into the checkout's Pay now.
        assertEquals("Pay now", text(shown(screen), R.id.subscribeButton));
        shown(screen).findViewById(R.id.subscribeButton).performClick();
        String answer = await(() -> ShadowDialog.getShownDialogs().stream() // Home's update prompt may show too
                .map(d -> (TextView) d.findViewById(android.R.id.message)).filter(Objects::nonNull)
                .map(t -> t.getText().toString()).filter(m -> m.startsWith("Payment")).findFirst().orElse(null));
        assertEquals("Payment was not completed: your subscription to Physics topic videos is unpaid.", answer);
        assertEquals("Pay now", text(shown(screen), R.id.subscribeButton)); // still at checkout
        JsonObject order = StubServer.store().find("subscription_orders", "subscription_option_id", "2");
        // The unpaid checkout still leaves an order on the server, marked unpaid, and no
        // subscription row for option 2.
        assertEquals("unpaid", order.get("status").getAsString());
        for (JsonElement s : StubServer.store().list("video_subscriptions")) {
            assertFalse(s.getAsJsonObject().get("subscription_option_id").getAsInt() == 2);
        }
    }

    @Test
    public void aSubscribedOptionOpensItsSubjectsTopicVideosSortedAsChosen() throws Exception {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("user_id", 1);
        subscription.addProperty("subscription_option_id", 1);
        // A stored subscription for option 1 makes tapping that option open its topic videos
        // rather than checkout.
        StubServer.store().list("video_subscriptions").add(subscription);

        VideoTopicSubscriptionActivity options = fromHome(R.id.topicVideosButton, VideoTopicSubscriptionActivity.class);
        await(() -> rows(options));
        tapRow(options, 0);
        Intent next = nextIntent(options);
        assertEquals(TopicVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("param_1", 0));

        // The started screen is not launched by Robolectric, so it is built here from the intent
        // the options screen sent.
        TopicVideoActivity screen = Robolectric.buildActivity(TopicVideoActivity.class, next).setup().get();
        assertEquals(3, await(() -> rows(screen)).getCount()); // Mathematics only, newest first
        assertEquals("Calculus: differentiation", ((TopicVideo) rows(screen).getItem(0)).title);

        Spinner sort = header(screen).findViewById(R.id.sortSpinner);
        await(() -> sort.getAdapter() != null);
        select(sort, "By title");
        // Choosing a sort replaces the rows, so the code waits until a fresh list is present and
        // already starts with the expected title.
        await(() -> rows(screen) != null && ((TopicVideo) rows(screen).getItem(0)).title.startsWith("Algebra"));
        assertEquals("Bearings and distances", ((TopicVideo) rows(screen).getItem(1)).title);

        tapRow(screen, 0);
        // The topic-video detail fills asynchronously, so its title is awaited rather than read
        // once.
        await(() -> text(shown(screen), R.id.titleTextView).equals("Algebra: simultaneous equations"));
    }

    @Test
    public void backFromAVideoLoadMoreKeepsTheChosenSubject() throws Exception {
        biologySeries(200, "Plant biology ", 1584000000); // newer than the other videos
        VideoActivity screen = fromHome(R.id.videosButton, VideoActivity.class);
        await(() -> rows(screen));
        filterBySubject(screen, "Biology");
        // The Biology filter's first page is full at 20 rows, so a Load More footer follows it.
        await(() -> rows(screen) != null && rows(screen).getCount() == 20);

        tapRow(screen, 0);
        // Going back from the detail must return to the filtered list, not a reset one.
        screen.onBackPressed();
        idle();
        ListView list = screen.findViewById(R.id.itemsListView);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.nextButton).performClick();
        // The condition is true at once, so this only waits until awaitQuiet finds things quiet,
        // letting the next page load.
        awaitQuiet(() -> true);
        for (int i = 0; i < rows(screen).getCount(); i++) {
            // Every row, the first page and the loaded page alike, must still belong to the chosen
            // subject.
            assertTrue(((Video) rows(screen).getItem(i)).title.contains("biology"));
        }
    }
}
