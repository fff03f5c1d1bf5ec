/*
 * Button labels that key presses are matched against, and that the operations return as their
 * history symbols.
 */
package com.meldedex.calculator;

public class CalcOperationEnum {

    public static String C = "C";
    public static String DEL = "DEL";
    public static String SQRT = "√";
    public static String EQUAL = "=";
    public static String ADD = "+";
    public static String MINUS = "-";
    public static String MULTIPLY = "x";
    public static String DIVIDE = "÷";
}
