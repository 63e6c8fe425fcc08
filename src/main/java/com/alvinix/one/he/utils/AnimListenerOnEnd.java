package com.alvinix.one.he.utils;

import android.view.animation.Animation;

/**
 * Adapter for animation listeners: start and repeat do nothing, and subclasses supply only the end
 * callback.
 */
public abstract class AnimListenerOnEnd implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);

}
