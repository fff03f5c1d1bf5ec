/*
 * Lets the user order an activation code, pay for it and redeem a code already bought. On first
 * creation OrderCodeFragment fills the container, and its order request runs OrderCodeTask. The
 * returned order is saved to the order-code preferences before PaymentOptionsFragment replaces the
 * order screen on the back stack. The activate button sends the typed code to ValidateCodeTask. A
 * valid code activates the session's account and closes the screen; a rejected one shows the
 * task's message in a dialog.
 */
package com.meldedex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.fragments.OrderCodeFragment;
import com.meldedex.fragments.PaymentOptionsFragment;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.UserSession;
import com.meldedex.tasks.OrderCodeTask;
import com.meldedex.tasks.ValidateCodeTask;

/**
 * Order an activation code, opened from the dashboard and the activation prompts: the features and
 * the order button (OrderCodeFragment), then the payment routes for the order. A bought code is
 * entered here too.
 */
public class OrderCodeActivity extends BaseActivity implements OrderCodeFragment.OrderCodeListener,
        OrderCodeTask.Listener, ValidateCodeTask.ValidationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_code);
        // The layout is already set by this point, but a denied user returns before the toolbar,
        // the fragment and the click listener are set up.
        if (!isAccessAllowed()) return;
        setupToolbar(true);

        // After a restore the fragment manager brings back its fragments, along with any payment
        // screen on the back stack, so adding again would stack a second OrderCodeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OrderCodeFragment()).commit();
        }

        final EditText codeEditText = findViewById(R.id.activationCodeEditText);
        findViewById(R.id.activateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, not when the listener is built, so the code
                // typed last is the one validated. An empty field is passed on as it is.
                new ValidateCodeTask(OrderCodeActivity.this, codeEditText.getText().toString()).execute();
            }
        });
    }

    @Override
    public void placeOrder() {
        new OrderCodeTask(this).execute();
    }

    /** Keeps the order where UtilityHelper.getOrderCode / getOrderID / getActivationAmount read it. */
    @Override
    public void onOrderCodeReceived(String orderCode, String price, int orderId) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the payment screen opened next can already read the order.
        getSharedPreferences(AppConstants.PREF_TITLE_ORDER_CODE, Context.MODE_PRIVATE).edit()
                .putString(AppConstants.ORDER_CODE, orderCode)
                .putInt(AppConstants.ORDER_ID, orderId)
                .putString(AppConstants.ACTIVATION_AMOUNT, price)
                .apply();
        // addToBackStack makes Back return from the payment routes to the order screen instead of
        // leaving the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new PaymentOptionsFragment())
                .addToBackStack(null).commit();
    }

    /** ValidateCodeTask leaves the activation itself to its listener. */
    @Override
    public void onCodeValidated() {
        // The account is activated before the screen closes, so whatever the user returns to
        // already sees the activated state.
        UserSession.getInstance().activateAccount();
        Toast.makeText(this, "Your account has been activated.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onValidationFailed(String message) {
        // The screen stays open, so the user can correct the code and try again.
        AppUtils.showMessageDialog(this, "Activation", message);
    }
}
