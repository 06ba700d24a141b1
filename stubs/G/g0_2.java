// Stand-in for the camera library's image reader, handed in by the camera library.
package G;

public interface g0_2 {
    /** The newest image, or null when there is none; throws IllegalStateException when too many are held. */
    Object acquireLatestImage();
}
