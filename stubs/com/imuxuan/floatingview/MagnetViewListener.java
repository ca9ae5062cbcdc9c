/* Stand-in for floatingview (not served): callbacks of the floating view. */
package com.imuxuan.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    /** A tap on the view, with x relative to the view's left edge. */
    void onClick(float x);
}
