/*
 * Plain view that stores a touched flag, set through setTouched and read back through _isTouched;
 * it adds no drawing of its own.
 */
package bookreader.view.highlight;

import android.content.Context;
import android.view.View;

/**
 * A handle at one end of a highlight; it remembers whether the user holds it.
 */
public class HighLightSticks extends View {
    private boolean mTouched;

    public HighLightSticks(Context context) {
        super(context);
    }

    public boolean _isTouched() {
        return mTouched;
    }

    public void setTouched(boolean touched) {
        mTouched = touched;
    }
}
