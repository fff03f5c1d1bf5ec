/*
 * Stores one calculator input as text plus an optional unary operation. append accepts a new
 * character only if the whole text still parses as a double. evaluate parses the text, giving 0
 * when it is empty, and then applies the operation.
 */
package com.meldedex.calculator;

import android.text.TextUtils;

/* A representation of one input for the calculations*/
public class Operand {
    private String input = "";
    private UnaryOperation operator;

    /**
     * Example: "1.2" plus "." fails to parse and is dropped, while "." on empty text becomes "0.".
     */
    public void append(Object val) {
        String originalInput = input;
        try {
            String newInput = originalInput + val.toString();
            Double.parseDouble(newInput);
            input = newInput;
        } catch (Exception e) {
            if(TextUtils.isEmpty(input) && val.toString().equals(".")) {
                input = "0.";
            }
        }
    }

    public String getInput() {
        return input;
    }

    public double getValue() {
        return !TextUtils.isEmpty(input)? Double.parseDouble(input) : 0;
    }

    public void setOperator(UnaryOperation operator) {
        this.operator = operator;
    }

    public String toDisplayString() {
        return operator != null? operator.toString()+input : input;
    }

    public double evaluate() {
        return operator != null? operator.apply(getValue()) : getValue();
    }

    public void deleteLast() {
        // Characters can only be deleted while no unary operation is attached.
        if(operator == null && input.length() >= 1) input = input.substring(0, input.length() - 1);
        // A lone minus sign left of a negative value is no number: it goes too.
        if(input.equals("-")) input = "";
    }

    public static Operand of(double val) {
        Operand operand = new Operand();
        operand.append(val);
        return operand;
    }

    @Override
    public String toString() {
        return String.valueOf(evaluate());
    }
}
