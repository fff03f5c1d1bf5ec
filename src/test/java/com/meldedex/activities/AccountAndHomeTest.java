/*
 * Each test starts with the server running and no user in the session, then drives real activities
 * through Robolectric. next follows each screen change: it asserts which activity was started and
 * builds it. Home tests wait with awaitSync for the question sync before checking anything. The
 * assertions read the UserSession singleton together with the stored user and app-data rows.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.awaitSync;
import static com.meldedex.TestSupport.home;
import static com.meldedex.TestSupport.idle;
import static com.meldedex.TestSupport.next;
import static com.meldedex.TestSupport.nextIntent;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServerSignedOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.AppDataItem;
import com.meldedex.dataModels.UserModel;
import com.meldedex.services.AppDataStore;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Jobs J2-J5, J8, J9: welcome, sign up, sign in, sign out and Home, through the real screens against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class AccountAndHomeTest {
    /**
     * Kept for the package manager and AppDataStore calls that need the application context.
     */
    private Context context;

    @Before
    public void setUp() {
        context = startServerSignedOut();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reaches Register the way a user does, from Welcome's sign-up button. It fills every field
     * with valid values, including matching passwords, so each test changes only the field it is
     * about.
     */
    private RegisterActivity openRegister() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.signUpButton).performClick();
        RegisterActivity register = next(welcome, RegisterActivity.class);
        type(register, R.id.firstNameEditText, "Ngozi");
        type(register, R.id.lastNameEditText, "Eze");
        type(register, R.id.displayNameEditText, "ngozi");
        type(register, R.id.emailEditText, "ngozi@example.com");
        type(register, R.id.phoneEditText, "08035550000");
        type(register, R.id.usernameEditText, "ngozi");
        type(register, R.id.passwordEditText, "ngozi-pass");
        type(register, R.id.confirmPasswordEditText, "ngozi-pass");
        return register;
    }

    @Test
    public void signUpRegistersTheUserAndOpensHomeWhoseSyncBringsTheExamSubjects() throws Exception {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.registerButton).performClick();
        // next waits for Dashboard to be started and builds it; awaitSync then holds the test
        // until the sync has written its last-sync date.
        awaitSync(next(register, DashboardActivity.class));
        assertEquals("ngozi", UserSession.getInstance().getUser().username);
        UserModel stored = SQLite.select().from(UserModel.class).querySingle();
        // The stored row must carry the same id the session reports, so registering both persists
        // the user and signs them in.
        assertEquals(UserSession.getInstance().getUserId(), stored.id);

        // Reuses ExamsTest's JAMB set-up to check that the synced subjects can be picked and lead
        // to the exam details screen.
        SelectSubjectActivity select = ExamsTest.jambSetUp(R.id.practiceModeButton, 1, 2, 3); // English first, 4 checked
        assertEquals(ExamDetailsActivity.class.getName(), nextIntent(select).getComponent().getClassName());
    }

    @Test
    public void signUpWithAnEmptyFieldShowsItsErrorAndSendsNothing() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.lastNameEditText, "");
        register.findViewById(R.id.registerButton).performClick();
        // Runs what the click posted to the main looper, giving a request the chance to show its
        // dialog or start a screen before the checks.
        idle();
        assertNotNull(((EditText) register.findViewById(R.id.lastNameEditText)).getError());
        assertNull(((EditText) register.findViewById(R.id.firstNameEditText)).getError());
        assertNull(ShadowDialog.getLatestDialog()); // the register task's progress dialog never opened
        // Checked once, not with await, because nothing is expected to start.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void signInRefusesAWrongPasswordThenOpensHomeWithTheUser() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.signInButton).performClick();
        LoginActivity login = next(welcome, LoginActivity.class);
        type(login, R.id.usernameEditText, "ada");
        type(login, R.id.passwordEditText, "wrong");
        login.findViewById(R.id.signInButton).performClick();
        // await polls the latest toast until the refusal arrives; the session must still be empty
        // afterwards.
        assertEquals("Invalid login credentials.", await(ShadowToast::getTextOfLatestToast));
        assertFalse(UserSession.getInstance().hasUser());

        // The same login screen is used again, so the second attempt also shows that a refused
        // sign-in leaves the form usable.
        type(login, R.id.passwordEditText, "ada-pass");
        login.findViewById(R.id.signInButton).performClick();
        awaitSync(next(login, DashboardActivity.class));
        assertEquals("ada", UserSession.getInstance().getUser().username);
        assertEquals(1, UserSession.getInstance().getUserId());
    }

    private DashboardActivity signedInHome() {
        // signIn only sets the session; saving the user also stores a row, which the sign-out test
        // expects to be deleted.
        UserModel user = signIn(2, "bayo");
        user.first_name = "Bayo";
        user.save();
        return home();
    }

    @Test
    public void logOutFromHomeOpensWelcomeWithNoUser() throws Exception {
        DashboardActivity home = signedInHome();
        home.findViewById(R.id.logoutButton).performClick();
        next(home, WelcomeActivity.class);
        assertFalse(UserSession.getInstance().hasUser());
        assertEquals(0, SQLite.selectCountOf().from(UserModel.class).count());
    }

    @Test
    public void homeShowsTheUpdateDialogWhenTheServersVersionIsNewer() throws Exception {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = "0.9.0"; // the server answers 1.0.0
        // init runs again after the version name is changed, so the settings hold 0.9.0, older
        // than the server's version, when Home checks for updates.
        AppSettingsManager.getInstance().init(context); // the app's start read 1.0.0
        signedInHome();
        // await waits until any dialog exists; the message, with the version number in it, must
        // then match word for word.
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("A new update for this app is now available. \nDo you want to download version 1.0.0 of this app now?",
                message.getText().toString());
    }

    @Test
    public void welcomeSliderShowsTheSlidesOfAppDataItem8() {
        new AppDataItem(8, "[{\"title\":\"Timed exams\",\"description\":\"Beat the clock.\"},"
                + "{\"title\":\"Rankings\",\"description\":\"Compare scores.\"}]", "multi_column").save();
        // The store is reloaded after saving and before Welcome is built, so the new slides are in
        // it when the screen is created.
        AppDataStore.getInstance().load(context);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewFlipper flipper = welcome.findViewById(R.id.view_flipper);
        assertEquals(2, flipper.getChildCount());
        assertEquals("Timed exams", ((TextView) flipper.getCurrentView().findViewById(R.id.sliderTitle)).getText().toString());
        // One press on swipe_right moves the flipper from the first slide to the second.
        welcome.findViewById(R.id.swipe_right).performClick();
        assertEquals("Rankings", ((TextView) flipper.getCurrentView().findViewById(R.id.sliderTitle)).getText().toString());
        assertEquals("Compare scores.", ((TextView) flipper.getCurrentView().findViewById(R.id.sliderDescription)).getText().toString());
    }
}
