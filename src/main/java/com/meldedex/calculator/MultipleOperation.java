/*
 * Multiplies the running result by the next number and labels itself x in the history line.
 */
package com.meldedex.calculator;

class MultipleOperation extends ArithmeticOperation {

    @Override
    public String toString() {
        return CalcOperationEnum.MULTIPLY;
    }

    @Override
    public double execute(double a, double b) {
        return a * b;
    }
}
