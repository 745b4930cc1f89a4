/*
 * Builds animations for one view: on(view) wraps it in a ViewAnimation that slides it by top
 * margin or a view animation, fades it, or plays a press bounce. slideTop only prepares a
 * ValueAnimator inside a PropertyAnimationComposer that starts on play, while the other methods
 * start at once or return a ViewPropertyAnimator that the framework starts. Visibility is set
 * before fades and slides in, and after they end on the way out.
 */
package com.welneria.miapp.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.welneria.miapp.App;
import com.welneria.miapp.R;

public class ViewAnimator {

    public ViewAnimation on(View view) {
        return new ViewAnimation(view);
    }

    public static class ViewAnimation {
        private View view;

        public ViewAnimation(View view) {
            this.view = view;
        }

        public PropertyAnimationComposer slideTop(int fromTopMargin, int toTopMargin) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(fromTopMargin, toTopMargin);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // This cast runs when slideTop builds the listener, so the view's layout params
                // must be RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    layoutParams.topMargin = (Integer) valueAnimator.getAnimatedValue();
                    // Changing topMargin alone has no visible effect until a new layout pass is
                    // requested.
                    view.requestLayout();
                }
            });

            return new PropertyAnimationComposer(valueAnimator);
        }

        public void slideIn() {
            // Made visible first so the slide is seen from its first frame.
            view.setVisibility(View.VISIBLE);
            Animation slideInFromBottomAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_in_from_bottom);
            view.startAnimation(slideInFromBottomAnimation);
        }

        public void slideOut() {
            Animation slideOutBottomAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_out_bottom);
            slideOutBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE, unlike GONE, keeps the view's space in the layout after it slides
                    // out.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(slideOutBottomAnimation);
        }

        public ViewPropertyAnimator fadeIn(final int duration, long startDelay) {
            // Alpha is reset to 0 so the fade always starts from transparent, even if the view was
            // partly visible.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            return view.animate().alpha(1f).setDuration(duration).setStartDelay(startDelay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                    super.onAnimationEnd(animation);
                }
            });
        }

        public ViewPropertyAnimator fadeOut(final int duration, long startDelay) {
            return view.animate().alpha(0f).setDuration(duration).setStartDelay(startDelay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE removes the view from layout once it is fully transparent.
                    view.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                }
            });
        }

        public ViewPropertyAnimator buttonPress(final int duration, final View.OnClickListener clickListener) {
            // Clicks are off until the bounce ends, so taps during the animation are ignored.
            view.setOnClickListener(null);
            // Moves down 10 pixels, then back up by the same amount, so the full press takes about
            // twice duration.
            return view
                    .animate()
                    .setDuration(duration)
                    .translationYBy(10f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate()
                                    .setDuration(duration)
                                    .translationYBy(-10f).setListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The listener is restored only after the return leg finishes.
                                    view.setOnClickListener(clickListener);
                                    super.onAnimationEnd(animation);
                                }
                            });
                            super.onAnimationEnd(animation);
                        }
                    });
        }
    }
}
