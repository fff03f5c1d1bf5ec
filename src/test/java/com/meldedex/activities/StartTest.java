/*
 * Drives the splash screen, the Firebase messaging service and the push-token service under
 * Robolectric against StubServer. It then checks what each one leaves in the local DBFlow tables,
 * the shared preferences and the server's store. Each test gets its context from
 * startServerSignedOut. launch builds the splash with optional extras, waits for both the next
 * screen and the archive import, and returns the intent the splash started. pushTap hands one
 * message to the messaging service and returns the intent saved in the posted notification, so tap
 * targets are checked without starting any activity.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.idle;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServerSignedOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.meldedex.MyFirebaseMessagingService;
import com.meldedex.activities.pm.InboxActivity;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.AppDataItem;
import com.meldedex.dataModels.Chapter;
import com.meldedex.dataModels.Novel;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionRef;
import com.meldedex.services.FcmTokenService;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

// Jobs J1, J6, J7: the launch screen (through its 5 s wait), push messages and the push token, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set before each test; the helpers read shared preferences and the notification service
     * through it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = startServerSignedOut();
    }

    private String archiveStatus() {
        // Reads the empty string until the import writes a status, so launch keeps polling until
        // the value is "completed".
        return context.getSharedPreferences("app_settings_pref", Context.MODE_PRIVATE).getString("old_question_sync_status", "");
    }

    /** Launches the splash screen with these extras, waits out its 5 s and its archive import; returns the screen it opened. */
    private Intent launch(String... extras) {
        Intent start = new Intent(context, SplashScreenActivity.class);
        // Extras are read as name, value pairs: launch("dest", "inbox") puts one string extra,
        // dest = inbox.
        for (int i = 0; i < extras.length; i += 2) start.putExtra(extras[i], extras[i + 1]);
        // setup() takes the splash through create, start and resume, which sets its timed wait
        // going.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, start).setup().get();
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.appVersionName)).getText().toString());
        // A one-element array lets the polling lambda keep the started intent between polls, since
        // a lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands an intent out only once, so the first non-null one is kept
        // and reused. The condition turns true only when that intent is held and the archive
        // status reads completed, whichever happens first.
        assertTrue(await(() -> (next[0] = next[0] != null ? next[0] : shadowOf(splash).getNextStartedActivity()) != null
                && archiveStatus().equals("completed")));
        assertTrue(await(splash::isFinishing)); // the wait thread finishes the splash just after starting the next screen
        return next[0];
    }

    @Test
    public void freshLaunchStoresAppDataNovelAndArchiveThenOpensWelcome() throws Exception {
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // Counts are compared with the server store's lists, so the test follows whatever the seed
        // holds. The novel, its two chapters and its one question reference are fixed numbers.
        assertEquals(StubServer.store().list("app_data").size(), SQLite.selectCountOf().from(AppDataItem.class).count());
        Novel novel = SQLite.select().from(Novel.class).querySingle();
        assertEquals("The Life Changer", novel.title);
        assertEquals(2, SQLite.selectCountOf().from(Chapter.class).count());
        assertEquals(StubServer.store().list("questions").size(), SQLite.selectCountOf().from(Question.class).count());
        assertEquals(1, SQLite.selectCountOf().from(QuestionRef.class).count());
        // Even with nobody signed in, the launch leaves a non-empty push token in preferences.
        assertFalse(context.getSharedPreferences("fcm_token_pref", Context.MODE_PRIVATE).getString("fcm_token", "").isEmpty());

        // Emptying the table makes a second import visible: any re-import would leave the count
        // above zero.
        Delete.table(Question.class);
        launch(); // a later launch imports the archive no more
        assertEquals(0, SQLite.selectCountOf().from(Question.class).count());
    }

    @Test
    public void launchWithASignedInUserOpensHomeAndSyncsThePushTokenOnce() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-1");
        SharedPreferences fcm = context.getSharedPreferences("fcm_token_pref", Context.MODE_PRIVATE);
        assertEquals("push-token-1", fcm.getString("fcm_token", ""));
        // The default of true means this assertion passes only if the service really wrote false
        // for the sync flag.
        assertFalse(fcm.getBoolean("fcm_is_token_sync", true));

        // With a saved user, the splash routes to Dashboard and syncs the token for user 1.
        signIn(1, "ada").save();
        assertEquals(DashboardActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(fcm.getBoolean("fcm_is_token_sync", false));
        assertEquals(1, fcm.getInt("fcm_token_owner_id", 0));
        assertEquals("push-token-1", StubServer.store().find("push_tokens", "user_id", "1").get("token").getAsString());

        // Removing the server's row means any second send would recreate it, so its absence later
        // proves no request went out.
        StubServer.store().list("push_tokens").remove(StubServer.store().find("push_tokens", "user_id", "1"));
        new FcmTokenService(context).syncFcmToken(); // already synced for this user: nothing is sent
        // No condition exists for nothing happening, so the looper is idled twenty times with 50
        // ms sleeps, about one second, to let any stray request land.
        for (int i = 0; i < 20; i++) { idle(); Thread.sleep(50); }
        assertNull(StubServer.store().find("push_tokens", "user_id", "1"));
    }

    @Test
    public void launchExtrasOpenTheInboxOrTheWebPage() throws Exception {
        signIn(1, "ada").save();
        assertEquals(InboxActivity.class.getName(), launch("dest", "inbox").getComponent().getClassName());

        Intent web = launch("url", "https://portal.example/blog/post/1");
        assertEquals(ViewWebContentActivity.class.getName(), web.getComponent().getClassName());
        ViewWebContentActivity page = Robolectric.buildActivity(ViewWebContentActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The web screen loads the given url with view_source=mobile appended as a query
        // parameter.
        assertEquals("https://portal.example/blog/post/1?view_source=mobile", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void appDataRefusedStillMovesOnToTheNextScreen() throws Exception {
        // route returns the endpoint it replaces; the finally puts it back so the refusal does not
        // outlive this test.
        StubServer.Endpoint appData = StubServer.route("app/app_data", r -> { throw new StubServer.Refused("Maintenance."); });
        try {
            assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
            // A refused app-data request stores no rows, yet the launch still reaches Welcome.
            assertEquals(0, SQLite.selectCountOf().from(AppDataItem.class).count());
        } finally {
            StubServer.route("app/app_data", appData);
        }
    }

    private Intent pushTap(Map<String, String> data) {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("server", data, "New message", "You have a new message"));
        // Reads the notification posted with id 0, the id each push in these tests is checked
        // under.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("You have a new message", shadowOf(notification).getContentText().toString());
        // getSavedIntent exposes the intent wrapped in the notification's PendingIntent, which is
        // where a tap would go.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageTapOpensTheInboxTheWebPageOrWelcome() {
        Intent inbox = pushTap(Collections.singletonMap("dest", "inbox"));
        assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals("inbox", inbox.getStringExtra("dest"));

        Map<String, String> url = new HashMap<>();
        url.put("url", "https://portal.example/blog/post/2");
        Intent web = pushTap(url);
        assertEquals(ViewWebContentActivity.class.getName(), web.getComponent().getClassName());
        // A pushed url travels to the web screen as the web_url extra, not as url.
        assertEquals("https://portal.example/blog/post/2", web.getStringExtra("web_url"));

        // A push with neither dest nor url opens Welcome.
        assertEquals(WelcomeActivity.class.getName(), pushTap(new HashMap<>()).getComponent().getClassName());
    }

    @Test
    public void aDataOnlyPushStillNotifiesAndEachPushOpensItsOwnPage() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("server", Collections.singletonMap("url", "https://portal.example/blog/post/1"), null, null));
        assertEquals("https://portal.example/blog/post/1", shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().getStringExtra("web_url"));

        Map<String, String> second = Collections.singletonMap("url", "https://portal.example/blog/post/2");
        // The second push must carry its own url, not the first one's, in its tap intent.
        assertEquals("https://portal.example/blog/post/2", pushTap(second).getStringExtra("web_url"));
    }
}
