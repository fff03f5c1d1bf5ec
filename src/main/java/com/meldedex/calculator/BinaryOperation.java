/*
 * Base type for two-value operations that the calculator applies left to right over its operands.
 */
package com.meldedex.calculator;

/* Represents binary operations: *, /, +, - */
abstract class BinaryOperation {
    abstract public double compute(double a, double b);
}
