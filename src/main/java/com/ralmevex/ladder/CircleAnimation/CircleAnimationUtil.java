/*
 * Builds a one-off fly-to animation. The setters each return this for chaining and store the
 * activity, the view to copy, the destination, the duration and a listener, and startAnimation
 * reads them all. startAnimation draws the target into an ImageView and adds that copy to the
 * window's decor view over the target. It then moves and shrinks the copy in one AnimatorSet and
 * detaches it when the set ends. The activity, target and destination must be set before
 * startAnimation is called.
 */
package com.ralmevex.ladder.CircleAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a copy of a view onto another view: the copy is laid over the activity at the target's
 * place, moves onto the destination while shrinking, and is removed at the end.
 */
public class CircleAnimationUtil {

    /**
     * Final size of the copy as a fraction of the target's size: a 200 px wide target ends 40 px
     * wide.
     */
    private static final float END_SCALE = 0.2f;

    private Activity activity;
    private View targetView;
    private View destView;
    /**
     * Length of the move in milliseconds. All four animators share it through the set's duration.
     */
    private int moveDuration = 1000;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
        return this;
    }

    public CircleAnimationUtil setDestView(View destView) {
        this.destView = destView;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    public void startAnimation() {
        // The copy goes into the decor view, so it can be drawn over whatever layout holds the
        // target and the destination.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int width = targetView.getWidth();
        int height = targetView.getHeight();

        final ImageView flyingView = new ImageView(activity);
        // A view that is not yet laid out has zero size and cannot be drawn into a bitmap; an
        // ImageView target then lends its drawable instead.
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            targetView.draw(new Canvas(bitmap));
            flyingView.setImageBitmap(bitmap);
        } else if (targetView instanceof ImageView) {
            flyingView.setImageDrawable(((ImageView) targetView).getDrawable());
        }

        // Positions are taken relative to the decor view, which holds the copy.
        int[] decorLocation = new int[2];
        int[] targetLocation = new int[2];
        int[] destLocation = new int[2];
        decorView.getLocationOnScreen(decorLocation);
        targetView.getLocationOnScreen(targetLocation);
        destView.getLocationOnScreen(destLocation);
        float startX = targetLocation[0] - decorLocation[0];
        float startY = targetLocation[1] - decorLocation[1];
        // The copy shrinks around its centre, so its centre is moved onto the destination's.
        float endX = destLocation[0] - decorLocation[0] + destView.getWidth() / 2f - width / 2f;
        float endY = destLocation[1] - decorLocation[1] + destView.getHeight() / 2f - height / 2f;

        decorView.addView(flyingView, new FrameLayout.LayoutParams(width, height));
        flyingView.setX(startX);
        flyingView.setY(startY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(flyingView, View.X, startX, endX),
                ObjectAnimator.ofFloat(flyingView, View.Y, startY, endY),
                ObjectAnimator.ofFloat(flyingView, View.SCALE_X, 1f, END_SCALE),
                ObjectAnimator.ofFloat(flyingView, View.SCALE_Y, 1f, END_SCALE));
        animatorSet.setDuration(moveDuration);
        // Detaching the copy when the set ends keeps repeated calls from piling extra layers onto
        // the decor view.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(flyingView);
            }
        });
        animatorSet.addListener(animationListener);
        animatorSet.start();
    }
}
