/*
 * Adds two doubles; toString supplies the plus label used in the history line.
 */
package com.meldedex.calculator;

/* Sum implementation. */
class Addition extends BinaryOperation {
    @Override
    public String toString() {
        return Symbols.ADD;
    }

    @Override
    public double compute(double a, double b) {
        return a + b;
    }
}
