// Stand-in for the camera library's zero-shutter-lag control: c is its ring buffer of images.
package t;

import java.util.ArrayDeque;

public final class v0_2 {
    public final Ring c = new Ring(3);

    /** Keeps the newest images, dropping the oldest when full. */
    public static final class Ring {
        public final ArrayDeque<Object> images = new ArrayDeque<>();
        private final int capacity;

        public Ring(int capacity) {
            this.capacity = capacity;
        }

        public void q(Object image) {
            if (images.size() == capacity) {
                images.removeFirst();
            }
            images.addLast(image);
        }
    }
}
