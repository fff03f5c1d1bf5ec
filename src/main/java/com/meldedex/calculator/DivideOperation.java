/*
 * Divides the running result by the next number; a zero divisor gives an infinite or NaN double
 * rather than an exception.
 */
package com.meldedex.calculator;

class DivideOperation extends ArithmeticOperation {

    @Override
    public String toString() {
        return CalcOperationEnum.DIVIDE;
    }

    @Override
    public double execute(double a, double b) {
        return a / b;
    }
}
