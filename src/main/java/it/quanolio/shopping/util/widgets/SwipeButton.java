/*
 * A RelativeLayout that the user drags a thumb across to confirm an action. init builds a rounded
 * background holding centered text, a thumb ImageView on the left and a centered label TextView.
 * The touch listener moves the thumb with the finger and fades the text as the thumb advances. On
 * release the thumb either springs back or, past 85% of the width, expands to fill the view, shows
 * the redeemed label and emits 1 on redeemDialog. A later release while it is expanded collapses
 * it back to its stored width.
 */
package it.quanolio.shopping.util.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.subjects.PublishSubject;

import it.quanolio.shopping.R;

public class SwipeButton extends RelativeLayout {

    /**
     * Emits 1 each time a swipe crosses the completion threshold; nothing else is published.
     */
    public PublishSubject<Integer> redeemDialog = PublishSubject.create();
    private TextView mCenterText, mTextButton;
    private Drawable mIconResource, enabledDrawable, disabledDrawable;
    private String mText;
    private ImageView slidingButton;
    /**
     * Thumb width captured on release before expansion; collapseButton shrinks back to it.
     */
    private int initialButtonWidth;
    /**
     * True while the thumb is expanded; the next ACTION_UP then collapses the thumb instead of
     * testing the threshold.
     */
    private boolean active;
    /**
     * Resting x of the thumb, recorded on the first move; 0 means it has not been recorded yet.
     */
    private float initialX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuanolioSwipeButton);


        // swipe text attribute
        String stringAttribute = a.getString(1);

        // Only change the text if is it declared in XML
        if (stringAttribute != null) {
            // mText must be set before init, since setupTextView reads it for the centered label.
            mText = stringAttribute;
        }

        // The TypedArray must be recycled once the attributes are read.
        a.recycle();

        init(context);
    }

    /**
     * Without attributes, setupTextView falls back to its default label.
     */
    public SwipeButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context c) {
        // Root layout with wrap content on child, to force
        // Child to be in the center of the layout
        RelativeLayout topLayout = new RelativeLayout(c);
        LayoutParams parentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // -1 equals RelativeLayout.TRUE, which switches the rule on.
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        topLayout.setBackground(ContextCompat.getDrawable(c, R.drawable.shape_rounded));

        addView(topLayout, parentParams);

        // Build layout to put the text in the center
        mCenterText = setupTextView(topLayout);

        ImageView button = new ImageView(c);
        TextView buttonText = new TextView(c);

        slidingButton = button;
        mTextButton = buttonText;

        disabledDrawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_right_icon_opacity_30);
        enabledDrawable = ContextCompat.getDrawable(getContext(), R.drawable.arrow_right_icon_opacity_30);


        slidingButton.setImageDrawable(disabledDrawable);
        // Padding is in raw pixels, so the thumb's size on screen varies with display density.
        slidingButton.setPadding(40, 40, 40, 40);
        mTextButton.setPadding(40, 40, 40, 40);


        LayoutParams buttonParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);


        LayoutParams buttonTextParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        button.setImageDrawable(disabledDrawable);
        buttonText.setText("");

        addView(button, buttonParams);
        // The label is added after the thumb, so it draws on top of the expanded thumb.
        addView(buttonText, buttonTextParams);
        // The listener is on the whole layout, so event coordinates are relative to this view and
        // match the thumb's x.
        setOnTouchListener(getButtonTouchListener());

    }

    private TextView setupTextView(RelativeLayout layout) {

        // Falls back to "Swipe" when no text came from XML or from setText.
        if (mText == null)
            mText = "Swipe";

        // Reuses the existing label view if there is one; otherwise creates a new one.
        TextView centerText = mCenterText;

        if (mCenterText == null) {
            centerText = new TextView(getContext());
        }

        centerText.setText(mText);
        centerText.setGravity(Gravity.CENTER);

        LayoutParams centerTextParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        centerTextParams.addRule(CENTER_IN_PARENT, -1);
        centerText.setTextColor(Color.WHITE);
        centerText.setPadding(35, 35, 35, 35);
        layout.addView(centerText, centerTextParams);
        return centerText;
    }

    public void collapseButton() {
        //here we create the animation for collapsing the button
        // we change the button width to its initial value and the button
        // reactivate itself
        ValueAnimator animator = ValueAnimator.ofInt(slidingButton.getWidth(), initialButtonWidth);
        // Each animated width is applied through the layout params, so the parent lays the thumb
        // out again.
        animator.addUpdateListener(animation -> {
                    // update the button width according to the number returned by
                    // the animator
                    ViewGroup.LayoutParams layoutParams = slidingButton.getLayoutParams();
                    layoutParams.width = (int) animator.getAnimatedValue();
                    slidingButton.setLayoutParams(layoutParams);
                }
        );
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The reset runs only at the end of the animation, so a release during the
                // collapse still sees active as true.
                active = false;
                slidingButton.setImageDrawable(disabledDrawable);
                mTextButton.setText("");
                // Restores the arrow that expandButton hid.
                slidingButton.setImageAlpha(255);
            }
        });
        // Fades the centered text back to fully opaque while the thumb shrinks.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mCenterText, "alpha", 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, animator);
        animatorSet.start();

    }

    public void expandButton() {
        //here we program the button expansion animation
        ValueAnimator animator = ValueAnimator.ofFloat(slidingButton.getX(), 0f);
        animator.addUpdateListener(animation -> {
            float currentPosition = (float) animation.getAnimatedValue();
            slidingButton.setX(currentPosition);
        });
        ValueAnimator animatorWidth = ValueAnimator.ofInt(slidingButton.getWidth(), getWidth());
        animatorWidth.addUpdateListener(animation -> {
                    ViewGroup.LayoutParams layoutParams = slidingButton.getLayoutParams();
                    layoutParams.width = (int) animation.getAnimatedValue();
                    slidingButton.setLayoutParams(layoutParams);
                }
        );
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                active = true;
                mTextButton.setText(R.string.redeemed);
                // Hides the arrow, so only the label shows on the expanded thumb.
                slidingButton.setImageAlpha(0);
            }
        });

        animatorSet.playTogether(animator, animatorWidth);
        animatorSet.start();
    }

    public View.OnTouchListener getButtonTouchListener() {
        return (v, event) -> {
            switch (event.getAction()) {
                // finger pressed action
                case MotionEvent.ACTION_DOWN:
                    // Consuming ACTION_DOWN is needed for the later MOVE and UP events to be
                    // delivered.
                    break;
                // finger moved/dragged action
                case MotionEvent.ACTION_MOVE:
                    // Keeps a parent, such as a scrolling container, from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    // Captured once; if the resting x really is 0, it is read again on each move
                    // and gives the same value.
                    if (initialX == 0)
                        initialX = slidingButton.getX();

                    // finger moved in the left zone of the button 
                    if (event.getX() > initialX + (slidingButton.getWidth() / 2)
                            && event.getX() + slidingButton.getWidth() / 2 < (getWidth())) {
                        // Centers the thumb under the finger. Example: in a 1000 px view with a
                        // 200 px thumb, a finger at x 500 puts the thumb at x 400, so the alpha is
                        // 1 − 600 × 1.3 / 1000 = 0.22. The alpha reaches 0 once the thumb's right
                        // edge passes about 77% of the width.
                        slidingButton.setX(event.getX() - slidingButton.getWidth() / 2);
                        mCenterText.setAlpha(1.0f - (slidingButton.getX() + slidingButton.getWidth()) * 1.3f / getWidth());
                        
                    }
                    // finger moved in the right zone of the button
                    if (event.getX() + slidingButton.getWidth() / 2 > getWidth()
                            && slidingButton.getX() + slidingButton.getWidth() / 2 < getWidth()) {
                        // Pins the thumb against the right edge when the finger goes past it.
                        slidingButton.setX(getWidth() - slidingButton.getWidth());
                    }
                    // finger moved out of the button from the left
                    if (event.getX() < slidingButton.getWidth() / 2 && slidingButton.getX() > 0) {
                        // Snaps the thumb back to the left edge.
                        slidingButton.setX(0);
                    }
                    break;
                // finger out action
                case MotionEvent.ACTION_UP:
                    if (active) {
                        collapseButton();
                    } else {
                        // Stored before any expansion, so collapseButton can shrink back to this
                        // width.
                        initialButtonWidth = slidingButton.getWidth();
                        // Example: in a 1000 px view with a 200 px thumb, the swipe completes once
                        // the thumb's x exceeds 650, since 650 + 200 = 850 = 0.85 × 1000.
                        if (slidingButton.getX() + slidingButton.getWidth() > getWidth() * 0.85) {
                            expandButton();
                            redeemDialog.onNext(1);

                        } else {
                            moveButtonBack();
                        }
                    }
                    break;
                default:
                    // Other actions, including ACTION_CANCEL, are not consumed and leave the thumb
                    // where it is.
                    return false;
            }
            return true;
        };
    }

    public void moveButtonBack() {
        //when the user stops dragging, we start a spring back
        // animation
        ValueAnimator animator = ValueAnimator.ofFloat(slidingButton.getX(), 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float currentPosition = (float) animation.getAnimatedValue();
            slidingButton.setX(currentPosition);
        });

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mCenterText, "alpha", 1f);

        // The spring-back takes 200 ms; the alpha animation keeps its default duration.
        animator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, animator);
        animatorSet.start();

    }

    /**
     * Sets the thumb's background and keeps the drawable in mIconResource.
     */
    public void setBackgroundDrawableResource(Drawable indicatorResource) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mIconResource = indicatorResource;
        } else {
            mIconResource = indicatorResource;
        }

        slidingButton.setBackground(indicatorResource);
    }

    public void setText(String text) {
        mText = text;

        if (mCenterText == null) {
            // If the label does not exist yet, init builds the whole view, and setupTextView uses
            // the new mText.
            init(getContext());
        } else {
            mCenterText.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (mCenterText == null) {
            // The color is not stored, so a label built by init here keeps the default white.
            init(getContext());
        } else {
            mCenterText.setTextColor(color);
        }
    }
}
