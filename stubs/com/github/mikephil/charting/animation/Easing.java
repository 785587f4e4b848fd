// Stand-in for the chart library's Easing: names of animation curves; the stand-in chart does not
// animate (not the vendor's code).
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseOutCubic
}
