/*
 * Turns the Animator listener interface into the single-method Callback. Only the end event is
 * passed on, together with the view given at construction. Start, cancel and repeat do nothing.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Listens to a scale-and-fade animation of one view and tells the callback, if any, when it ends.
 */
public class AlphaScaleListener implements Animator.AnimatorListener {

    /** Told when the animation of the view has ended. */
    public interface Callback {
        void onAnimationEnd(View view);
    }

    private final Callback callback;
    private final View view;

    public AlphaScaleListener(Callback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    /**
     * With no callback, this listener ignores every event.
     */
    public AlphaScaleListener(View view) {
        this(null, view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onAnimationEnd(view);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
