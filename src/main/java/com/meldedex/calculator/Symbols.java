package com.meldedex.calculator;

/**
 * Button labels that the calculator listeners compare with Button text to choose an action, and
 * that operations return for the history line.
 */
public class Symbols {
    public static String ADD = "+";
    public static String SUBTRACT = "-";
    public static String MULTIPLY = "x";
    public static String DIVIDE = "÷";
    public static String EQUAL = "=";
    public static String SQUARE_ROOT = "√";

    public static String CLEAR = "C";
    public static String DELETE = "DEL";
}
