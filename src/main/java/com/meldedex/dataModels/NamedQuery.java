/*
 * Pairs a database and a statement, passed to the base class, with an SQL string fixed at
 * construction, which a() returns unchanged.
 */
package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.config.d;
import com.raizlabs.android.dbflow.f.b;
import com.raizlabs.android.dbflow.structure.a.f;

public class NamedQuery extends b {

    private String sql;

    public NamedQuery(d database, f queryStatement, String sql){
        super(database, queryStatement);
        this.sql = sql;
    }
    
    @Override
    protected String a() {
        return this.sql;
    }
}
