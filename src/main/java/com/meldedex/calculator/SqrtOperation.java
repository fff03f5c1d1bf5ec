/*
 * Takes the square root of a number; negative input yields NaN, which is shown as "NaN".
 */
package com.meldedex.calculator;

class SqrtOperation extends NumberOperation {

    @Override
    public double execute(double value) {
        return Math.sqrt(value);
    }

    @Override
    public String toString() {

        return CalcOperationEnum.SQRT;
    }
}
