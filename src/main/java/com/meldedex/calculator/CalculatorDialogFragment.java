/*
 * Runs a simple calculator inside a dialog. Button listeners build an expression in two parallel
 * lists: digits go into currentOperand until an operator pushes it into operands and appends to
 * operators. evaluateExpression folds the lists strictly left to right with no precedence, so 2 +
 * 3 x 4 gives 20.0. lastResult keeps the latest value so an operator or square root can continue
 * from it after equals has cleared the lists. The views are found in onCreateDialog, and the
 * listeners need them to be set.
 */
package com.meldedex.calculator;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.cbt.R;

import java.util.ArrayList;
import java.util.List;

public class CalculatorDialogFragment extends androidx.fragment.app.DialogFragment {

    private TextView historyView;
    private TextView resultView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_calculator, null);

        historyView = dialogView.findViewById(R.id.computeHistory);
        resultView = dialogView.findViewById(R.id.computeResult);

        Button cClearBtn = dialogView.findViewById(R.id.buttonC);
        Button delClearBtn = dialogView.findViewById(R.id.buttonDel);
        Button sqrtBtn = dialogView.findViewById(R.id.buttonSqrt);
        Button decimalPointBtn = dialogView.findViewById(R.id.buttonDot);
        Button equalBtn = dialogView.findViewById(R.id.buttonEqual);
        Button addBtn = dialogView.findViewById(R.id.buttonAdd);
        Button subtractBtn = dialogView.findViewById(R.id.buttonMinus);
        Button multiplyBtn = dialogView.findViewById(R.id.buttonMultiply);
        Button divideBtn = dialogView.findViewById(R.id.buttonDivide);

        cClearBtn.setOnClickListener(clearListener);
        // Both clear buttons share one listener, which tells them apart by their label text.
        delClearBtn.setOnClickListener(clearListener);
        sqrtBtn.setOnClickListener(sqrtListener);
        // The decimal point goes through digitListener; Operand.append turns a leading "." into
        // "0." and rejects a second point.
        decimalPointBtn.setOnClickListener(digitListener);
        equalBtn.setOnClickListener(equalsListener);
        addBtn.setOnClickListener(operatorListener);
        subtractBtn.setOnClickListener(operatorListener);
        multiplyBtn.setOnClickListener(operatorListener);
        divideBtn.setOnClickListener(operatorListener);

        // Digit buttons are looked up by their resource names button0..button9
        for (int i = 0; i < 10; i++) {
            String id = "button"+i;
            // Each of the ten ids must exist in the layout, or btn is null here and
            // setOnClickListener fails.
            Button btn = dialogView.findViewById(getResources().getIdentifier(id, "id", getContext().getPackageName()));
            btn.setOnClickListener(digitListener);
        }
        builder.setView(dialogView);

        return builder.create();
    }

    /* Lists that hold the values and operators for the calculation */
    private List<Operand> operands = new ArrayList<>();
    /**
     * operators[i] combines the running result with operands[i + 1], so operands holds either as
     * many entries as operators or one more.
     */
    private List<BinaryOperation> operators = new ArrayList<>();
    /**
     * The operand being typed. It is null after an operator press until the next digit arrives.
     */
    private Operand currentOperand;
    /**
     * Value of the last evaluation; only the C button sets it back to null.
     */
    private Operand lastResult;

    View.OnClickListener digitListener = new View.OnClickListener() {
        @Override
        public void onClick(View e) {
            if(currentOperand == null) currentOperand = new Operand();

            Button b = (Button) e;
            String text  = b.getText().toString();
            currentOperand.append(text);
            showResult(currentOperand.getInput());
        }
    };

    View.OnClickListener operatorListener = new View.OnClickListener() {
        @Override
        public void onClick(View e) {
            Button b = (Button) e;
            String text  = b.getText().toString();
            if(TextUtils.isEmpty(text)) return;

            BinaryOperation operator = null;
            if(text.equals(Symbols.ADD)) {
                operator = new Addition();
            } else if(text.equals(Symbols.SUBTRACT)) {
                operator = new Subtraction();
            } else if(text.equals(Symbols.MULTIPLY)) {
                operator = new Multiplication();
            } else if(text.equals(Symbols.DIVIDE)) {
                operator = new Division();
            }

            if(operator == null) return;

            // With no operand being typed, a new operator replaces a trailing one (2 + then x
            // gives 2 x), starts from lastResult after equals, or is ignored when neither exists.
            if(currentOperand == null) {
                if(operators.size() > 0) {
                    BinaryOperation lastOperator = operators.get(operators.size() - 1);
                    if(lastOperator != null) operators.remove(lastOperator);
                } else if(lastResult != null) {
                    pushOperand(lastResult);
                } else {
                    return;
                }
            } else {
                saveCurrentOperand();
                currentOperand = null;
            }

            operators.add(operator);
            updateHistory();
            // Evaluating on each operator press shows the running total, for example 5.0 after 2 +
            // 3 x.
            evaluateExpression();
        }
    };

    View.OnClickListener sqrtListener = new View.OnClickListener() {
        @Override
        public void onClick(View e) {
            Button b = (Button) e;
            String text  = b.getText().toString();
            if(TextUtils.isEmpty(text)) return;

            UnaryOperation operator = null;
            if(text.equals(Symbols.SQUARE_ROOT)) {
                operator = new SquareRoot();
            }

            if(operator == null) return;

            Operand temp = null;

            // The root applies to the operand being typed, or else to the last result.
            if(currentOperand != null) {
                temp = currentOperand;
            } else if(lastResult != null) {
                temp = lastResult;
            } else {
                return;
            }

            // setOperator overwrites, so pressing root twice on 16 still shows 4.0 rather than
            // 2.0.
            temp.setOperator(operator);
            // currentOperand is not cleared here, so a later operator or equals pushes the same
            // object again, and pushOperand skips it.
            pushOperand(temp);
            updateHistory();
            showResult(temp);
        }
    };

    View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View e) {
            Button b = (Button) e;
            String text  = b.getText().toString();
            if(TextUtils.isEmpty(text)) return;

            if(text.equals(Symbols.CLEAR)) {
                reset();
                lastResult = null;
                updateHistory();
                // With both lists empty this shows "0".
                evaluateExpression();
            } else if(text.equals(Symbols.DELETE)) {
                if(currentOperand == null) return;
                currentOperand.deleteLast();
                showResult(currentOperand.getInput());
            }
        }
    };

    View.OnClickListener equalsListener = new View.OnClickListener() {
        @Override
        public void onClick(View e) {
            // Pressing equals again with nothing new shows the last result instead of resetting it
            // to "0".
            if (operands.size() < 1 && currentOperand == null && lastResult != null) {
                showResult(lastResult);
                return;
            }
            saveCurrentOperand();
            updateHistory();
            evaluateExpression();
            // The lists are cleared but lastResult is kept, so the next operator continues from
            // it.
            reset();
        }
    };

    private void saveCurrentOperand() {
        if (currentOperand == null) return;
        pushOperand(currentOperand);
    }

    private void pushOperand(Operand operand) {
        // Operand does not override equals, so contains matches the same object only; two equal
        // values typed separately are both kept.
        if(operands.contains(operand)) return;
        operands.add(operand);
    }

    private void reset() {
        operators.clear();
        operands.clear();
        currentOperand = null;
    }

    private void updateHistory() {
        // A missing right operand gives an empty slot, so "2 +" appears as "2 + " while the second
        // value is pending.
        String expression = operands.size() > 0? operands.get(0).toDisplayString() : "";
        for(int i = 0; i < operators.size(); i++) {
            String next = i+1 < operands.size()? operands.get(i+1).toDisplayString() : "";
            expression += " "+operators.get(i).toString()+" "+next;
        }

        historyView.setText(expression);
    }

    private void evaluateExpression() {
        if(operands.size() < 1) {
            showResult("0");
            return;
        }

        // Example: operands [2, 3, 4] and operators [+, x] give (2 + 3) x 4 = 20.0.
        double result = operands.get(0).evaluate();

        for(int i = 0; i < operators.size(); i++) {
            // A trailing operator with no right operand is skipped, so "2 +" followed by equals
            // gives 2.0.
            if(i+1 < operands.size()) {
                double secondValue = operands.get(i+1).evaluate();
                result = operators.get(i).compute(result, secondValue);
            }
        }

        // Stored through Operand.of, so the value goes back through append as its Double string,
        // such as "20.0".
        lastResult = Operand.of(result);
        showResult(result);
    }

    private void showResult(Object val) {
        // Operands display their evaluated value through toString, while doubles show their Double
        // form, such as "5.0".
        resultView.setText(val.toString());
    }
}
