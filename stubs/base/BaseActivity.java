// Stand-in for the Flutter host activity: the engine and the Dart side are not here. The Dart side
// reaches the app through the channels map, whose handlers it calls by channel name.
package base;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    /** Channel name to handler, as the engine's messenger would hold them. */
    public final Map<String, Object> channels = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine();
    }

    /** Subclasses register their channels here. */
    public void configureFlutterEngine() {
    }
}
