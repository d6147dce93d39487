/*
 * Custom View that keeps min, max, a progress and a thumb value, draws them as a track with a
 * filled part and a round thumb, and changes them from touch. positionToValue turns touch
 * positions into values and valueToPosition turns values back into pixels, both over the same span
 * from trackStart to trackEnd, so drawing and touch always agree. Every stored value goes through
 * clamp, which rounds to a whole step and keeps it in [min, max]. While a finger is down, the
 * dragging flag enlarges the thumb and shows the bubble, and the listener hears start, change and
 * stop in that order.
 */
package com.sheng.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.aurora.uk.ConnectControl.R;

/**
 * Seek bar drawn on a Canvas: a track, the part from min to the progress filled, a round thumb and,
 * while dragging, a bubble with the value (or the text of a BubbleViewHelper). Horizontal or
 * vertical (esbOrientation); min/max/progress come from the XML attributes (esbMin, esbMax,
 * esbProgress), progress moves in whole steps.
 * <p>
 * The thumb normally sits at the progress. Once setThumbProgress is called the thumb is a separate
 * value (e.g. a threshold shown over a live reading): dragging then moves only the thumb.
 */
public class EasySeekBar extends View {
    /**
     * Values of the esbOrientation attribute; anything other than VERTICAL is drawn and handled as
     * horizontal.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private int orientation;
    private int min;
    private int max;
    /**
     * Kept as a float but always a whole number in [min, max], because every write goes through
     * clamp or positionToValue.
     */
    private float progress;
    private float thumbProgress;
    /**
     * Only ever set to true, never cleared. After one setThumbProgress call, dragging and the
     * bubble follow thumbProgress, and progress changes only through setProgress or setMin.
     */
    private boolean thumbSeparate;

    private float barHeight;
    private float thumbRadius;
    /**
     * The track is inset by this radius at both ends and onMeasure reserves room for it, so the
     * enlarged thumb stays inside the view at min or max.
     */
    private float thumbPressRadius;
    private int barColor;
    private int progressColor;
    private int thumbColor;
    private int bubbleColor;
    private int bubbleTextColor;
    private boolean showBubble;

    /**
     * Fixed pixel sizes from dp(); defaultLength is the wanted track length when the parent leaves
     * the size open.
     */
    private final float bubblePaddingH;
    private final float bubblePaddingV;
    private final float bubbleGap;
    private final float defaultLength;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every rounded rectangle in onDraw and drawBubble, so nothing is allocated while
     * drawing.
     */
    private final RectF rect = new RectF();

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it selects the larger thumb radius
     * and decides whether the bubble is drawn.
     */
    private boolean dragging;
    private BubbleViewHelper bubbleViewHelper;
    private OnSeekBarProgressChangeListener progressListener;

    public EasySeekBar(Context context) {
        this(context, null);
    }

