/*
 * A horizontal slider view that draws a gradient track and a shadowed round thumb, and maps
 * dragging to a float progress between min and max. Unless hintBubble is set, it shows the rounded
 * progress plus unitText in a small inner bubble view, which is added to the WindowManager only
 * while it is shown. The constructor reads the attributes, then init clamps them. onMeasure sizes
 * the bar and the bubble, onSizeChanged derives the track geometry and gradient, and onLayout
 * finds the bubble's screen position. onTouchEvent then turns drags into progress, moves the
 * bubble and calls the listener. The track fields and progressRange are shared by drawing and
 * touch mapping, and they hold real values only after onSizeChanged has run.
 */
package com.dalvora.widget.s_bubblebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.dalvora.widget.R;

public class BubbleBar extends View {
    /**
     * 进度条中间部分的画笔
     */
    private Paint barPaint;
    /**
     * 小圆部分的画笔
     */
    private Paint thumbPaint;
    /**
     * 气泡
     */
    private HintBubble bubbleView;
    /**
     * 气泡的左上角x坐标
     */
    private float bubbleX;
    /**
     * 气泡显示在window中的上面一条线的y坐标
     */
    private float bubbleY;
    /**
     * 滑动条的左边界x坐标
     */
    private float trackLeft;
    /**
     * trackTop and trackBottom hold boxHeight centred on the view's vertical middle, so the bar
     * sits behind the middle of the thumb.
     */
    private float trackTop;
    private float trackRight;
    private float trackBottom;
    /**
     * 滑动条的宽度
     */
    private float trackLength;
    /**
     * 滑动条矩形
     */
    private RectF trackRect;
    /**
     * 小圆的x坐标
     */
    private float thumbX;
    /**
     * 小圆的y坐标
     */
    private float thumbY;
    /**
     * 进度条的渐变
     */
    private LinearGradient barGradient;

    /**
     * On down it is notified only when the thumb is hit. onBubbleBarChange fires on every move,
     * and onStopTrackingTouch fires on every up or cancel.
     */
    private OnBubbleBarChangeListener changeListener;
    /**
     * windowManager
     */
    private WindowManager windowManager;
    /**
     * window的布局属性
     */
    private WindowManager.LayoutParams bubbleLayoutParams;
    /**
     * 视图在屏幕上的位置
     */
    private int[] locationOnScreen = new int[2];
    /**
     * 气泡的基于整个屏幕的x坐标
     */
    private float bubbleBaseX;
    /**
     * 小圆是否被按下
     */
    private boolean thumbPressed;
    /**
     * Field initialisers run after the View super constructor, so getResources already works here.
     * Each default is in pixels, truncated by dp2px.
     */
    public final int defaultHeight = dp2px(50);
    public final int defaultBoxHeight = dp2px(15);
    public final int defaultThumbRadius = dp2px(20);
    public final int defaultThumbPressRadius = dp2px(24);
    public final int defaultBubbleRadius = dp2px(20);
    /**
     * 气泡与滑动条的距离
     */
    public final int bubbleGap = dp2px(20);
    /**
     * 进度条颜色的渐变数组
     */
    private int[] gradientColors = new int[3];
    /**
     * Appended after the number in the bubble text. The constructor stores an empty string when
     * the attribute is missing, so the field is never null.
     */
    private String unitText = "";
    /**
     * 最小值
     */
    private float min;
    /**
     * 最大值
     */
    private float max;
    /**
     * 进度
     */
    private float progress;
    /**
     * 滑动条的实心矩形高度
     */
    private float boxHeight;
    /**
     * 小圆的半径
     */
    private float thumbNormalRadius;
    /**
     * 被触摸时的小圆半径
     */
    private float thumbPressRadius;
    /**
     * 气泡的半径
     */
    private int bubbleRadius;
    /**
     * 小圆颜色
     */
    private int thumbColor;
    /**
     * 气泡的颜色
     */
    private int bubbleColor;
    /**
     * 气泡中文字的颜色
     */
    private int bubbleTextColor;
    /**
     * 是否隐藏气泡
     */
    private boolean hintBubble;
    /**
     * 进度条是否画成圆角矩形
     */
    private boolean barRoundDraw;
    /**
     * 是否默认显示气泡
     */
    private boolean alwaysShow = false;

