package com.meldedex.constants;

public class AppConstants {
    public static int count = 2;
}
