package com.meldedex.calculator;

/**
 * Binary step where t is the running left-hand result and g the next number.
 */
abstract class ArithmeticOperation {

    public abstract double  execute(double t, double g);
}
