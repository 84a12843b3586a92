// Stand-in for RoundedHorizontalProgressBar (no registry here serves that library): a plain
// horizontal progress bar (0 to 100) whose progress animates.
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    /**
     * Moves the progress from one value to another over the given milliseconds.
     */
    public void animateProgress(int durationMs, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", from, to);
        animator.setDuration(durationMs);
        animator.start();
    }
}
