package com.ixnerel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A seek bar over a float progress from 0 to 100 that starts in the middle (50), the value the
 * calibration screens take as their starting point. The value is drawn as a tip above the thumb.
 * A drag moves in steps of 0.5, the step of the screens' +/- buttons; every change, by drag or by
 * setSelectProgress, is reported to the listener with this view's id.
 */
public class NumTipSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;
    private static final float STEP = 0.5f;

    private float progress = 50f;
    private OnProgressChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float tipGap;

    public NumTipSeekBar(Context context) {
        this(context, null);
    }

    public NumTipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float trackWidth = dp(3);
        thumbRadius = dp(10);
        tipGap = dp(4);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2196F3);
        progressPaint.setStrokeWidth(trackWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFF2196F3);
        tipPaint.setColor(0xFF2196F3);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public interface OnProgressChangeListener {
        void onChange(float progress, int id);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to progress, held within 0..100, and reports it as a drag does.
     */
    public void setSelectProgress(float progress) {
        setProgress(progress);
    }

    private void setProgress(float value) {
        progress = Math.max(MIN, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            listener.onChange(progress, getId());
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Tip text, the gap below it, then the thumb. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = tipPaint.getFontMetrics();
        int wanted = (int) Math.ceil(getPaddingTop() + (fm.descent - fm.ascent) + tipGap
                + thumbRadius * 2 + getPaddingBottom());
        int width = resolveSize((int) dp(200), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float x = left + (progress - MIN) / (MAX - MIN) * (right - left);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint);
        String tip = String.format(Locale.US, "%.1f", progress);
        canvas.drawText(tip, x, cy - thumbRadius - tipGap - tipPaint.getFontMetrics().descent, tipPaint);
    }

    /**
     * The touched x, as a value snapped to the 0.5 step; each step of a change is reported, an
     * unchanged value is not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: a touch down moves the thumb as a move does.
            case MotionEvent.ACTION_MOVE:
                float left = trackLeft();
                float right = trackRight();
                float ratio = right > left ? (event.getX() - left) / (right - left) : 0f;
                float value = MIN + ratio * (MAX - MIN);
                value = Math.round(value / STEP) * STEP;
                value = Math.max(MIN, Math.min(MAX, value));
                // Reported one step at a time, so a jump reaches the listener as a drag does.
                while (value != progress) {
                    setProgress(progress + (value > progress ? STEP : -STEP));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
