/*
 * START DRIVER, not part of the app and not a test: stands in for a person starting the app on a device.
 * Starts the stand-in server, launches the manifest's launcher activity (SplashScreenActivity) under
 * Robolectric, lets its 5 s wait pass, follows it to the screen it opens and prints that screen's visible
 * texts. Run: mvn -q test -Dtest=StartApp [-Dstart.user=ada -Dstart.password=ada-pass]
 * [-Dstart.dest=inbox | -Dstart.url=https://portal.example/blog/post/1]
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.meldedex.activities.LoginActivity;
import com.meldedex.cbt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) { // sign in first, on the app's sign-in form
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.usernameEditText)).setText(user);
            ((EditText) login.findViewById(R.id.passwordEditText)).setText(System.getProperty("start.password", ""));
            login.findViewById(R.id.signInButton).performClick();
            System.out.println("=== sign in as " + user + ": " + (next(login) != null ? "signed in" : "not signed in"));
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (String extra : new String[] {"dest", "url"}) {
            String value = System.getProperty("start." + extra, "");
            if (!value.isEmpty()) main.putExtra(extra, value);
        }
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        show(screen);

        Intent next = next(screen); // the launch screen waits 5 s before it opens the next one
        if (next == null) {
            System.out.println("=== no next screen opened");
            return;
        }
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
    }

    /** Runs the main looper (async replies are posted to it) until the activity starts another one, 20 s at most. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) { // let its own requests answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        dump(activity.getWindow().getDecorView(), "  ");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof WebView) {
            System.out.println(indent + "WebView: " + shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
