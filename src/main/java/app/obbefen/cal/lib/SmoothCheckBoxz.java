package app.obbefen.cal.lib;

import android.content.Context;
import android.util.AttributeSet;

/** The Java name (Fragment_azan) of the one round check box, SmoothCheckBox. */
public class SmoothCheckBoxz extends SmoothCheckBox {
    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public SmoothCheckBoxz(Context context) {
        super(context);
    }

    public SmoothCheckBoxz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
