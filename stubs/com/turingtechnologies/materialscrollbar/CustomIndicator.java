// Stand-in for MaterialScrollBar's CustomIndicator: a plain text view for the adapter's custom string.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows no adapter text by itself.
 */
public class CustomIndicator extends TextView {
    public CustomIndicator(Context context) {
        super(context);
    }
}
