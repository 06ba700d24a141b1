// Stand-in for the futures library's completer: holds the value set once.
package X;

public final class h_2 {
    public boolean done;
    public Object value;

    public boolean set(Object result) {
        if (done) {
            return false;
        }
        done = true;
        value = result;
        return true;
    }
}
