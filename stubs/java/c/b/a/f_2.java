// Stand-in for an unidentified outside SDK (known only by its obfuscated name) that sees the screens' touch events
// first; it intercepts none, so every touch goes on to the screen.
package c.b.a;

import android.app.Activity;
import android.view.MotionEvent;

public final class f_2 {
    public static final class a_4 {
        private static final a_4 INSTANCE = new a_4();

        public static a_4 a() {
            return INSTANCE;
        }

        /** Whether the SDK consumed the touch. */
        public boolean l(MotionEvent event, Activity activity) {
            return false;
        }
    }
}
