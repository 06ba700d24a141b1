// Stand-in for the event-transport library's SQLite event store: an in-memory database with the
// tables that its SQL names, a clock (X) and a config (Z, d the clean-up age in ms).
package m3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Function;

public final class h_2 {
    public interface Clock {
        long d();
    }

    public static final class Config {
        public final long d;

        public Config(long cleanUpAgeMs) {
            d = cleanUpAgeMs;
        }
    }

    public final Clock X;
    public final Config Z;
    private final SQLiteDatabase database = SQLiteDatabase.create(null);

    public h_2(Clock X, Config Z) {
        this.X = X;
        this.Z = Z;
        database.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        database.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        database.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {X.d()});
    }

    public SQLiteDatabase b() {
        return database;
    }

    /** Adds count to the events of logSource dropped for reason. */
    public void m(long count, i3.c_2 reason, String logSource) {
        h(db -> {
            db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", new Object[] {logSource, reason.number});
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                    + " WHERE log_source = ? AND reason = ?", new Object[] {count, logSource, reason.number});
            return null;
        });
    }

    /** fn applied to cursor, which is closed after. */
    public static Object r(Cursor cursor, Function<Cursor, Object> fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** fn applied to the database in one transaction. */
    public Object h(Function<SQLiteDatabase, Object> fn) {
        database.beginTransaction();
        try {
            Object result = fn.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
