// Stand-in for the event-transport library's initializer: b its event store, c its work scheduler
// (handed in by the library).
package l3;

public final class j_2 {
    public interface Scheduler {
        void a(f3.j_2 context, int attempt, boolean force);
    }

    public final Object b;
    public final Scheduler c;

    public j_2(Object store, Scheduler scheduler) {
        b = store;
        c = scheduler;
    }
}
