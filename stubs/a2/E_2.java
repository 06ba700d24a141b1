// Stand-in for the camera library's task: hands the camera's availability to the completer.
package a2;

import A.p0_2;
import X.h_2;

public final class E_2 implements Runnable {
    private final p0_2 camera;
    private final h_2 completer;

    public E_2(p0_2 camera, h_2 completer, int kind) {
        this.camera = camera;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(camera.availability);
    }
}
