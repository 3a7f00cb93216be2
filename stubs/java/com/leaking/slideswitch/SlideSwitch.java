// Stand-in for the SlideSwitch widget of com.leaking.slideswitch, which no registry serves: an on/off
// switch drawn as a rounded track (one colour on, another off) with a white knob on the matching
// side. A tap toggles it and calls the listener's open() or close().
package com.leaking.slideswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

public class SlideSwitch extends View {
    private boolean mOpen;
    private SlideListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mTrack = new RectF();

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Shows the given state without calling the listener.
     */
    public void setState(boolean open) {
        mOpen = open;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // A tap flips the state at once; the real switch animates and also lets the knob be
        // dragged.
        mOpen = !mOpen;
        invalidate();
        if (mListener != null) {
            if (mOpen) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTrack.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = mTrack.height() / 2;
        mPaint.setColor(ContextCompat.getColor(getContext(),
                mOpen ? R.color.slide_switch_on : R.color.slide_switch_off));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float knobX = mOpen ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, mTrack.centerY(), radius * 0.8f, mPaint);
    }
}
