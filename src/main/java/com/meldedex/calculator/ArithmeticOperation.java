package com.meldedex.calculator;

/**
 * Binary step where a is the running left-hand result and b the next number.
 */
abstract class ArithmeticOperation {

    public abstract double  execute(double a, double b);
}
