/*
 * Drives the inbox, thread-and-reply, sent-items and compose screens under Robolectric against
 * StubServer. It switches the signed-in user so that a message sent by one user can be checked
 * from the other's inbox. Sending and replying put up a ProgressDialog, so helpers wait with
 * awaitQuiet and then read the ListView inside the shown fragment. Rows are found by subject
 * through getItemAtPosition, then by child index once the list is laid out, because a ListView
 * only creates views for the positions it lays out. Row actions go through each row's popup menu,
 * and outcomes are read from the latest dialog's message.
 */
package com.meldedex.activities.pm;

import static com.meldedex.TestSupport.awaitQuiet;
import static com.meldedex.TestSupport.dialogMessage;
import static com.meldedex.TestSupport.pickPopupItem;
import static com.meldedex.TestSupport.shown;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.meldedex.TestSupport;
import com.meldedex.activities.DashboardActivity;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.cbt.R;
import com.meldedex.fragments.pm.SentMessageDetailFragment;
import com.meldedex.models.pm.MessageBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// Jobs J35-J38: inbox, thread and reply, row menu, sent items, compose, unread count, through the real
// screens against the stand-in server (seed users ada = 1 and bayo = 2).
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {

    @Before
    public void setUp() {
        // Each test starts the server afresh before signing anyone in.
        startServer();
    }

    /** Runs the main looper until the open request's progress dialog has closed. */
    private static void settle() {
        awaitQuiet(() -> true);
    }

    private static ListView list(AppCompatActivity activity) {
        // The list lives in the fragment the activity shows, so it is looked up afresh after each
        // screen change.
        return shown(activity).findViewById(R.id.itemsListView);
    }

    /** The list laid out in full, so that every row, header and footer is a child. */
    private static ListView laidOut(ListView list) {
        return TestSupport.laidOut(list, 6000);
    }

    private static int position(ListView list, String subject) {
        // Header and footer positions hold items that are not MessageBase and are skipped. The
        // first match wins, and -1 means no such subject. Waits test for a value above 0 because
        // position 0 is the header.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MessageBase && subject.equals(((MessageBase) item).subject)) return i;
        }
        return -1;
    }

    private static View row(ListView list, String subject) {
        laidOut(list);
        // Laid-out children are indexed from the first visible position, so the adapter position
        // is shifted by it.
        return list.getChildAt(position(list, subject) - list.getFirstVisiblePosition());
    }

    private static String status(ListView list, String subject) {
        return ((TextView) row(list, subject).findViewById(R.id.statusTextView)).getText().toString();
    }

    private static ComposeActivity openCompose() {
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class).setup().get();
        Spinner recipients = compose.findViewById(R.id.recipientSpinner);
        // The recipient list comes from the contact-list request, so compose is usable only once
        // the spinner has an adapter.
        awaitQuiet(() -> recipients.getAdapter() != null);
        return compose;
    }

    /** Sends a message through the compose screen, as the signed-in user. */
    private static void compose(String to, String subject, String body) {
        ComposeActivity compose = openCompose();
        Spinner recipients = compose.findViewById(R.id.recipientSpinner);
        // indexOfValue maps a username such as "bayo" to its spinner position.
        recipients.setSelection(((SpinnerDropdownAdapter) recipients.getAdapter()).indexOfValue(to));
        ((EditText) compose.findViewById(R.id.subjectEditText)).setText(subject);
        ((EditText) compose.findViewById(R.id.messageEditText)).setText(body);
        compose.findViewById(R.id.sendButton).performClick();
        // The send's ProgressDialog has to close before the result dialog becomes the latest one.
        awaitQuiet(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Your message was successfully sent.", dialogMessage());
    }

    private static InboxActivity inbox(String subject) {
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // A fresh inbox is built each time, so it shows the current user's messages from the
        // server.
        awaitQuiet(() -> position(list(inbox), subject) > 0);
        return inbox;
    }

    private static void menu(ListView list, String subject, String item) {
        row(list, subject).findViewById(R.id.menuImageView).performClick();
        // The item is chosen by its title in the row's popup menu.
        pickPopupItem(item);
    }

    @Test
    public void aComposedMessageIsUnreadInTheRecipientsInboxAndAReplyReachesTheSender() throws Exception {
        signIn(1, "ada");
        DashboardActivity home = TestSupport.home();
        home.findViewById(R.id.inboxButton).performClick();
        assertEquals(InboxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The body carries a <b> tag, which the thread later shows as plain text.
        compose("bayo", "Lesson notes", "Can you share the <b>physics</b> notes?");

        signIn(2, "bayo");
        InboxActivity inbox = inbox("Lesson notes");
        ListView list = list(inbox);
        assertEquals("Unread", status(list, "Lesson notes"));
        assertEquals("Ada Obi", ((TextView) row(list, "Lesson notes").findViewById(R.id.nameTextView)).getText().toString());
        // Tapping a row opens the thread in the same list, so the list is looked up again
        // afterwards.
        row(list, "Lesson notes").findViewById(R.id.mainContainer).performClick();

        awaitQuiet(() -> list(inbox).getCount() > 2); // header, thread, reply box
        ListView thread = laidOut(list(inbox));
        assertEquals("Can you share the physics notes?", ((TextView) row(thread, "Lesson notes").findViewById(R.id.messageTextView)).getText().toString());
        ((EditText) thread.findViewById(R.id.messageEditText)).setText("Here they are.");
        thread.findViewById(R.id.replyButton).performClick();
        awaitQuiet(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Your message was successfully posted.", dialogMessage());
        // Rows minus header and footers leave the thread's messages: the original and the reply,
        // so 2.
        assertEquals(2, thread.getAdapter().getCount() - thread.getHeaderViewsCount() - thread.getFooterViewsCount());

        signIn(1, "ada");
        ListView adasInbox = list(inbox("Lesson notes"));
        // The reply makes the thread unread again for its first sender, with the reply as the
        // row's message text.
        assertEquals("Unread", status(adasInbox, "Lesson notes"));
        assertEquals("Here they are.", ((TextView) row(adasInbox, "Lesson notes").findViewById(R.id.messageTextView)).getText().toString());
    }

    @Test
    public void theRowMenuMarksReadAndUnreadAndDeletes() throws Exception {
        signIn(1, "ada");
        compose("bayo", "Menu check", "Mark me.");
        signIn(2, "bayo");
        InboxActivity inbox = inbox("Menu check");
        awaitQuiet(() -> inbox.getSupportActionBar().getSubtitle() != null);
        // The count is parsed from the subtitle: "Unread messages: 3" gives 3, and after one
        // message is marked read the expected subtitle is "Unread messages: 2".
        int unread = Integer.parseInt(inbox.getSupportActionBar().getSubtitle().toString().replace("Unread messages: ", ""));

        menu(list(inbox), "Menu check", "Mark as Read");
        // A menu action reloads the list, so the code waits for the row to come back before
        // reading it.
        awaitQuiet(() -> position(list(inbox), "Menu check") > 0);
        assertEquals("Read", status(list(inbox), "Menu check"));
        awaitQuiet(() -> ("Unread messages: " + (unread - 1)).equals(String.valueOf(inbox.getSupportActionBar().getSubtitle())));

        Spinner filter = laidOut(list(inbox)).findViewById(R.id.statusSpinner);
        filter.setSelection(2); // Unread
        settle();
        laidOut(list(inbox));
        settle();
        // A message just marked read must be absent under the Unread filter.
        assertEquals(-1, position(list(inbox), "Menu check"));
        // Position 0 brings back the unfiltered list, where the row must reappear.
        filter.setSelection(0);
        laidOut(list(inbox));
        awaitQuiet(() -> position(list(inbox), "Menu check") > 0);

        menu(list(inbox), "Menu check", "Mark as Unread");
        awaitQuiet(() -> position(list(inbox), "Menu check") > 0);
        assertEquals("Unread", status(list(inbox), "Menu check"));

        menu(list(inbox), "Menu check", "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitQuiet(() -> position(list(inbox), "Menu check") == -1);
        assertEquals("Message was successfully deleted.", dialogMessage());
        InboxActivity again = Robolectric.buildActivity(InboxActivity.class).setup().get();
        settle();
        // A newly built inbox also lacks the message, so the deletion reached the server and was
        // not only removed from the list.
        assertEquals(-1, position(list(again), "Menu check"));
    }

    @Test
    public void theSentItemsListTheMessageAndOpenItsThread() throws Exception {
        signIn(2, "bayo");
        compose("ada", "Sent check", "Did you get this?");
        SentMessageActivity sent = Robolectric.buildActivity(SentMessageActivity.class).setup().get();
        awaitQuiet(() -> position(list(sent), "Sent check") > 0);
        // The sent list names the recipient on each row, not the sender.
        assertEquals("Ada Obi", ((TextView) row(list(sent), "Sent check").findViewById(R.id.nameTextView)).getText().toString());
        row(list(sent), "Sent check").findViewById(R.id.mainContainer).performClick();
        awaitQuiet(() -> position(list(sent), "Sent check") > 0);
        // Tapping a sent row swaps in the sent-message detail inside the same activity.
        assertTrue(sent.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SentMessageDetailFragment);
        assertEquals("Did you get this?", ((TextView) row(list(sent), "Sent check").findViewById(R.id.messageTextView)).getText().toString());
    }

    @Test
    public void composeWithNoRecipientShowsTheCodesMessageAndSendsNothing() throws Exception {
        signIn(1, "ada");
        ComposeActivity compose = openCompose();
        ((EditText) compose.findViewById(R.id.subjectEditText)).setText("Nobody");
        ((EditText) compose.findViewById(R.id.messageEditText)).setText("Lost message.");
        compose.findViewById(R.id.sendButton).performClick();
        // Without a chosen recipient, sending shows the validation message and makes no request;
        // the sent list then lacks the subject.
        assertEquals("No recipient selected", dialogMessage());
        SentMessageActivity sent = Robolectric.buildActivity(SentMessageActivity.class).setup().get();
        settle();
        assertEquals(-1, position(list(sent), "Nobody"));
    }

    @Test
    public void theUnreadCountMatchesTheInboxAndDropsWhenAMessageIsViewed() throws Exception {
        signIn(2, "bayo");
        compose("ada", "Count check", "Count me.");
        signIn(1, "ada");
        InboxActivity inbox = inbox("Count check");
        awaitQuiet(() -> inbox.getSupportActionBar().getSubtitle() != null);
        ListView list = laidOut(list(inbox));
        int unread = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MessageBase && "Unread".equals(((MessageBase) item).status)) unread++;
        }
        assertTrue(unread >= 1);
        // The subtitle has to equal the number of rows marked Unread, which holds only while every
        // unread message is in the loaded list.
        assertEquals("Unread messages: " + unread, inbox.getSupportActionBar().getSubtitle().toString());

        row(list, "Count check").findViewById(R.id.mainContainer).performClick();
        // unread changes in the loop, so it is not effectively final; before and expected give the
        // lambda fixed values instead.
        int before = unread;
        String expected = "Unread messages: " + (before - 1);
        awaitQuiet(() -> expected.equals(String.valueOf(inbox.getSupportActionBar().getSubtitle())));
    }

    @Test
    public void aContactListWithNoListOrNoDataLeavesTheRecipientsEmpty() throws Exception {
        signIn(1, "ada");
        for (JsonObject data : new JsonObject[] {new JsonObject(), null}) { // a user with no contacts; no data at all
            // Each round swaps in a contact-list handler returning either an empty object or null,
            // and the finally restores the replaced handler.
            StubServer.Endpoint contacts = StubServer.route("members/pm/get_contact_list", r -> data);
            try {
                ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class).setup().get();
                settle();
                // With no contact list in the reply, the recipient spinner never gets an adapter.
                assertNull(((Spinner) compose.findViewById(R.id.recipientSpinner)).getAdapter());
            } finally {
                StubServer.route("members/pm/get_contact_list", contacts);
            }
        }
    }
}
