/*
 * Holds one operand as typed text, accepting a key only if the text still parses as a double, and
 * can carry one unary operation such as square root. The fragment appends keys, reads
 * getDisplayString for the history line and calls getResult for evaluation, which applies the
 * operation to the parsed value.
 */
package com.meldedex.calculator;

import android.text.TextUtils;

/**
 * advanced number class
 * maintained number operations
 */
public class CalcNumber {
    private String numCache = "";

    private NumberOperation operation;

    public void append(Object characterOrStr) {


        String old = numCache;

        try {

            String addResult = old + characterOrStr.toString();
            //validate
            Double.parseDouble(addResult);

            //update
            numCache = addResult;

        } catch (Exception ex) {

            // Double.parseDouble rejects a lone ".", so a leading dot becomes "0."; any other
            // rejected key, such as a second dot in "1.2", is dropped.
            if (TextUtils.isEmpty(numCache) && characterOrStr.toString().equals(".")) {

                //corner case
                numCache = "0.";
            } else {

                //leave the numCache unchanged
            }

        }
    }

    public String getNumberStr() {
        return numCache;
    }

    public double getNumber() {

        // Empty text, for example after DEL removed every digit, counts as 0.
        if (!TextUtils.isEmpty(numCache)) {
            return Double.parseDouble(numCache);
        } else {
            return 0;
        }
    }

    /**
     * Replaces any earlier operation, so only one is ever kept.
     */
    public void addOperation(NumberOperation operation) {

        this.operation = operation;
    }

    public String getDisplayString() {

        if (operation != null) {

            return operation.toString() + numCache;
        } else {
            return numCache;
        }
    }

    public double getResult() {

        if (operation != null) {

            return operation.execute(getNumber());
        } else {
            return getNumber();
        }
    }

    public void truncLastCharacter() {


        // Once an operation is attached the text is frozen, so DEL has no effect.
        if(operation!=null){

            return;
        }
        if(numCache.length()<1){

            return;
        }

        numCache = numCache.substring(0,numCache.length() - 1);
    }

    /**
     * Appending a double uses its Java text, so 5 becomes "5.0".
     */
    public static CalcNumber getNumber(double value) {

        CalcNumber res = new CalcNumber();
        res.append(value);
        return res;
    }

    @Override
    public String toString() {

        return String.valueOf(getResult());
    }
}
