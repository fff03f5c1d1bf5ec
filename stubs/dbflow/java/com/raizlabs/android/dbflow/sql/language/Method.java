// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): SQL functions.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Only MAX here; DBFlow's Method also builds COUNT, SUM, MIN and more.
 */
public class Method extends Property<Object> {

    private Method(String expression) {
        super(null, expression);
    }

    public static Method max(IProperty... properties) {
        StringBuilder args = new StringBuilder();
        for (IProperty property : properties) {
            args.append(args.length() > 0 ? "," : "").append(property.getQuery());
        }
        return new Method("MAX(" + args + ")");
    }

    @Override
    public String getQuery() {
        return name;
    }
}