    public BubbleBar(Context context) {
        this(context, null);
    }

    public BubbleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 小圆的阴影需要软件绘制
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleBar);
        // getInt reads the bounds and progress as whole numbers even though the fields are floats.
        // Fractional values can only come from the setters or from dragging.
        max = typedArray.getInt(R.styleable.BubbleBar_bbMaxProgress, 100);
        min = typedArray.getInt(R.styleable.BubbleBar_bbMinProgress, 0);
        progress = typedArray.getInt(R.styleable.BubbleBar_bbProgress, 50);
        // The dimensions are truncated to whole pixels by the int cast, while bubbleRadius below
        // is rounded by getDimensionPixelSize.
        boxHeight = (int) typedArray.getDimension(R.styleable.BubbleBar_bbBoxHeight, defaultBoxHeight);
        thumbNormalRadius = (int) typedArray.getDimension(R.styleable.BubbleBar_bbThumbNormalRadius, defaultThumbRadius);
        thumbPressRadius = (int) typedArray.getDimension(R.styleable.BubbleBar_bbThumbPressRadius, defaultThumbPressRadius);
        bubbleRadius = typedArray.getDimensionPixelSize(R.styleable.BubbleBar_bbBubbleRadius, defaultBubbleRadius);
        int startColor = typedArray.getColor(R.styleable.BubbleBar_bbStartColor, 0xffff0000);
        int centerColor = typedArray.getColor(R.styleable.BubbleBar_bbCenterColor, 0xff00ff00);
        int endColor = typedArray.getColor(R.styleable.BubbleBar_bbEndColor, 0xff0000ff);
        gradientColors[0] = startColor;
        gradientColors[1] = centerColor;
        gradientColors[2] = endColor;
        thumbColor = typedArray.getColor(R.styleable.BubbleBar_bbThumbColor, 0xffff0000);
        bubbleColor = typedArray.getColor(R.styleable.BubbleBar_bbBubbleColor, 0xffff0000);
        bubbleTextColor = typedArray.getColor(R.styleable.BubbleBar_bbBubbleTextColor, 0xff000000);
        hintBubble = typedArray.getBoolean(R.styleable.BubbleBar_bbIsHintBubble, false);
        barRoundDraw = typedArray.getBoolean(R.styleable.BubbleBar_bbIsBarRoundDraw, false);
        alwaysShow = typedArray.getBoolean(R.styleable.BubbleBar_bbIsAlwaysShow, false);
        String string = typedArray.getString(R.styleable.BubbleBar_bbUnitText);
        unitText = TextUtils.isEmpty(string) ? "" : string;
        typedArray.recycle();
        // init must run before initPaint so the radii are already clamped. initPaint decides from
        // hintBubble whether a bubble view exists at all.
        init();
        initPaint();
    }

    /**
     * Converts density-independent pixels and drops the fraction; 20dp on a density-2 screen gives
     * 40px.
     */
    private int dp2px(int dpValue){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,metrics);
    }

    private int sp2px(int spValue){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,spValue,metrics);
    }

    /**
     * Hides the bubble and takes it out of its window. It can be called at any time: it does
     * nothing when no bubble was created, and it skips the removal when the bubble was never
     * added.
     */
    private void hintBubble(){
        if (bubbleView == null) {
            return;
        }

        bubbleView.setVisibility(GONE);

        if (bubbleView.getParent() != null) {
            // removeViewImmediate detaches the bubble at once, so a later showBubble sees a null
            // parent and can add it again.
            windowManager.removeViewImmediate(bubbleView);
        }
    }

    /**
     * Keeps the invariants the position maths needs: min < max (any other pair resets to 0..100),
     * min <= progress <= max, and normal radius <= pressed radius. It also lowers boxHeight below
     * the thumb diameter when the bar would be as tall as the thumb.
     */
    private void init() {
        if (min >= max) {
            min = 0;
            max = 100;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress < min) {
            progress = min;
        }
        // progressRange is the divisor in every progress-to-pixel conversion. After the reset
        // above it is always positive.
        progressRange = max - min;
        if (thumbNormalRadius>thumbPressRadius){
            thumbNormalRadius = thumbPressRadius;
        }
        if (boxHeight>=2*thumbNormalRadius) {
            // With a 40px normal radius on a density-2 screen, a box of 80px or more becomes 80 -
            // 10 = 70px.
            boxHeight = 2*thumbNormalRadius-dp2px(5);
        }
    }

    private void initPaint() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setShadowLayer(1, 1, 1, 0xff000000);
        trackRect = new RectF();
        // With the bubble hidden, no WindowManager or HintBubble is created. setHintBubble(false)
        // creates them later.
        if (hintBubble) {
            return;
        }
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        bubbleView = new HintBubble(getContext());
    }

    /**
     * Determine if the point is in the circle
     */
    private boolean isInThumb(float x, float y) {
        // The hit area is a vertical strip, not a circle. With thumbX 360 and a pressed radius of
        // 48, any x from 312 to 408 hits at any height between the paddings.
        return x > getPaddingLeft() && x >= thumbX - thumbPressRadius && x <= thumbX
                + thumbPressRadius && y >= getPaddingTop() && y <= getMeasuredHeight() - getPaddingBottom();
    }

    /**
     * 定位气泡的位置，使之在屏幕上的显示正确
     */
    private void locatePositionOnScreen() {
        getLocationOnScreen(locationOnScreen);
        // Screen x of the track start, moved left by half the bubble width so that the bubble's
        // centre, not its left edge, lines up with the thumb.
        bubbleBaseX = locationOnScreen[0] + trackLeft - bubbleView.getMeasuredWidth() / 2f;
        bubbleX = bubbleBaseX + trackLength * (progress - min) / progressRange;
        // The bubble's bottom edge starts at the view's top on screen and is then lifted by
        // bubbleGap.
        bubbleY = locationOnScreen[1] - bubbleView.getMeasuredHeight();
        // 向上偏移一段距离
        bubbleY -= bubbleGap;
    }

    private void showBubble(){
        // Returns when the bubble does not exist or is already attached. This is what lets onDraw
        // call showBubble on every frame with alwaysShow set.
        if (bubbleView == null || bubbleView.getParent() != null) {
            return;
        }
        if (bubbleLayoutParams == null) {
            bubbleLayoutParams = new WindowManager.LayoutParams();
            bubbleLayoutParams.gravity = Gravity.TOP | Gravity.START;
            bubbleLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            bubbleLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            bubbleLayoutParams.format = PixelFormat.TRANSLUCENT;
            // Not focusable and not touch modal, so touches outside the bubble still reach the app
            // window below.
            bubbleLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            bubbleLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        locatePositionOnScreen();
        // Adding 0.5 before the int cast rounds the non-negative screen coordinates to the nearest
        // pixel instead of truncating them.
        bubbleLayoutParams.x = (int) (bubbleX + 0.5f);
        bubbleLayoutParams.y = (int) (bubbleY + 0.5f);
        bubbleView.setAlpha(0f);
        bubbleView.setVisibility(VISIBLE);
        // The window is added and the text set in onAnimationStart, so the bubble appears at alpha
        // 0 and fades in over 200 ms.
        bubbleView.animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                windowManager.addView(bubbleView, bubbleLayoutParams);
                bubbleView.setText(String.valueOf(getProgressInt()));
            }
        }).start();
    }

    /**
     * Rounds half up for the bubble text; a progress of 49.5 shows as 50.
     */
    public int getProgressInt() {
        return Math.round(this.progress);
    }

    private float progressRange;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算小圆的所处的位置
        thumbX = (progress - min) / progressRange * trackLength + trackLeft;
        // With alwaysShow set, every frame asks for the bubble. Only the first call adds the
        // window, and after that the position is updated only by updataBubble.
        if (!hintBubble && alwaysShow) {
            showBubble();
        }

        // 画滑动条矩形的区域
        if (barRoundDraw) {
            // The corner radius is half the box height, which gives the bar fully rounded ends.
            canvas.drawRoundRect(trackRect, boxHeight / 2f, boxHeight / 2f, barPaint);
        } else {
            canvas.drawRect(trackRect, barPaint);
        }
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(thumbX, thumbY, (thumbPressed ? thumbPressRadius : thumbNormalRadius) - 1, thumbPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any running fade before removing the bubble window, so the bubble is not left
        // attached after the bar is detached.
        if (bubbleView != null) {
            bubbleView.animate().cancel();
        }
        hintBubble();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Refreshes bubbleBaseX and bubbleY after every layout pass. This relies on onMeasure
        // having measured the bubble, because its size sets the offsets.
        if (!hintBubble) {
            locatePositionOnScreen();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthValue = metrics.widthPixels;
        int heightValue = defaultHeight;

        // wrap_content (AT_MOST) uses the screen width, limited to the given size. Any height spec
        // but an exact one uses the 50dp default height. Other width specs use the given size.
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? Math.min(widthValue, widthSpecSize) : widthSpecSize,
                heightMode == MeasureSpec.EXACTLY ? heightSpecSize : heightValue);

        if (hintBubble) {
            return;
        }
        // The bubble gets the bar's own measure specs, but HintBubble.onMeasure ignores them and
        // sizes itself from bubbleRadius.
        bubbleView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pressed thumb must fit the height. With a measured height of 40px, a 48px press
        // radius becomes 20px, and the normal radius and box height are then clamped to match.
        if ((thumbPressRadius * 2) > getMeasuredHeight()) {
            thumbPressRadius = getMeasuredHeight() / 2f;
        }
        if (thumbNormalRadius>thumbPressRadius){
            thumbNormalRadius = thumbPressRadius;
        }
        if (boxHeight>2*thumbNormalRadius) {
            boxHeight = 2*thumbNormalRadius-dp2px(5);
        }
        // The track is inset by the pressed radius on each side, so the thumb stays fully inside
        // the view at both ends.
        trackLeft = getPaddingLeft() + thumbPressRadius;
        trackTop = getMeasuredHeight() / 2f - boxHeight / 2;
        trackRight = getMeasuredWidth() - getPaddingRight() - thumbPressRadius;
        trackBottom = getMeasuredHeight() / 2f + boxHeight / 2;
        trackRect.left = trackLeft;
        trackRect.top = trackTop;
        trackRect.right = trackRight;
        trackRect.bottom = trackBottom;
        trackLength = trackRight - trackLeft;
        // With min 0, max 100, progress 50, trackLeft 60 and trackLength 600, thumbX = 0.5 * 600 +
        // 60 = 360.
        thumbX = (progress - min) / progressRange * trackLength + trackLeft;
        thumbY = getMeasuredHeight() / 2f;
        // Passing null positions spreads the three colours evenly along the track, from start
        // through centre to end.
        barGradient = new LinearGradient(trackLeft, trackTop, trackRight, trackBottom,
                gradientColors, null, Shader.TileMode.MIRROR);
        barPaint.setShader(barGradient);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still consumes every event, so touches on it do not fall through to views
        // below.
        if (!isEnabled()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressed state comes only from the down position. A drag that starts off the
                // thumb never moves the progress.
                thumbPressed = isInThumb(x, y);
                if (thumbPressed) {
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // dragged. The up or cancel branch gives this back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!hintBubble) {
                        showBubble();
                    }
                }
                // Fires only when the thumb was hit, so a matching stop callback follows.
                if (thumbPressed && changeListener != null) {
                    changeListener.onStartTrackingTouch(this, progress);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    // Moves thumbX and progress only while the thumb is held. The bubble and
                    // listener calls below still run for other moves.
                    updataThumb(x, y);
                }
                if (!hintBubble) {
                    // Repositions the bubble from the current progress. It does nothing while the
                    // bubble is not attached.
                    updataBubble(event);
                }
                if (changeListener != null) {
                    changeListener.onBubbleBarChange(this, progress);
                }
                invalidate();
                // Returning true once the thumb is held keeps the rest of the gesture coming to
                // this view.
                return thumbPressed || super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (hintBubble) {
                    thumbPressed = false;
                    invalidate();
                } else {
                    thumbPressed = false;
                    // With alwaysShow set, the bubble stays on screen after the finger lifts.
                    if (!alwaysShow) {
                        hintBubble();
                    }
                    invalidate();
                }
                if (changeListener != null) {
                    // Fires on every up or cancel, including gestures that never hit the thumb.
                    changeListener.onStopTrackingTouch(this, progress);
                }
                break;
        }
        return thumbPressed || super.onTouchEvent(event);
    }

    private void updataBubble(MotionEvent event) {
        // Only the x position follows the progress. The y position stays as set by the last
        // showBubble.
        bubbleX = bubbleBaseX + trackLength * (progress - min) / progressRange;
        // 气泡尚未添加到窗口时不更新
        if (bubbleLayoutParams == null || bubbleView.getParent() == null) {
            return;
        }
        // The attached bubble window is moved and its text is refreshed, with progress 25 shown as
        // "25" followed by unitText.
        bubbleLayoutParams.x = (int) (bubbleX + 0.5f);
        windowManager.updateViewLayout(bubbleView, bubbleLayoutParams);
        bubbleView.setText(String.valueOf(getProgressInt()));
    }

    /**
     * Clamps the touch x to the track and maps it back to a value. With trackLeft 60, trackLength
     * 600 and range 0..100, x = 210 gives (150 / 600) * 100 = 25, and x = 10 gives min.
     */
    private void updataThumb(float x, float y) {
        thumbX = x;
        if (thumbX < trackLeft) {
            thumbX = trackLeft;
        } else if (thumbX > trackRight) {
            thumbX = trackRight;
        }
        progress = (thumbX - trackLeft) / trackLength * progressRange + min;
    }

    public void setAlwaysShow(boolean visible) {
        alwaysShow = visible;
        invalidate();
    }

    public void setBarRoundDraw(boolean isDraw) {
        barRoundDraw = isDraw;
        invalidate();
    }

    /**
     * The gradient is rebuilt from the current track bounds. Before the first onSizeChanged those
     * bounds are zero, and onSizeChanged builds the gradient again anyway.
     */
    public void setBoxColor(int start , int center, int end) {
        gradientColors[0] = start;
        gradientColors[1] = center;
        gradientColors[2] = end;
        barGradient = new LinearGradient(trackLeft, trackTop, trackRight, trackBottom,
                gradientColors, null, Shader.TileMode.MIRROR);
        barPaint.setShader(barGradient);
        invalidate();
    }

    /**
     * The new height goes through init's clamp against the thumb. trackRect keeps its old bounds
     * until onSizeChanged runs again.
     */
    public void setBoxHeight(int height) {
        boxHeight = height;
        init();
        invalidate();
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    /**
     * Only affects the bubble's drawing and its next measure. Running init here re-clamps the
     * other values as well.
     */
    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
        init();
        invalidate();
    }

    public void setBubbleTextColor(int color) {
        bubbleTextColor = color;
        invalidate();
    }

    /**
     * Turning the bubble on lazily creates the window manager and the bubble. requestLayout makes
     * onMeasure measure the new bubble before it can be placed.
     */
    public void setHintBubble(boolean isHint) {
        hintBubble = isHint;
        if (!isHint && bubbleView == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            bubbleView = new HintBubble(getContext());
            requestLayout();
        }
        invalidate();
    }

    /**
     * When the new max is not above min, init is skipped and progressRange keeps the old range.
     */
    public void setMax(float max) {
        this.max = max;
        if (min < this.max) {
            init();
        }
        requestLayout();
    }

    public void setMin(float min) {
        this.min = min;
        if (this.min < max) {
            init();
        }
        requestLayout();
    }

    public void setOnBubblerChangeListener(OnBubbleBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * init pulls the value into min..max. updataBubble then moves the bubble if it is currently
     * attached.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        init();
        updataBubble(null);
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    /**
     * The new pressed radius is passed through init, which lowers the normal radius to it when
     * needed.
     */
    public void setThumbNPressRadius(int radius) {
        thumbPressRadius = radius;
        init();
        invalidate();
    }

    public void setThumbNormalRadius(int radius) {
        thumbNormalRadius = radius;
        init();
        invalidate();
    }

    /**
     * Progress is reported as the raw float. getProgressInt gives the rounded value the bubble
     * shows.
     */
    public interface OnBubbleBarChangeListener {
        void onBubbleBarChange(BubbleBar bubbleBar, float progress);

        void onStartTrackingTouch(BubbleBar bubbleBar, float progress);

        void onStopTrackingTouch(BubbleBar bubbleBar, float progress);
    }

    /**
     * An inner view that draws a teardrop: a circle of bubbleRadius at the top with a pointed tip
     * below, and the text centred in the circle. It reads bubbleRadius, the colours and unitText
     * from the bar, so changes there show up when it next draws.
     */
    private final class HintBubble extends View{
        private String text;
        private RectF bubbleRect;
        private Rect textBounds;
        private Paint paint;
        private Path bubblePath;

        public HintBubble(Context context) {
            this(context, null);
        }

        public HintBubble(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HintBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaint2();
        }

        private void initPaint2() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            bubbleRect = new RectF();
            textBounds = new Rect();
            bubblePath = new Path();
        }

        /**
         * The stored text gets unitText appended, so "25" with unit "%" is stored as "25%".
         */
        void setText(String text) {
            if (text == null || text.equals(this.text)) {
                return;
            }
            this.text = text + unitText;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // 绘制气泡背景
            bubblePath.reset();
            // 从底部尖角开始
            bubblePath.moveTo(getMeasuredWidth() / 2f, getMeasuredHeight() - bubbleRadius / 3f);
            // The tip sits at (w/2, h - r/3). The point at angle 150 on the circle centred at
            // (w/2, r) is (w/2 - r*sqrt(3)/2, 1.5r), and a curve joins the two. For r = 20, the
            // tip is at y of about 53.3 in a 60px-high view.
            float cX = (float) (getMeasuredWidth() / 2f - bubbleRadius * Math.sqrt(3) / 2);
            float cY = bubbleRadius * 1.5f;
            bubblePath.quadTo(cX - dp2px(2), cY - dp2px(2), cX, cY);
            // Sweeps 240 degrees clockwise over the top, from 150 to 30 degrees, ending at (w/2 +
            // r*sqrt(3)/2, 1.5r), where the mirrored curve back to the tip starts.
            bubblePath.arcTo(bubbleRect, 150, 240);
            cX = (float) (getMeasuredWidth() / 2f + bubbleRadius * Math.sqrt(3) / 2);
            bubblePath.quadTo(cX + dp2px(2), cY - dp2px(2), getMeasuredWidth() / 2f, getMeasuredHeight() - bubbleRadius / 3f);
            bubblePath.close();
            paint.setColor(bubbleColor);
            canvas.drawPath(bubblePath, paint);
            paint.setTextSize(sp2px(14));
            paint.setColor(bubbleTextColor);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Puts the baseline where the text's ascent-to-descent box is centred on y =
            // bubbleRadius, the centre of the circle.
            float baseline = bubbleRadius + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
            canvas.drawText(text, getMeasuredWidth() / 2f, baseline, paint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A square of 3 * bubbleRadius, whatever the specs say. bubbleRect is the circle's
            // box, centred horizontally and touching the top.
            setMeasuredDimension(3 * bubbleRadius, 3 * bubbleRadius);
            bubbleRect.set(getMeasuredWidth() / 2f - bubbleRadius, 0, getMeasuredWidth() / 2f + bubbleRadius, 2 * bubbleRadius);
        }
    }

}
