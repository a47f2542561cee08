// Stand-in for the EasyFlipView widget (not served): a frame with a front (first child) and a back (second child) side.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    private boolean frontSide = true;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        frontSide = !frontSide;
        showSide();
    }

    public boolean isFrontSide() {
        return frontSide;
    }

    private void showSide() {
        if (getChildCount() < 2) return;
        getChildAt(0).setVisibility(frontSide ? View.VISIBLE : View.GONE);
        getChildAt(1).setVisibility(frontSide ? View.GONE : View.VISIBLE);
    }
}
