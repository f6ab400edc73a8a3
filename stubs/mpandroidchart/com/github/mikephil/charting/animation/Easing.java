// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart): easing curves for chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * Fewer curves than the library, whose EasingOption also has the Expo, Circ, Elastic, Back and
     * Bounce families.
     */
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic,
        EaseInQuart, EaseOutQuart, EaseInOutQuart, EaseInSine, EaseOutSine, EaseInOutSine
    }

    /** Progress along the curve for the time fraction t in [0,1]. */
    public static float getInterpolation(EasingOption option, float t) {
        if (option == null) {
            return t;
        }
        switch (option) {
            case EaseInQuad:
                return t * t;
            case EaseOutQuad:
                return 1 - (1 - t) * (1 - t);
            case EaseInOutQuad:
                return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;
            case EaseInCubic:
                return t * t * t;
            case EaseOutCubic:
                return 1 - (float) Math.pow(1 - t, 3);
            case EaseInOutCubic:
                return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
            case EaseInQuart:
                return t * t * t * t;
            case EaseOutQuart:
                return 1 - (float) Math.pow(1 - t, 4);
            case EaseInOutQuart:
                return t < 0.5f ? 8 * t * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 4) / 2;
            case EaseInSine:
                return 1 - (float) Math.cos(t * Math.PI / 2);
            case EaseOutSine:
                return (float) Math.sin(t * Math.PI / 2);
            case EaseInOutSine:
                return -((float) Math.cos(Math.PI * t) - 1) / 2;
            case Linear:
            default:
                return t;
        }
    }
}
