// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): TypeConverter.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
