package com.meldedex.calculator;

/* Represents unary operations such as square root */
abstract class UnaryOperation {
    /**
     * Maps one operand's value before that operand joins the binary chain.
     */
    abstract public double apply(double val);
}
