// Stand-in for the event-transport library's uploader: i is its event store.
package l3;

public final class i {
    public final Object i;

    public i(Object store) {
        i = store;
    }
}
