package com.meldedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meldedex.activities.DashboardActivity;
import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Subject;
import com.meldedex.dataModels.UserModel;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Helpers the tests share: the stand-in server, a session user, waiting for async results, Home and its screens. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server and reads the app settings; returns the app's context. */
    public static Context startServer() {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AppSettingsManager.getInstance().init(context);
        return context;
    }

    /** Starts the stand-in server with no user in the session (the session outlives each test's database). */
    public static Context startServerSignedOut() {
        StubServer.start();
        UserSession.getInstance().setUser(null);
        return RuntimeEnvironment.getApplication();
    }

    /** Puts a new user (not stored) in the session and returns it. */
    public static UserModel signIn(int id, String username) {
        UserModel user = new UserModel();
        user.id = id;
        user.username = username;
        UserSession.getInstance().setUser(user);
        return user;
    }

    public static void saveSubject(int id, String title) {
        Subject subject = new Subject();
        subject._id = id;
        subject.title = title;
        subject.save();
    }

    /** Runs what is posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with short sleeps, until the async result is there (not null, not false); 15 s at most. */
    public static <T> T await(Supplier<T> result) {
        for (int i = 0; i < 750; i++) {
            idle();
            T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            sleep(20);
        }
        throw new AssertionError("no result in time");
    }

    /** Runs the main looper until no request's progress dialog is up and the condition holds. */
    public static void awaitQuiet(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (!(latest instanceof ProgressDialog && latest.isShowing()) && done.getAsBoolean()) return;
            sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The intent of the next screen the activity starts, once it has started one. */
    public static Intent nextIntent(Activity from) {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Opens the next screen the activity starts, which must be the given one. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = nextIntent(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until the question sync that Home starts is done. */
    public static <T extends Activity> T awaitSync(T home) {
        await(() -> home.getSharedPreferences(AppConstants.PREF_TITLE_SYNCHRONIZATION, 0).contains(AppConstants.LAST_SYNCHRONIZATION_DATE_TIME_PREF));
        return home;
    }

    /** Home, once its question sync is done. */
    public static DashboardActivity home() {
        return awaitSync(Robolectric.buildActivity(DashboardActivity.class).setup().get());
    }

    /** Presses the Home button and opens the screen it starts. */
    public static <T extends Activity> T fromHome(int button, Class<T> screen) {
        DashboardActivity home = home();
        home.findViewById(button).performClick();
        return next(home, screen);
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The view of the fragment the screen shows. */
    public static View shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog. */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The list laid out in full, so that every row, header and footer is a child. */
    public static ListView laidOut(ListView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /** Picks the item of the latest popup menu. */
    public static void pickPopupItem(String item) {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) items.performItemClick(null, i, i);
        }
    }
}
