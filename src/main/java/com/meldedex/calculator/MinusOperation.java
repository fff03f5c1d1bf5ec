package com.meldedex.calculator;

/**
 * t minus g; order matters because t is the running left-hand result.
 */
class MinusOperation extends ArithmeticOperation {

    @Override
    public String toString() {
        return CalcOperationEnum.MINUS;
    }

    @Override
    public double execute(double t, double g) {
        return t - g;
    }
}
