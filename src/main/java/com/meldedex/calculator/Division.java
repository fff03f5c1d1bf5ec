/*
 * Divides the first value by the second; a zero divisor gives Infinity or NaN under double
 * arithmetic, not an exception.
 */
package com.meldedex.calculator;

/* Division implementation. */
class Division extends BinaryOperation {
    @Override
    public String toString() {
        return Symbols.DIVIDE;
    }

    @Override
    public double compute(double a, double b) {
        return a / b;
    }
}
