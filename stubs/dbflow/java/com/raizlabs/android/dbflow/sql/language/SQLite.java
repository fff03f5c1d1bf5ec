// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): query entry point.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }
}
