/*
 * Subtracts the second value from the first; toString supplies the minus label.
 */
package com.meldedex.calculator;

/* Subtraction implementation. */
class Subtraction extends BinaryOperation {
    @Override
    public String toString() {
        return Symbols.SUBTRACT;
    }

    @Override
    public double compute(double a, double b) {
        return a - b;
    }
}
