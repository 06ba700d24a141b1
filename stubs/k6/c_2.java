// Stand-in for a view-matching predicate of the host.
package k6;

import android.view.View;

public interface c_2 {
    boolean c(View view);
}
