/*
 * Takes the square root; negative input gives NaN under Math.sqrt. toString supplies the root
 * label.
 */
package com.meldedex.calculator;

/* Square Root implementation. */
class SquareRoot extends UnaryOperation {

    @Override
    public double apply(double val) {
        return Math.sqrt(val);
    }

    @Override
    public String toString() {
        return Symbols.SQUARE_ROOT;
    }
}
