/*
 * Runs a dialog calculator that evaluates strictly left to right, with no operator precedence.
 * Digit and dot keys build currentNumber. An operator key moves that number into numberHistory and
 * appends the operator to commandHistory, so operator i joins number i and number i+1. Square root
 * attaches to the current number or to the last result, C clears everything, and DEL trims the
 * typed number. The = key folds the lists into lastResult and then empties them, and lastResult
 * survives that reset so a following operator or square root can continue from it.
 */
package com.meldedex.calculator;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.cbt.R;

import java.util.ArrayList;
import java.util.List;

public class CalculatorFragment extends DialogFragment  {

    private TextView computeHistory;

    private TextView computeResult;

    /**
     * Operand being typed; null means no number has been started since the last operator, equals
     * or clear.
     */
    private CalcNumber currentNumber;
    /**
     * Result of the last evaluation, kept across resets so the next operator can chain from it;
     * null before any evaluation and after C.
     */
    private CalcNumber lastResult;

    View.OnClickListener numberButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (currentNumber == null) {

                currentNumber = new CalcNumber();
            }

            Button b = (Button) view;
            String numberStr = b.getText().toString();

            // Invalid keys are dropped inside append, so the display may show unchanged text.
            currentNumber.append(numberStr);

            setResultDisplayContent(currentNumber.getNumberStr());


        }
    };

    /**
     * Pressing two operators in a row replaces the pending operator instead of adding a second
     * one, so 2 + x 3 evaluates as 2 x 3.
     */
    View.OnClickListener arithmeticOperationButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Button b = (Button) view;
            String operationStr = b.getText().toString();

            if (TextUtils.isEmpty(operationStr)) {

                // should not happen
                return;
            }

            ArithmeticOperation operation = null;

            if (operationStr.equals(CalcOperationEnum.ADD)) {

                operation = new AddOperation();
            }else if (operationStr.equals(CalcOperationEnum.MINUS)) {

                operation = new MinusOperation();
            }else if (operationStr.equals(CalcOperationEnum.MULTIPLY)) {

                operation = new MultipleOperation();
            }else if (operationStr.equals(CalcOperationEnum.DIVIDE)) {

                operation = new DivideOperation();
            }


            if (operation == null) {

                // should not happen
                return;
            }

            // a number is being typed, put it into the history
            if (currentNumber != null) {

                // The typed number becomes the right operand of the previous operator, or the
                // first operand if the lists are empty.
                addToHistory();

                //confirm the current
                currentNumber = null;

            } else {

                // for operator , validate the operator history , two operator can not appear else
                // modify the last operator
                if (commandHistory.size() > 0) {

                    ArithmeticOperation lastOperation = commandHistory.get(commandHistory.size() - 1);

                    if (lastOperation != null) {

                        commandHistory.remove(lastOperation);
                    }
                } else {

                    // With nothing typed and nothing evaluated yet there is no left operand, so
                    // the key is ignored.
                    if(lastResult==null){

                        return;
                    }

                    //add lastResult to history
                    addToHistory(lastResult);
                }
            }

            // The partial result covers complete pairs only, because the new operator has no right
            // operand yet.
            commandHistory.add(operation);

            updateHistoryDisplay();

            updateResultDisplay();
        }
    };
    /**
     * Square root applies to the number being typed, or else to the last result, and the display
     * then shows the computed value, so 9 gives 3.0.
     */
    View.OnClickListener numberOperationButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Button b = (Button) view;
            String operationStr = b.getText().toString();

            if (TextUtils.isEmpty(operationStr)) {

                // should not happen
                return;
            }

            NumberOperation operation = null;

            if (operationStr.equals(CalcOperationEnum.SQRT)) {

                operation = new SqrtOperation();
            }


            if (operation == null) {

                // should not happen
                return;
            }

            CalcNumber number;

            if (currentNumber != null) {

                number = currentNumber;

            }else {

                number = lastResult;
            }
            if (number == null) {

                return;
            }

            number.addOperation(operation);
            // addToHistory skips an object the list already holds, so rooting a number that is
            // already queued does not queue it twice.
            addToHistory(number);

            updateHistoryDisplay();

            setResultDisplayContent(number);

        }
    };
    View.OnClickListener calcOperationButtonListener = new View.OnClickListener() {


        @Override
        public void onClick(View view) {

            Button b = (Button) view;
            String operationStr = b.getText().toString();

            if (TextUtils.isEmpty(operationStr)) {

                // should not happen
                return;
            }


            // C also drops lastResult, so afterwards an operator pressed with nothing typed is
            // ignored.
            if (operationStr.equals(CalcOperationEnum.C)) {

                resetCalc();

                lastResult = null;
                updateHistoryDisplay();

                updateResultDisplay();

            } else if (operationStr.equals(CalcOperationEnum.DEL)) {

                // do remove
                if(currentNumber==null){

                    return;
                }

                // Has no effect once square root is attached to the number.
                currentNumber.truncLastCharacter();

                setResultDisplayContent(currentNumber.getNumberStr());

            } else {

                // should not happen
                return;
            }

        }
    };

    View.OnClickListener equalOperationButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //validate
            if (numberHistory.size() < 1 && currentNumber == null && lastResult != null) {

                // Equals with nothing pending repeats the last result instead of evaluating empty
                // lists to 0.
                setResultDisplayContent(lastResult);
                return;
            }

            // The typed number must join numberHistory before evaluation, or the last operator
            // would lack its right operand and be skipped.
            addToHistory();

            updateHistoryDisplay();

            updateResultDisplay();

            // Reset runs after updateResultDisplay, so lastResult is already set; the history text
            // stays on screen until the next update.
            resetCalc();
        }
    };
    /**
     * Operands in entry order: index 0 is the first left operand, and index i+1 is the right
     * operand of commandHistory entry i.
     */
    private List<CalcNumber> numberHistory = new ArrayList<>();
    private List<ArithmeticOperation> commandHistory = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View calculatorView = inflater.inflate(R.layout.fragment_calculator, null);


        computeHistory = (TextView) calculatorView.findViewById(R.id.computeHistory);

        computeResult = (TextView) calculatorView.findViewById(R.id.computeResult);

        Button buttonC = (Button) calculatorView.findViewById(R.id.buttonC);
        Button buttonDel = (Button) calculatorView.findViewById(R.id.buttonDel);
        Button buttonSqrt = (Button) calculatorView.findViewById(R.id.buttonSqrt);
        Button buttonDot = (Button) calculatorView.findViewById(R.id.buttonDot);
        Button buttonEqual = (Button) calculatorView.findViewById(R.id.buttonEqual);
        Button buttonAdd = (Button) calculatorView.findViewById(R.id.buttonAdd);
        Button buttonMinus = (Button) calculatorView.findViewById(R.id.buttonMinus);
        Button buttonMultiply = (Button) calculatorView.findViewById(R.id.buttonMultiply);
        Button buttonDivide = (Button) calculatorView.findViewById(R.id.buttonDivide);

        buttonC.setOnClickListener(calcOperationButtonListener);
        buttonDel.setOnClickListener(calcOperationButtonListener);
        buttonSqrt.setOnClickListener(numberOperationButtonListener);
        buttonDot.setOnClickListener(numberButtonListener);
        buttonEqual.setOnClickListener(equalOperationButtonListener);
        buttonAdd.setOnClickListener(arithmeticOperationButtonListener);
        buttonMinus.setOnClickListener(arithmeticOperationButtonListener);
        buttonMultiply.setOnClickListener(arithmeticOperationButtonListener);
        buttonDivide.setOnClickListener(arithmeticOperationButtonListener);


        for (int i = 0; i < 10; i++) {

            // Digit buttons are found by resource name, button0 to button9, so the layout must
            // define all ten ids.
            Button b = (Button) calculatorView.findViewById(getResources().getIdentifier("button" + i, "id", getContext().getPackageName()));

            b.setOnClickListener(numberButtonListener);
        }

        builder.setView(calculatorView);

        return builder.create();
    }

    private void addToHistory() {

        if (currentNumber == null) {

            return;
        }

        addToHistory(currentNumber);
    }

    private void addToHistory(CalcNumber number) {

        //validate
        if (numberHistory.contains(number)) {

            // Duplicates are matched by object identity, since CalcNumber does not override
            // equals.
            return;
        }

        numberHistory.add(number);
    }

    private void resetCalc() {

        // lastResult is left untouched here, which lets a later operator chain from it.
        commandHistory.clear();
        numberHistory.clear();
        currentNumber = null;
    }

    private void updateHistoryDisplay() {

        // Builds text such as "2 + 3 x " from the two lists; an operator with no right operand yet
        // leaves an empty slot at the end.
        String historyTxt = numberHistory.size() > 0 ? numberHistory.get(0).getDisplayString() : "";

        for (int i = 0; i < commandHistory.size(); i++) {

            String operatorStr = commandHistory.get(i).toString();

            String numberStr = i + 1 < numberHistory.size() ? numberHistory.get(i + 1).getDisplayString() : "";

            historyTxt += " " + operatorStr + " " + numberStr;
        }

        computeHistory.setText(historyTxt);

    }

    private void updateResultDisplay() {

        //verify
        if (numberHistory.size() < 1) {

            setResultDisplayContent("0");
            return;
        }

        // A square root attached to an operand is applied here through getResult, before that
        // operand is combined.
        double result = numberHistory.get(0).getResult();

        for (int i = 0; i < commandHistory.size(); i++) {

            // An operator without a right operand is skipped, so "2 +" evaluates to 2.
            if (i + 1 < numberHistory.size()) {

                ArithmeticOperation operation = commandHistory.get(i);
                double next = numberHistory.get(i + 1).getResult();
                // Folding left to right gives 2 + 3 x 4 = (2 + 3) x 4 = 20.
                result = operation.execute(result, next);
            }

        }

        // Stored as a new CalcNumber whose text is the double's string, for example "20.0", so the
        // next chain can start from it.
        lastResult = CalcNumber.getNumber(result);
        setResultDisplayContent(result);
    }

    private void setResultDisplayContent(Object content) {

        // A CalcNumber shows its computed result here, not its typed text.
        computeResult.setText(content.toString());
    }

}
