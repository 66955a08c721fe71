/*
 * Draws its own icon in onDraw with one blue fill paint, choosing the shape from mChecked. Both
 * setChecked and performClick repaint through invalidate.
 */
package com.vallanex.starseed.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play/pause button of a download row: checked (downloading) draws the pause bars, unchecked the play triangle.
 * A tap flips the state before the click listener runs.
 */
public class PlayView extends View {
    private boolean mChecked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF3E83D1);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean performClick() {
        // The flag flips before super.performClick runs the click listener, so isChecked inside
        // the listener already returns the new state.
        setChecked(!mChecked);
        return super.performClick();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon fills a centred square whose side is 60% of the smaller dimension. For a 100x60
        // view, s=36, left=32 and top=12, so the pause bars span x 32–44 and 56–68, and the
        // triangle runs (32,12), (68,30), (32,48).
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) * 0.6f;
        float left = (w - s) / 2, top = (h - s) / 2;
        if (mChecked) {
            canvas.drawRect(left, top, left + s / 3, top + s, mPaint);
            canvas.drawRect(left + s * 2 / 3, top, left + s, top + s, mPaint);
        } else {
            // The path is reset on each draw; without the reset, contours from earlier draws would
            // pile up in it.
            mPath.reset();
            mPath.moveTo(left, top);
            mPath.lineTo(left + s, top + s / 2);
            mPath.lineTo(left, top + s);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
