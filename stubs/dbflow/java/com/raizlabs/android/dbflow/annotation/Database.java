// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): @Database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Database {
    String name();

    int version();
}
