/*
 * Multiplies two doubles; toString supplies the "x" label used in the history line.
 */
package com.meldedex.calculator;

/* Multiplication implementation. */
class Multiplication extends BinaryOperation {
    @Override
    public String toString() {
        return Symbols.MULTIPLY;
    }

    @Override
    public double compute(double a, double b) {
        return a * b;
    }
}
