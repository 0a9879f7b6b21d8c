// Stand-in for LitePal's old DataSupport API (org.litepal.crud.DataSupport, served by no registry): an entity
// extends it and is stored in the SQLite table made from its fields (see Table); conditions are a WHERE
// clause as the code writes it followed by the values bound to its ?s.
package org.litepal.crud;

import android.content.ContentValues;

import java.util.List;

public class DataSupport {

    /** The row this entity was read from or saved to; 0 before it is saved. */
    transient long savedId;

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** Sets values on every row of modelClass's table that matches the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        Table table = Table.of(modelClass);
        return table.db().update(table.name, values, Table.where(conditions), Table.args(conditions));
    }

    /** Inserts this entity, or writes it back to its row once it has one. */
    public boolean save() {
        Table table = Table.of(getClass());
        ContentValues values = table.values(this);
        if (savedId > 0) {
            return table.db().update(table.name, values, "id=?", new String[]{String.valueOf(savedId)}) > 0;
        }
        long id = table.db().insert(table.name, null, values);
        if (id == -1) {
            return false;
        }
        table.setId(this, id);
        return true;
    }

    /** Writes this entity's fields over every row matching the conditions, or inserts it when none does. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<String> ids = Table.of(getClass()).ids(conditions);
        if (ids.isEmpty()) {
            savedId = 0;
            return save();
        }
        updateAll(conditions);
        Table.of(getClass()).setId(this, Long.parseLong(ids.get(0)));
        return true;
    }

    /** Writes this entity's fields over every row matching the conditions. */
    public int updateAll(String... conditions) {
        Table table = Table.of(getClass());
        return table.db().update(table.name, table.values(this), Table.where(conditions), Table.args(conditions));
    }
}
