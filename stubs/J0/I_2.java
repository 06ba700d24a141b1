// Stand-in for the media library's utilities.
package J0;

public final class I_2 {
    /** value kept between min and max. */
    public static long k(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
