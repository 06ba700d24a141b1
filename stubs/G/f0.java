// Stand-in for the camera library's listener of a reader's new images.
package G;

public interface f0 {
    void d(g0_2 reader);
}
