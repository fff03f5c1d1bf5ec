/*
 * Drives CalculatorDialogFragment only through its buttons, shown in a bare AppCompatActivity
 * under Robolectric, and reads the result and history views. The tests cover addition with its
 * history text, delete and clear, left-to-right chaining, a fresh number typed after equals, and
 * square root.
 */
package com.meldedex.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldedex.cbt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogFragmentTest {
    private Dialog dialog;

    @Before
    public void showCalculator() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CalculatorDialogFragment calculator = new CalculatorDialogFragment();
        calculator.show(activity.getSupportFragmentManager(), "calculator");
        // show() only commits a fragment transaction, so the main looper is idled to run it;
        // before that, getDialog() would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = calculator.getDialog();
    }

    private void press(int... ids) {
        // Clicks each view in the given order, so a call reads like a sequence of key presses on
        // the calculator.
        for (int id : ids) dialog.findViewById(id).performClick();
    }

    private String result() {
        return ((TextView) dialog.findViewById(R.id.computeResult)).getText().toString();
    }

    @Test
    public void addsTheTypedNumbers() {
        press(R.id.button1, R.id.button2, R.id.buttonAdd, R.id.button3, R.id.button0, R.id.buttonEqual);
        // The text is parsed as a number rather than compared as a string, so both "42" and "42.0"
        // pass; 12 + 30 is exact in a double, so the tolerance is 0.
        assertEquals(42.0, Double.parseDouble(result()), 0);
        assertEquals("12 + 30", ((TextView) dialog.findViewById(R.id.computeHistory)).getText().toString());
    }

    @Test
    public void deleteEditsTheTypedOperandAndClearDropsEverything() {
        press(R.id.button1, R.id.button2, R.id.buttonDel);
        // Delete drops the last typed digit, so "12" becomes "1".
        assertEquals("1", result());
        press(R.id.buttonAdd, R.id.button2, R.id.buttonC);
        assertEquals("0", result());
        // after C there is no last result to continue from: a lone operator is ignored
        press(R.id.buttonMultiply, R.id.button5, R.id.buttonEqual);
        assertEquals(5.0, Double.parseDouble(result()), 0);
    }

    @Test
    public void evaluatesLeftToRightAndANewNumberAfterEqualsCounts() {
        press(R.id.button2, R.id.buttonAdd, R.id.button3, R.id.buttonMultiply, R.id.button4, R.id.buttonEqual);
        // Operations run in the order they are typed: (2 + 3) × 4 = 20, while normal precedence
        // would give 2 + 12 = 14.
        assertEquals(20.0, Double.parseDouble(result()), 0);
        press(R.id.button7, R.id.buttonEqual);
        // A digit typed after equals starts a new operand instead of extending 20, so pressing
        // equals on it shows just 7.
        assertEquals(7.0, Double.parseDouble(result()), 0);
        press(R.id.buttonSqrt);
        // Square root acts on the displayed 7; the 1e-9 tolerance allows for rounding when the
        // double is written to and read back from the text view.
        assertEquals(Math.sqrt(7), Double.parseDouble(result()), 1e-9);
    }
}
