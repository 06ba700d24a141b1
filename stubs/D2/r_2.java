// Stand-in for the event-transport library's reader of log_event_dropped rows into client metrics,
// grouped by log source in map and listed in the builder's resource list.
package D2;

import android.database.Cursor;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import state.ChannelState;

public final class r_2 implements Function<Cursor, Object> {
    private final Map<Object, Object> map;
    private final ChannelState builder;

    public r_2(m3.h_2 store, Map<Object, Object> map, ChannelState builder, int kind) {
        this.map = map;
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            Map<i3.c_2, Long> reasons =
                    (Map<i3.c_2, Long>) map.computeIfAbsent(cursor.getString(0), source -> new LinkedHashMap<>());
            reasons.put(i3.c_2.of(cursor.getInt(1)), cursor.getLong(2));
        }
        List<Object> sources = (List<Object>) builder.resource;
        for (Map.Entry<Object, Object> source : map.entrySet()) {
            sources.add(new AbstractMap.SimpleImmutableEntry<>(source.getKey(), source.getValue()));
        }
        return new i3.a_2(sources, (String) builder.owner);
    }
}
