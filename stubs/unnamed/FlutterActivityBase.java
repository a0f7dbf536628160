package unnamed;

import android.app.Activity;

/**
 * Stand-in for the Flutter embedding's FlutterActivity: the host activity that would run the
 * app's Dart side. It adds nothing to a plain Activity.
 */
public class FlutterActivityBase extends Activity {
}
