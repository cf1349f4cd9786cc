// Stand-in for MPAndroidChart 2.x (not served by any registry): written from the app's callers.
// Easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuart {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 8 * t * t * t * t : 1 - 8 * (t - 1) * (t - 1) * (t - 1) * (t - 1);
            }
        }
    }
}
