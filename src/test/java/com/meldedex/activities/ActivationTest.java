/*
 * Drives OrderCodeActivity from the home screen under Robolectric, with the StubServer running and
 * user 1 signed in. It checks that ordering shows the server's order code and amount, that each
 * payment route shows its own screen, and that entered codes are refused. setUp copies every
 * app_data record from the StubServer store into local AppDataItem rows and then loads
 * AppDataStore, so the feature list and bank details come from that data. refusal() enters a code,
 * waits for the resulting alert, then dismisses it and resets the dialog shadow so the next call
 * sees only its own alert.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.fromHome;
import static com.meldedex.TestSupport.nextIntent;
import static com.meldedex.TestSupport.shown;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static com.meldedex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.AppDataItem;
import com.meldedex.fragments.PaymentOptionsFragment;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.services.AppDataStore;
import com.meldedex.services.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

// Jobs J10, J11: order an activation code and pay for it, enter a code, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private Context context;

    @Before
    public void setUp() {
        // startServer hands back the Context that AppDataStore is loaded with below.
        context = startServer();
        signIn(1, null).first_name = "Ada";
        // Each record's value is stored as a string: a JSON primitive as its text, and an object
        // or array as its JSON serialization.
        for (JsonElement e : StubServer.store().list("app_data")) { // the app data as the launch stores it
            JsonObject item = e.getAsJsonObject();
            JsonElement value = item.get("value");
            new AppDataItem(item.get("id").getAsInt(), value.isJsonPrimitive() ? value.getAsString() : value.toString(),
                    item.get("field_type").getAsString()).save();
        }
        // Loading has to come after the saves, or the store would read no items.
        AppDataStore.getInstance().load(context);
    }

    /** The message of the alert the screen shows once the code check has answered. */
    private static String refusal(OrderCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.activationCodeEditText)).setText(code);
        // The check is asynchronous, so the alert is not there yet when the click returns.
        screen.findViewById(R.id.activateButton).performClick();
        // await polls until the supplier gives non-null, here the latest dialog once it is an
        // AlertDialog.
        Dialog alert = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        alert.dismiss();
        // Without the reset, a second call would find the dismissed alert at once and read the old
        // message.
        ShadowDialog.reset();
        return message;
    }

    @Test
    public void orderingShowsTheServersCodeAndAmountThenEachPaymentRoute() throws Exception {
        OrderCodeActivity screen = fromHome(R.id.activationButton, OrderCodeActivity.class);
        ListView features = shown(screen).findViewById(R.id.featuresListView);
        // Header, the four features and the footer make six rows, so the first feature sits at
        // position 1.
        assertEquals(4 + 2, features.getAdapter().getCount()); // header, the features of app-data item 9, footer
        assertEquals("All past questions", features.getAdapter().getItem(1));

        // Position 5 is the footer, which holds the order button; getView builds that row so its
        // click listener runs.
        features.getAdapter().getView(5, null, features).findViewById(R.id.orderCodeButton).performClick();
        // Ordering goes through the server, so the test waits until PaymentOptionsFragment fills
        // the container.
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentOptionsFragment);
        // The server created this order for user 1; its code and id must match what the screen and
        // app stored.
        JsonObject order = StubServer.store().find("activation_orders", "user_id", "1");
        String code = order.get("order_code").getAsString();
        assertEquals(code, text(shown(screen), R.id.orderCodeTextView));
        assertEquals("\u20a61000", text(shown(screen), R.id.amountTextView));
        // getOrderID reads back the order id the app kept after ordering.
        assertEquals(order.get("order_id").getAsInt(), UtilityHelper.getOrderID(screen));

        shown(screen).findViewById(R.id.rechargeCardButton).performClick();
        assertEquals("Send the recharge card PIN with your order code to the support number.", text(shown(screen), R.id.messageTextView));
        // Popping the message fragment returns to the payment options, so the next route's button
        // exists.
        screen.getSupportFragmentManager().popBackStackImmediate();

        shown(screen).findViewById(R.id.bankPaymentButton).performClick();
        TableLayout banks = shown(screen).findViewById(R.id.bankTableLayout);
        assertEquals(2, banks.getChildCount());
        assertTrue(text(banks.getChildAt(1), R.id.bankDetailsTextView).contains("Second Sample Bank"));
        assertNotNull(((ImageView) banks.getChildAt(0).findViewById(R.id.bankImageView)).getDrawable());
        assertTrue(text(shown(screen), R.id.introTextTextView).contains(code));

        shown(screen).findViewById(R.id.atmCardPaymentButton).performClick();
        shown(screen).findViewById(R.id.paystackButton).performClick();
        Intent browser = nextIntent(screen);
        // The browser intent may wrap the page in a Chrome navigate scheme; stripping that prefix
        // leaves the plain https address.
        String page = browser.getData().toString().replaceFirst("^googlechrome://navigate\\?url=", "");
        assertTrue(page, page.startsWith("https://portal.example/api/orders/pay?") && page.contains("order_code=" + code));
        // Fetches the payment page from the server directly to check what it answers for an unpaid
        // order.
        String answer = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"status\":0") && answer.contains("is unpaid"));
        // Visiting the page does not change the server's order status.
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void anEnteredCodeIsRefusedAndTheAccountStaysNotActivated() {
        OrderCodeActivity screen = fromHome(R.id.activationButton, OrderCodeActivity.class);
        assertEquals("Invalid activation code.", refusal(screen, "ABCD-1234-EFGH"));
        // An empty code still goes to the server, so this message is the server's answer.
        assertEquals("The activation code is required.", refusal(screen, "")); // the app has no check of its own
        assertFalse(UserSession.getInstance().isActivated());
        // Neither refusal closes the screen.
        assertFalse(screen.isFinishing());
    }
}
