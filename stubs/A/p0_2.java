// Stand-in for the camera library's camera: g runs its work; availability is what it last saw.
package A;

import java.util.concurrent.Executor;

public final class p0_2 {
    public final Executor g;
    public volatile boolean availability;

    public p0_2(Executor g) {
        this.g = g;
    }
}
