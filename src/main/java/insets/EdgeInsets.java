/*
 * Holds immutable left, top, right and bottom integer insets and converts them to and from
 * android.graphics.Insets. The "of" factory returns the shared EMPTY whenever all four sides are
 * zero. Because equals compares values, an all-zero instance built with the public constructor
 * still equals EMPTY, and hashCode stays consistent with that.
 */
package insets;

import android.graphics.Insets;

public final class EdgeInsets {
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);
    
    public final int left;
    
    public final int top;
    
    public final int right;
    
    public final int bottom;
    
    public EdgeInsets(
            int left,
            int top,
            int right,
            int bottom
    ) {
        
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    /**
     * Takes the maximum of each side; for example, (10,0,5,0) and (0,20,3,0) give (10,20,5,0). The
     * result goes through "of", so two zero insets return EMPTY.
     */
    public static EdgeInsets union(EdgeInsets a, EdgeInsets b) {
        return of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom)
        );
    }
    
    public static EdgeInsets of(
            int left,
            int top,
            int right,
            int bottom
    ) {
        // EMPTY is reused for the all-zero case, but callers should compare with equals, since the
        // constructor can still create other zero instances.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new EdgeInsets(left, top, right, bottom);
    }
    
    public static EdgeInsets fromPlatform(Insets insets) {
        return of(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom
        );
    }
    
    public Insets toPlatform() {
        return Insets.of(left, top, right, bottom);
    }
    
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EdgeInsets.class != o.getClass()) return false;
        
        EdgeInsets that = (EdgeInsets) o;
        
        if (bottom != that.bottom) return false;
        if (left != that.left) return false;
        if (right != that.right) return false;
        //noinspection SimplifiableIfStatement
        return top == that.top;
    }
    
    @Override
    public int hashCode() {
        // For example, (1,2,3,4) hashes as 1, then 31·1+2=33, then 31·33+3=1026, then
        // 31·1026+4=31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }
    
    @Override
    public String toString() {
        // The prefix reads "Insets{", not the class name, so the output looks like a platform
        // Insets string.
        return "Insets{"
                + "left=" + left
                + ", top=" + top
                + ", right=" + right
                + ", bottom=" + bottom
                + '}';
    }
}
