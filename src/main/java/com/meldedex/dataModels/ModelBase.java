/*
 * A base model with a generic lookup: getModelById selects a single row of the given class whose
 * id column equals the value, and returns null for a null id.
 */
package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class ModelBase extends BaseModel {
    public <T extends BaseModel> T getModelById(Integer id, Class<T> classType) {
        if (id == null) {
            return null;
        }
        return SQLite.select()
                .from(classType)
                .where(new Property(classType, "id").eq(id))
                .querySingle();
    }
}
