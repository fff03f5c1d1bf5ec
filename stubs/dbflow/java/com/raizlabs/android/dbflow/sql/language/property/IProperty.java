// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): IProperty.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.Query;

public interface IProperty extends Query {
}
