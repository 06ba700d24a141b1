// Stand-in for the event-transport library's loader of every stored transport context.
package j6;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Reads each transport_contexts row into a context of backend name and priority; the constructor's
 * argument is ignored.
 */
public final class L_2 implements Function<SQLiteDatabase, Object> {
    public L_2(int kind) {
    }

    @Override
    public Object apply(SQLiteDatabase database) {
        List<f3.j_2> contexts = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT backend_name, priority FROM transport_contexts", new String[0])) {
            while (cursor.moveToNext()) {
                contexts.add(new f3.j_2(cursor.getString(0), cursor.getInt(1)));
            }
        }
        return contexts;
    }
}
