/*
 * Adds the running result and the next number, and shows + in the history line.
 */
package com.meldedex.calculator;

class AddOperation extends ArithmeticOperation {


    @Override
    public String toString() {
        return CalcOperationEnum.ADD;
    }

    @Override
    public double execute(double a, double b) {
        return a + b;
    }
}
