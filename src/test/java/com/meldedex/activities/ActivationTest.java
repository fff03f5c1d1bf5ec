package com.meldedex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.meldedex.dataModels.UserModel;
import com.meldedex.fragments.PaymentOptionsFragment;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.services.AppDataStore;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import stubserver.StubServer;

// Jobs J10, J11: order an activation code and pay for it, enter a code, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private Context context;

    @Before
    public void setUp() {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
        AppSettingsManager.getInstance().init(context);
        UserModel ada = new UserModel();
        ada.id = 1;
        ada.first_name = "Ada";
        UserSession.getInstance().setUser(ada);
        for (JsonElement e : StubServer.store().list("app_data")) { // the app data as the launch stores it
            JsonObject item = e.getAsJsonObject();
            JsonElement value = item.get("value");
            new AppDataItem(item.get("id").getAsInt(), value.isJsonPrimitive() ? value.getAsString() : value.toString(),
                    item.get("field_type").getAsString()).save();
        }
        AppDataStore.getInstance().load(context);
    }

    private static <T> T await(Supplier<T> result) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("no result in time");
    }

    private static View shown(OrderCodeActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static OrderCodeActivity fromHome() {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.activationButton).performClick();
        Intent next = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(OrderCodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderCodeActivity.class, next).setup().get();
    }

    /** The message of the alert the screen shows once the code check has answered. */
    private static String refusal(OrderCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.activationCodeEditText)).setText(code);
        screen.findViewById(R.id.activateButton).performClick();
        Dialog alert = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        alert.dismiss();
        ShadowDialog.reset();
        return message;
    }

    @Test
    public void orderingShowsTheServersCodeAndAmountThenEachPaymentRoute() throws Exception {
        OrderCodeActivity screen = fromHome();
        ListView features = shown(screen).findViewById(R.id.featuresListView);
        assertEquals(4 + 2, features.getAdapter().getCount()); // header, the features of app-data item 9, footer
        assertEquals("All past questions", features.getAdapter().getItem(1));

        features.getAdapter().getView(5, null, features).findViewById(R.id.orderCodeButton).performClick();
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentOptionsFragment);
        JsonObject order = StubServer.store().find("activation_orders", "user_id", "1");
        String code = order.get("order_code").getAsString();
        assertEquals(code, text(shown(screen), R.id.orderCodeTextView));
        assertEquals("\u20a61000", text(shown(screen), R.id.amountTextView));
        assertEquals(order.get("order_id").getAsInt(), UtilityHelper.getOrderID(screen));

        shown(screen).findViewById(R.id.rechargeCardButton).performClick();
        assertEquals("Send the recharge card PIN with your order code to the support number.", text(shown(screen), R.id.messageTextView));
        screen.getSupportFragmentManager().popBackStackImmediate();

        shown(screen).findViewById(R.id.bankPaymentButton).performClick();
        TableLayout banks = shown(screen).findViewById(R.id.bankTableLayout);
        assertEquals(2, banks.getChildCount());
        assertTrue(text(banks.getChildAt(1), R.id.bankDetailsTextView).contains("Second Sample Bank"));
        assertNotNull(((ImageView) banks.getChildAt(0).findViewById(R.id.bankImageView)).getDrawable());
        assertTrue(text(shown(screen), R.id.introTextTextView).contains(code));

        shown(screen).findViewById(R.id.atmCardPaymentButton).performClick();
        shown(screen).findViewById(R.id.paystackButton).performClick();
        Intent browser = await(() -> shadowOf(screen).getNextStartedActivity());
        String page = browser.getData().toString().replaceFirst("^googlechrome://navigate\\?url=", "");
        assertTrue(page, page.startsWith("https://portal.example/api/orders/pay?") && page.contains("order_code=" + code));
        String answer = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"status\":0") && answer.contains("is unpaid"));
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void anEnteredCodeIsRefusedAndTheAccountStaysNotActivated() {
        OrderCodeActivity screen = fromHome();
        assertEquals("Invalid activation code.", refusal(screen, "ABCD-1234-EFGH"));
        assertEquals("The activation code is required.", refusal(screen, "")); // the app has no check of its own
        assertFalse(UserSession.getInstance().isActivated());
        assertFalse(screen.isFinishing());
    }
}
