/*
 * Stand-in for ExpandableLayout, which is not served here: a small working replacement without
 * animation. Expanded, it shows its children; collapsed, it hides them, so it takes no room.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Hides children and ignores animate; the library instead animates its own height.
 */
public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the children; animate is taken and ignored.
     */
    public void setExpanded(boolean expanded, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
