// Stand-in for MPAndroidChart 3.0's Easing (the one easing option the app names).
package com.github.mikephil.charting.animation;

public final class Easing {
    private Easing() {
    }

    public enum EasingOption {
        EaseInOutExpo
    }
}
