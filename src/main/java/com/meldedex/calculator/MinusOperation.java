package com.meldedex.calculator;

/**
 * a minus b; order matters because a is the running left-hand result.
 */
class MinusOperation extends ArithmeticOperation {

    @Override
    public String toString() {
        return CalcOperationEnum.MINUS;
    }

    @Override
    public double execute(double a, double b) {
        return a - b;
    }
}
