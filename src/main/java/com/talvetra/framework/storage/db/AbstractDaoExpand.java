/*
 * Runs a single parameterized UPDATE through greenDAO, taking the prepared statement from a
 * MomoTableStatements object built from the update and where properties. Both public methods
 * follow the same path: fetch the statement, check whether the calling thread already holds the
 * database lock, then bind and execute while synchronized on the statement. When no lock is held,
 * that work runs inside a new transaction. Binding is done by two overloads of
 * updateInsideSynchronized with the same logic, one for greenDAO's DatabaseStatement and one for
 * the Android SQLiteStatement behind it, binding update values first and where values after them.
 */
package com.talvetra.framework.storage.db;

import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AbstractDaoExpand {

    /**
     * Runs one update. updateValues fills the first placeholders, and whereValues fills the ones
     * after them.
     */
    public static void update(Database db, MomoTableStatements statements, boolean isRawDB,
                              Property[] updateProperties, Object[] updateValues, Property[] whereProperties, Object[] whereValues) {

        final DatabaseStatement stmt = statements.getUpdateStatement(updateProperties, whereProperties);

        // A thread that already holds the lock runs the statement as part of the work it is
        // already doing, so no nested transaction is opened in this branch.
        boolean locked = db.isDbLockedByCurrentThread();
        if (locked) {
            // Locking on the statement object keeps the binds and the execute of one call from
            // interleaving with another thread using the same object.
            synchronized (stmt) {
                if (isRawDB) {
                    // The raw path needs getRawStatement to return an SQLiteStatement, or this
                    // cast throws ClassCastException; isRawDB is consulted only in this locked
                    // branch.
                    updateInsideSynchronized((SQLiteStatement) stmt.getRawStatement(), updateValues, whereValues);
                } else {
                    updateInsideSynchronized(stmt, updateValues, whereValues);
                }
            }
        } else {
            // Without the lock, the update gets its own transaction and is always bound through
            // the DatabaseStatement overload, whatever isRawDB says.
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    updateInsideSynchronized(stmt, updateValues, whereValues);
                }
                // If binding or execute throws, this line is skipped, so endTransaction in the
                // finally block rolls back instead of committing.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Same flow as update, but whereValues are bound after updateValues.
     */
    public static void updateIn(Database db, MomoTableStatements statements, boolean isRawDB,
                                Property[] updateProperties, Object[] updateValues,
                                Property[] whereProperties, Object[] whereValues,
                                Property inProperty, Object[] inValues) {

        // inValues are passed only to build the statement and are never bound here.
        final DatabaseStatement stmt = statements.getUpdateStatement(updateProperties, whereProperties, inProperty, inValues);

        // Lock check, synchronization and transaction handling match update; only the statement
        // lookup differs.
        boolean locked = db.isDbLockedByCurrentThread();
        if (locked) {
            synchronized (stmt) {
                if (isRawDB) {
                    updateInsideSynchronized((SQLiteStatement) stmt.getRawStatement(), updateValues, whereValues);
                } else {
                    updateInsideSynchronized(stmt, updateValues, whereValues);
                }
            }
        } else {
            db.beginTransaction();
            try {
                synchronized (stmt) {
                    updateInsideSynchronized(stmt, updateValues, whereValues);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Placeholders are 1-based, so update value i binds to index i + 1 and where value i to index
     * i + 1 + size; for example, two update values and three where values bind indices 1 and 2,
     * then 3, 4 and 5.
     */
    private static void updateInsideSynchronized(SQLiteStatement stmt, Object[] updateValues, Object[] whereValues) {
        // updateValues must not be null because its length is read unconditionally, while a null
        // whereValues just skips the second loop.
        int size = updateValues.length;
        for (int i = 0; i < size; i++) {

            // Each value matches at most one branch, and a value of any type not listed binds
            // nothing at its index.
            if (updateValues[i] == null) {
                stmt.bindNull(i + 1);
            } else if (updateValues[i] instanceof Float) {
                // Float is widened to double, the only floating-point bind available.
                stmt.bindDouble(i + 1, (Float) updateValues[i]);
            } else if (updateValues[i] instanceof Double) {
                stmt.bindDouble(i + 1, (Double) updateValues[i]);
            } else if (updateValues[i] instanceof String) {
                stmt.bindString(i + 1, (String) updateValues[i]);
            } else if (updateValues[i] instanceof Integer) {
                stmt.bindLong(i + 1, (Integer) updateValues[i]);
            } else if (updateValues[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) updateValues[i]);
            } else if (updateValues[i] instanceof Boolean) {
                // Booleans are stored as integers, true as 1 and false as 0.
                stmt.bindLong(i + 1, ((Boolean) updateValues[i]) ? 1L : 0L);
            } else if (updateValues[i] instanceof Date) {//TODO 日期绑定需要验证(java.lang.Long)
                // Dates are stored as epoch milliseconds from getTime; a Date one second past the
                // epoch binds 1000.
                stmt.bindLong(i + 1, ((Date) updateValues[i]).getTime());
            }
        }

        if (whereValues != null) {
            for (int i = 0; i < whereValues.length; i++) {
                if (whereValues[i] == null) {
                    // Where indices continue after the update values: with size 2, where value 0
                    // binds to index 3.
                    stmt.bindNull(i + 1 + size);
                } else if (whereValues[i] instanceof String) {
                    stmt.bindString(i + 1 + size, (String) whereValues[i]);
                } else if (whereValues[i] instanceof Float) {
                    stmt.bindDouble(i + 1 + size, (Float) whereValues[i]);
                } else if (whereValues[i] instanceof Double) {
                    stmt.bindDouble(i + 1 + size, (Double) whereValues[i]);
                } else if (whereValues[i] instanceof Integer) {
                    stmt.bindLong(i + 1 + size, (Integer) whereValues[i]);
                } else if (whereValues[i] instanceof Long) {
                    stmt.bindLong(i + 1 + size, (Long) whereValues[i]);
                } else if (whereValues[i] instanceof Boolean) { //boolean 1/0
                    stmt.bindLong(i + 1 + size, ((Boolean)whereValues[i])? 1L: 0L);
                } else if (whereValues[i] instanceof Date) {//TODO 日期绑定需要验证(java.lang.Long)
                    stmt.bindLong(i + 1 + size, ((Date) whereValues[i]).getTime());
                }
            }
        }

        // Runs the statement once with every binding made above.
        stmt.execute();
    }

    /**
     * Uses the same binding rules as the SQLiteStatement overload, but against greenDAO's
     * DatabaseStatement wrapper; the branches that open their own transaction always come here.
     */
    private static void updateInsideSynchronized(DatabaseStatement stmt, Object[] updateValues, Object[] whereValues) {
        int size = updateValues.length;
        for (int i = 0; i < size; i++) {

            if (updateValues[i] == null) {
                stmt.bindNull(i + 1);
            } else if (updateValues[i] instanceof Float) {
                stmt.bindDouble(i + 1, (Float) updateValues[i]);
            } else if (updateValues[i] instanceof Double) {
                stmt.bindDouble(i + 1, (Double) updateValues[i]);
            } else if (updateValues[i] instanceof String) {
                stmt.bindString(i + 1, (String) updateValues[i]);
            } else if (updateValues[i] instanceof Integer) {
                stmt.bindLong(i + 1, (Integer) updateValues[i]);
            } else if (updateValues[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) updateValues[i]);
            } else if (updateValues[i] instanceof Boolean) {
                stmt.bindLong(i + 1, ((Boolean) updateValues[i]) ? 1L : 0L);
            } else if (updateValues[i] instanceof Date) {//TODO 日期绑定需要验证(java.lang.Long)
                stmt.bindLong(i + 1, ((Date) updateValues[i]).getTime());
            }
        }

        if (whereValues != null) {
            for (int i = 0; i < whereValues.length; i++) {
                if (whereValues[i] == null) {
                    stmt.bindNull(i + 1 + size);
                } else if (whereValues[i] instanceof String) {
                    stmt.bindString(i + 1 + size, (String) whereValues[i]);
                } else if (whereValues[i] instanceof Float) {
                    stmt.bindDouble(i + 1 + size, (Float) whereValues[i]);
                } else if (whereValues[i] instanceof Double) {
                    stmt.bindDouble(i + 1 + size, (Double) whereValues[i]);
                } else if (whereValues[i] instanceof Integer) {
                    stmt.bindLong(i + 1 + size, (Integer) whereValues[i]);
                } else if (whereValues[i] instanceof Long) {
                    stmt.bindLong(i + 1 + size, (Long) whereValues[i]);
                } else if (whereValues[i] instanceof Boolean) { //boolean 1/0
                    stmt.bindLong(i + 1 + size, ((Boolean) whereValues[i]) ? 1L : 0L);
                } else if (whereValues[i] instanceof Date) {//TODO 日期绑定需要验证(java.lang.Long)
                    stmt.bindLong(i + 1 + size, ((Date) whereValues[i]).getTime());
                }
            }
        }

        // Executes with the bindings above; an exception here propagates to the caller, so a
        // transaction opened by the caller is not marked successful.
        stmt.execute();
    }


}