    public EasySeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EasySeekBar, defStyleAttr, 0);
        orientation = ta.getInt(R.styleable.EasySeekBar_esbOrientation, HORIZONTAL);
        min = ta.getInt(R.styleable.EasySeekBar_esbMin, 0);
        max = ta.getInt(R.styleable.EasySeekBar_esbMax, 100);
        // Keeps max - min at least 1, since valueToPosition divides by it; for example, esbMin 5
        // with esbMax 5 gives max 6.
        if (max <= min) {
            max = min + 1;
        }
        // clamp reads min and max, so both must be set before this line; the default progress is
        // min.
        progress = clamp(ta.getInt(R.styleable.EasySeekBar_esbProgress, min));
        thumbProgress = progress;
        barHeight = ta.getDimension(R.styleable.EasySeekBar_esbBarHeight, dp(4));
        thumbRadius = ta.getDimension(R.styleable.EasySeekBar_esbThumbRadius, dp(10));
        // The pressed thumb is 20% larger, so a 10 dp thumb grows to 12 dp while dragged.
        thumbPressRadius = thumbRadius * 1.2f;
        barColor = ta.getColor(R.styleable.EasySeekBar_esbBarColor, 0xFFD6D6D6);
        progressColor = ta.getColor(R.styleable.EasySeekBar_esbProgressColor, 0xFF1E88E5);
        thumbColor = ta.getColor(R.styleable.EasySeekBar_esbThumbColor, 0xFFFFFFFF);
        bubbleColor = ta.getColor(R.styleable.EasySeekBar_esbBubbleColor, 0xFF0D47A1);
        bubbleTextColor = ta.getColor(R.styleable.EasySeekBar_esbBubbleTextColor, 0xFFFFFFFF);
        float textSize = ta.getDimension(R.styleable.EasySeekBar_esbBubbleTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        showBubble = ta.getBoolean(R.styleable.EasySeekBar_esbShowBubble, true);
        // The TypedArray is recycled here, so every attribute must be read above this line.
        ta.recycle();

        bubblePaddingH = dp(6);
        bubblePaddingV = dp(3);
        bubbleGap = dp(4);
        defaultLength = dp(200);

        barPaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(bubbleColor);
        textPaint.setColor(bubbleTextColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the progress from code without calling the listener, and the thumb follows only while
     * it is not separate. With max 100, setProgress(150) stores 100.
     */
    public void setProgress(int progress) {
        this.progress = clamp(progress);
        if (!thumbSeparate) {
            thumbProgress = this.progress;
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Raises the lower end of the bar; progress and thumb below it move up to it.
     */
    public void setMin(int min) {
        // max is fixed after construction, so min is capped at max - 1 to keep at least one step.
        // With max 100, setMin(120) sets min to 99, and both values clamp up to 99.
        this.min = Math.min(min, max - 1);
        progress = clamp(progress);
        thumbProgress = clamp(thumbProgress);
        invalidate();
    }

    /**
     * Places the thumb at its own value, apart from the progress, from now on.
     */
    public void setThumbProgress(int thumbProgress) {
        thumbSeparate = true;
        this.thumbProgress = clamp(thumbProgress);
        invalidate();
    }

    public int getThumbProgress() {
        return Math.round(thumbProgress);
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
        invalidate();
    }

    public void setBubbleViewHelper(BubbleViewHelper bubbleViewHelper) {
        this.bubbleViewHelper = bubbleViewHelper;
        invalidate();
    }

    /**
     * The listener is called only from onTouchEvent, never from the setters.
     */
    public void setSeekBarProgressListener(OnSeekBarProgressChangeListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The thickness leaves room for the bubble on both sides of the centred track.
        float bubbleHeight = textPaint.getFontSpacing() + 2 * bubblePaddingV;
        // The width of "00000" in the bubble font is the width reserved for the bubble; longer
        // text from a BubbleViewHelper is not measured here.
        float bubbleWidth = textPaint.measureText("00000") + 2 * bubblePaddingH;
        int w;
        int h;
        if (orientation == VERTICAL) {
            w = (int) (2 * (thumbPressRadius + bubbleGap + bubbleWidth)) + getPaddingLeft() + getPaddingRight();
            h = (int) defaultLength + getPaddingTop() + getPaddingBottom();
        } else {
            w = (int) defaultLength + getPaddingLeft() + getPaddingRight();
            h = (int) (2 * (thumbPressRadius + bubbleGap + bubbleHeight)) + getPaddingTop() + getPaddingBottom();
        }
        // resolveSize keeps these wanted sizes only where the spec allows: an EXACTLY size
        // replaces them and an AT_MOST size caps them.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = -1;
        // A disabled bar is drawn into an offscreen layer with alpha 0x66, so track, thumb and
        // bubble fade together; the layer is restored at the end of onDraw.
        if (!isEnabled()) {
            saveCount = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0x66);
        }
        // Both positions come from the same mapping, so the filled part ends exactly under the
        // thumb unless the thumb is separate.
        float progressPos = valueToPosition(progress);
        float thumbPos = valueToPosition(thumbProgress);
        float half = barHeight / 2;
        float cx = centerX();
        float cy = centerY();

        // track
        barPaint.setColor(barColor);
        if (orientation == VERTICAL) {
            rect.set(cx - half, trackStart(), cx + half, trackEnd());
        } else {
            rect.set(trackStart(), cy - half, trackEnd(), cy + half);
        }
        // A corner radius of half the bar height makes both ends fully round.
        canvas.drawRoundRect(rect, half, half, barPaint);

        // filled part, from min to the progress
        barPaint.setColor(progressColor);
        // Vertical fill runs up from the bottom (min) to progressPos; horizontal fill runs from
        // the left (min) to progressPos, matching valueToPosition.
        if (orientation == VERTICAL) {
            rect.set(cx - half, progressPos, cx + half, trackEnd());
        } else {
            rect.set(trackStart(), cy - half, progressPos, cy + half);
        }
        canvas.drawRoundRect(rect, half, half, barPaint);

        // thumb: filled circle with a ring in the progress colour
        float radius = dragging ? thumbPressRadius : thumbRadius;
        // Along the track the thumb sits at thumbPos; across it, the thumb sits on the centre
        // line.
        float tx = orientation == VERTICAL ? cx : thumbPos;
        float ty = orientation == VERTICAL ? thumbPos : cy;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(tx, ty, radius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(dp(2));
        thumbPaint.setColor(progressColor);
        // The 2 dp stroke is centred 1 dp inside the radius, so the ring's outer edge lies on the
        // filled circle's edge.
        canvas.drawCircle(tx, ty, radius - dp(1), thumbPaint);

        if (dragging && showBubble) {
            drawBubble(canvas, tx, ty);
        }
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Bubble above the thumb (horizontal) or to its left (vertical), kept inside the view.
     */
    private void drawBubble(Canvas canvas, float tx, float ty) {
        String text = bubbleText();
        float textWidth = textPaint.measureText(text);
        float bw = textWidth + 2 * bubblePaddingH;
        float bh = textPaint.getFontSpacing() + 2 * bubblePaddingV;
        float left;
        float top;
        if (orientation == VERTICAL) {
            left = tx - thumbPressRadius - bubbleGap - bw;
            top = ty - bh / 2;
        } else {
            left = tx - bw / 2;
            top = ty - thumbPressRadius - bubbleGap - bh;
        }
        // Keeps the bubble inside the view. A 40 px bubble over a thumb at x = 10 would start at
        // -10 and is moved to 0; a bubble wider than the view also starts at 0, because the max
        // with 0 is applied last.
        left = Math.max(0, Math.min(left, getWidth() - bw));
        top = Math.max(0, Math.min(top, getHeight() - bh));
        rect.set(left, top, left + bw, top + bh);
        canvas.drawRoundRect(rect, bh / 2, bh / 2, bubblePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent puts the middle of the
        // glyphs on the bubble's centre line.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    private String bubbleText() {
        // The bubble shows the dragged value, which is the thumb once it is separate, not the
        // progress.
        int value = Math.round(draggedValue());
        if (bubbleViewHelper != null) {
            String text = bubbleViewHelper.getDiyTextByProgress(value);
            // A null from the helper becomes an empty bubble instead of reaching measureText.
            return text == null ? "" : text;
        }
        return String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false on ACTION_DOWN, so it receives no further events of that
        // gesture.
        if (!isEnabled()) {
            return false;
        }
        // Only the coordinate along the track is used; a finger beyond either end maps to min or
        // max in positionToValue.
        float pos = orientation == VERTICAL ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // keep lists and scroll views from taking over the drag
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                // A tap jumps straight to the touched value, and the listener then hears start
                // followed by one change, even if the value did not change.
                setDraggedValue(positionToValue(pos));
                if (progressListener != null) {
                    progressListener.onProgressStart(this, draggedValue());
                    progressListener.onProgressChange(this, draggedValue());
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float old = draggedValue();
                setDraggedValue(positionToValue(pos));
                // A change is reported only when the whole-step value differs, so small moves
                // within one step stay silent.
                if (progressListener != null && old != draggedValue()) {
                    progressListener.onProgressChange(this, draggedValue());
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // ACTION_UP takes the value at the lift point, while ACTION_CANCEL keeps the last
                // value from a move. Both release the parent and call onProgressStop.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setDraggedValue(positionToValue(pos));
                }
                dragging = false;
                if (progressListener != null) {
                    progressListener.onProgressStop(this, draggedValue());
                }
                invalidate();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The value the finger moves: the thumb once it is separate, otherwise the progress.
     */
    private float draggedValue() {
        return thumbSeparate ? thumbProgress : progress;
    }

    private void setDraggedValue(float value) {
        if (thumbSeparate) {
            thumbProgress = value;
        } else {
            progress = value;
            // When not separate, both values move together, so drawing and getThumbProgress stay
            // equal to the progress.
            thumbProgress = value;
        }
    }

    private float clamp(float value) {
        // Rounds to the nearest whole step, then limits the result to [min, max]; with min 0 and
        // max 10, 3.6 gives 4 and -2 gives 0.
        return Math.max(min, Math.min(max, Math.round(value)));
    }

    private float trackStart() {
        // The track ends are inset by thumbPressRadius inside the padding, so a thumb at min or
        // max stays whole inside the content area.
        return orientation == VERTICAL ? getPaddingTop() + thumbPressRadius : getPaddingLeft() + thumbPressRadius;
    }

    private float trackEnd() {
        return orientation == VERTICAL
                ? getHeight() - getPaddingBottom() - thumbPressRadius
                : getWidth() - getPaddingRight() - thumbPressRadius;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /**
     * Horizontal: min at the left end. Vertical: min at the bottom end.
     */
    private float valueToPosition(float value) {
        // With min 0, max 100 and a track from 20 to 220 px, value 25 gives ratio 0.25: x = 70
        // when horizontal, or y = 170 when vertical, because min sits at the bottom.
        float ratio = (value - min) / (float) (max - min);
        float length = trackEnd() - trackStart();
        return orientation == VERTICAL ? trackEnd() - ratio * length : trackStart() + ratio * length;
    }

    private float positionToValue(float pos) {
        float length = trackEnd() - trackStart();
        // Before layout, or when padding leaves no track, the current value is returned, so a
        // touch changes nothing.
        if (length <= 0) {
            return draggedValue();
        }
        float ratio = orientation == VERTICAL ? (trackEnd() - pos) / length : (pos - trackStart()) / length;
        // Clamping the ratio to [0, 1] makes touches beyond the ends give min or max. With the
        // track from 20 to 220, x = 120 gives 0.5 and the value 50.
        ratio = Math.max(0, Math.min(1, ratio));
        return clamp(min + ratio * (max - min));
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Per gesture: start and one change on ACTION_DOWN, further changes on moves that change the
     * value, and stop on ACTION_UP or ACTION_CANCEL, all on the UI thread with the dragged value.
     */
    public interface OnSeekBarProgressChangeListener {
        void onProgressChange(EasySeekBar bar, float progress);

        void onProgressStart(EasySeekBar bar, float progress);

        void onProgressStop(EasySeekBar bar, float progress);
    }
}
