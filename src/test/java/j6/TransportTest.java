/*
 * Runs SharedCallback with kinds 19 to 22 against the store's SQLite database, inserting rows with
 * plain SQL and checking the tables afterwards. The clock is a lambda over the field now, so a
 * test moves time by assigning now.
 */
package j6;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import i3.c_2;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import m3.h_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    long now = 10_000;
    /**
     * The clock lambda reads now on every call, and 3 000 is the age passed in the config.
     */
    final h_2 store = new h_2(() -> now, new h_2.Config(3_000));

    long q(String sql) {
        // Returns the first column of the first row as a long.
        return DatabaseUtils.longForQuery(store.b(), sql, null);
    }

    void sql(String sql, Object... args) {
        store.b().execSQL(sql, args);
    }

    // Kind 20 deletes events older than now - age, counts them per transport as MESSAGE_TOO_OLD.
    @Test
    public void cleanUpDeletesOldEventsAndCountsThem() {
        // With now at 10 000 and age 3 000 the cutoff is 7 000: the rows at 6 999, 1 000 and 5 000
        // go, while those at 7 000 and 9 000 stay.
        for (Object[] e : new Object[][] {{"a", 6_999}, {"a", 1_000}, {"b", 5_000}, {"a", 7_000}, {"c", 9_000}}) {
            sql("INSERT INTO events (transport_name, timestamp_ms) VALUES (?, ?)", e);
        }
        // Source a already has 4 drops for reason 1, so its 2 deleted events raise that to 6,
        // while b gets a new row of 1.
        sql("INSERT INTO log_event_dropped VALUES (?, ?, ?)", "a", 1, 4);
        assertEquals(3, new SharedCallback(store, 20).e());
        assertEquals(2, q("SELECT COUNT(*) FROM events WHERE timestamp_ms >= 7000"));
        assertEquals(2, q("SELECT COUNT(*) FROM events"));
        assertEquals(6, q("SELECT events_dropped_count FROM log_event_dropped WHERE log_source='a' AND reason=1"));
        assertEquals(1, q("SELECT events_dropped_count FROM log_event_dropped WHERE log_source='b' AND reason=1"));
        assertEquals(2, q("SELECT COUNT(*) FROM log_event_dropped"));
        // A second pass finds nothing older than the cutoff and deletes none.
        assertEquals(0, new SharedCallback(store, 20).e());
    }

    // Kind 19 reads log_event_dropped into per-source reason maps, namespace "".
    @Test
    public void metricsListDroppedCountsBySource() {
        i3.a_2 empty = (i3.a_2) new SharedCallback(store, 19).e();
        // With no rows, the list of sources is empty.
        assertEquals(List.of(), empty.a);
        sql("INSERT INTO log_event_dropped VALUES (?, ?, ?)", "a", 1, 3);
        sql("INSERT INTO log_event_dropped VALUES (?, ?, ?)", "a", 0, 2);
        sql("INSERT INTO log_event_dropped VALUES (?, ?, ?)", "b", 1, 5);
        i3.a_2 m = (i3.a_2) new SharedCallback(store, 19).e();
        // Reason 1 maps to MESSAGE_TOO_OLD and reason 0 to REASON_UNKNOWN, grouped under their
        // source.
        assertEquals(Set.of(Map.entry("a", Map.of(c_2.MESSAGE_TOO_OLD, 3L, c_2.REASON_UNKNOWN, 2L)),
                Map.entry("b", Map.of(c_2.MESSAGE_TOO_OLD, 5L))), new HashSet<>(m.a));
        assertEquals(2, m.a.size());
        assertEquals("", m.b);
    }

    // Kind 21 clears dropped counts and stamps the upload time with now.
    @Test
    public void metricsUploadResetsCounts() {
        sql("INSERT INTO log_event_dropped VALUES (?, ?, ?)", "a", 1, 3);
        // Moves the clock so the stored stamp can be told apart from the initial now.
        now = 20_000;
        new SharedCallback(new l3.i(store), 21).e();
        assertEquals(0, q("SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(20_000, q("SELECT last_metrics_upload_ms FROM global_log_event_state"));
    }

    // Other kinds schedule each stored transport context once, attempt 1, not forced.
    @Test
    public void initSchedulesEveryContext() {
        sql("INSERT INTO transport_contexts (backend_name, priority) VALUES (?, ?)", "x", 0);
        sql("INSERT INTO transport_contexts (backend_name, priority) VALUES (?, ?)", "y", 2);
        List<String> calls = new ArrayList<>();
        new SharedCallback(new l3.j_2(store, (c, n, f) -> calls.add(c.a + c.b + "/" + n + f)), 22).e();
        // Each string is the backend name, the priority, a slash, the attempt number and the force
        // flag, in the order the contexts were inserted.
        assertEquals(List.of("x0/1false", "y2/1false"), calls);
    }
}
