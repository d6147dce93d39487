// Stand-in for woxingxiao's BubbleSeekBar (com.xw.repo:bubbleseekbar, not served by any registry):
// a horizontal seek bar from 0 to 100 with a bubble over the thumb while dragging, section marks
// whose texts a CustomSectionTextArray sets, and the OnProgressChangedListener callbacks.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's BubbleSeekBar, this view has no setProgress, getProgress or
 * getConfigBuilder, so only touch changes the value.
 */
public class BubbleSeekBar extends View {

    private static final int MAX = 100;
    /**
     * Sections between the marks: three marks, at the start, the middle and the end.
     */
    private static final int SECTION_COUNT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    private int progress;
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs only goes to View here: the library reads its bsb_ attributes such as min, max and
     * section count from it, but in this stub the range is always 0 to 100 with two sections.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i <= SECTION_COUNT; i++) {
            sectionTexts.put(i, String.valueOf(i * MAX / SECTION_COUNT));
        }
    }

    /**
     * Replaces the mark texts with what the callback returns; keys are mark indexes 0..2.
     */
    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        sectionTexts = customSectionTextArray.onCustomize(SECTION_COUNT, sectionTexts);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        listener = onProgressChangedListener;
    }

    private float dp(float v) {
        return v * density;
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the bubble above the track and for the mark texts below it.
        int height = (int) (dp(40) + dp(12) + dp(8) + sp(12) + dp(8)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + dp(12);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - dp(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = getPaddingTop() + dp(40) + dp(6);
        float x = left + (right - left) * progress / MAX;

        paint.setStrokeWidth(dp(2));
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(x, y, right, y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(left, y, x, y, paint);

        paint.setTextSize(sp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= SECTION_COUNT; i++) {
            float mx = left + (right - left) * i / SECTION_COUNT;
            paint.setColor(mx <= x ? 0xFF1E88E5 : 0xFFBDBDBD);
            canvas.drawCircle(mx, y, dp(3), paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                paint.setColor(0xFF616161);
                canvas.drawText(text, mx, y + dp(8) + dp(8) + sp(12), paint);
            }
        }

        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(x, y, dragging ? dp(9) : dp(7), paint);

        if (dragging) {
            float by = getPaddingTop() + dp(18);
            paint.setColor(0xFF1565C0);
            canvas.drawCircle(x, by, dp(16), paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(String.valueOf(progress), x, by + sp(12) / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, progress, progress);
                    listener.getProgressOnFinally(this, progress, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float touchX) {
        float left = trackLeft();
        float right = trackRight();
        float ratio = right > left ? (touchX - left) / (right - left) : 0;
        int p = Math.round(Math.max(0, Math.min(1, ratio)) * MAX);
        if (p != progress) {
            progress = p;
            if (listener != null) {
                listener.onProgressChanged(this, progress, progress, true);
            }
        }
        invalidate();
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        /**
         * array holds the current mark texts keyed by mark index; return the texts to show.
         */
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }
}
