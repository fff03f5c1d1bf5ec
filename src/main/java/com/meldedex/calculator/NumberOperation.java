/*
 * Unary step that CalcNumber applies to its own parsed value.
 */
package com.meldedex.calculator;

abstract class NumberOperation {

    public abstract double  execute(double value);
}
