/*
 * Draws a horizontal gradient track with two draggable circular thumbs, each labelled with its
 * integer progress, and lets the user drag either thumb to set a low and a high value between min
 * and max. The constructor reads styled attributes, then init clamps the range and both progress
 * values, and initPaint creates the paints and reusable objects. onSizeChanged lays out the track
 * and turns each progress into a thumb x that onDraw uses. onTouchEvent picks a thumb with
 * getAreaFlag on ACTION_DOWN, moves it on ACTION_MOVE, turns x back into progress, and on
 * ACTION_UP or ACTION_CANCEL sends a stop callback. An optional PIRHelper can block movement per
 * thumb.
 */
package com.dalvora.widget.s_doublebubbler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dalvora.widget.R;

import java.math.BigDecimal;

/**
 * 具有双拖动球的进度条
 **/
public class DoubleBubblerBar extends View {

    /**
     * 私有属性
     */
    private static final String TAG = "DoubleBubblerBar";
    //如果禁用自定义圆角，则默认为直角
    private boolean rounded = true;

    /**
     * These are computed during field initialization, which runs after the View super constructor,
     * so getResources is already usable by dp2px.
     */
    public final int defaultHeight = dp2px(50);//默认控件高度
    public final int defaultBoxHeight = dp2px(15);//默认内框高度
    public final int defaultNormalRadius = dp2px(20);//默认默认小球半径
    public final int defaultPressRadius = dp2px(24);//默认大小球半径
    /**
     * Start, center and end colors for the track LinearGradient; with null positions they are
     * spread evenly along it.
     */
    private int[] gradientColors = new int[3];  //渐变色颜色值

    /**
     * activeThumb holds one of these codes; only the two thumb codes cause any movement, so
     * AREA_BAR and AREA_OUTSIDE both leave the thumbs in place.
     */
    private static final int AREA_BAR = 0;      //杆
    private static final int AREA_LOW_THUMB = 1;  //LowThumb
    private static final int AREA_HIGH_THUMB = 2; //HeightThumb
    private static final int AREA_OUTSIDE = 3;// 超出杆的范围，代表都不点中了

    //高低球绘制，文字
    private Paint trackPaint;   //杆画笔
    private Paint thumbPaint;   //球画笔
    private Paint textPaint;    //文本画笔

    private RectF trackRect;//杆矩形
    private LinearGradient trackShader;  //杆上面的渐变
    private Paint.FontMetrics fontMetrics;  //文本高宽尺寸


    private float trackLeft;    //杆的左边坐标位置
    private float trackRight;   //杆右边坐标位置
    private float trackTop;     //杆上边坐标位置
    private float trackBottom;  //杆下边的坐标位置
    private float trackWidth;   //杆的宽度
    private float lowX;          //LowThumb的x坐标(当处于暂停状态时使用)
    private float lowY;          //LowThumb的y坐标(当处于暂停状态时使用)
    private float highX;         //HeightThumb的x值
    private float highY;         //HeightThumb的y值
    /**
     * Written at the end of each handled ACTION_MOVE, so the horizontal-versus-vertical check
     * compares against the previous move event.
     */
    private int lastX;          //按下状态时上一个点的x值
    private int lastY;          //按下状态时上一个点的y值

    private int max = 100;
    private int min = 0;
    private int lowProgress = 50;
    private int highProgress = 50;
    private int activeThumb = AREA_BAR;  //0:按在杠上，1.按在LowThumb上, 2.按在HeightThumb上
    /**
     * When false, a dragged thumb is pinned at the other thumb's x instead of passing it.
     */
    private boolean canExceed;   //是否能够互相超越

    /**
     * 公有属性
     */
    private boolean showLow;          //是否显示左边距的球
    private boolean showHeight;          //是否显示右边距的球
    private float boxHeight;           //杆高度(默认15dp)
    private float normalRadius;        //未暂停状态的小球半径(默认20dp)
    private float pressRadius;         //暂停状态的大球半径(默认24dp)
    /**
     * Always max - min; it is the divisor when mapping between progress and x, and init makes it
     * positive at construction.
     */
    private int progressRange;    //进度范围

    //球的颜色
    private int lowThumbColor;
    private int highThumbColor;

    //文字内容和文字尺寸
    private int lowTextColor;
    private int highTextColor;
    private int lowTextSize;
    private int highTextSize;

    private OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * Null means every drag is allowed.
     */
    private PIRHelper pirHelper;
    /**
     * The double values passed here are always whole numbers, since they come from formatInt plus
     * min.
     */
    public interface OnSeekBarChangeListener {
        void onProgressLowChanged(DoubleBubblerBar bubblerBar, double progressLow);
        void onProgressHighChanged(DoubleBubblerBar bubblerBar, double progressHigh);
        void onProgressLowStop(DoubleBubblerBar bubblerBar, double progressLow);
        void onProgressHighStop(DoubleBubblerBar bubblerBar, double progressHigh);
    }

    public DoubleBubblerBar(Context context) {
        this(context, null);
    }

    public DoubleBubblerBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleBubblerBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.DoubleBubblerBar);
        canExceed           = type.getBoolean(R.styleable.DoubleBubblerBar_dbbCanExceed, true);

        showLow             = type.getBoolean(R.styleable.DoubleBubblerBar_dbbShowLow,true);
        showHeight          = type.getBoolean(R.styleable.DoubleBubblerBar_dbbShowHeight,true);
        max                 = type.getInt(R.styleable.DoubleBubblerBar_dbbMaxProgress, 100);
        min                 = type.getInt(R.styleable.DoubleBubblerBar_dbbMinProgress, 0);
        lowProgress         = type.getInt(R.styleable.DoubleBubblerBar_dbbLowProgress, 50);
        highProgress        = type.getInt(R.styleable.DoubleBubblerBar_dbbHeightProgress, 50);
        // Casting to int truncates any fractional pixel from the dimension.
        boxHeight           = (int)type.getDimension(R.styleable.DoubleBubblerBar_dbbBoxHeight, defaultBoxHeight);
        normalRadius        = (int)type.getDimension(R.styleable.DoubleBubblerBar_dbbNormalRadius, defaultNormalRadius);
        pressRadius         = (int)type.getDimension(R.styleable.DoubleBubblerBar_dbbPressRadius, defaultPressRadius);

        int startColor      = type.getColor(R.styleable.DoubleBubblerBar_dbbStartColor, Color.RED);
        int centerColor     = type.getColor(R.styleable.DoubleBubblerBar_dbbCenterColor,Color.GREEN);
        int endColor        = type.getColor(R.styleable.DoubleBubblerBar_dbbEndColor,Color.BLUE);
        gradientColors[0]   = startColor;
        gradientColors[1]   = centerColor;
        gradientColors[2]   = endColor;

        lowThumbColor       = type.getColor(R.styleable.DoubleBubblerBar_dbbLowThumbColor, Color.WHITE);
        highThumbColor      = type.getColor(R.styleable.DoubleBubblerBar_dbbHeightThumbColor, Color.WHITE);
        lowTextColor        = type.getColor(R.styleable.DoubleBubblerBar_dbbLowTextColor, Color.BLACK);
        highTextColor       = type.getColor(R.styleable.DoubleBubblerBar_dbbHeightTextColor, Color.BLACK);
        lowTextSize         = (int)type.getDimension(R.styleable.DoubleBubblerBar_dbbLowTextSize, dp2px(12));
        highTextSize        = (int)type.getDimension(R.styleable.DoubleBubblerBar_dbbHeightTextSize, sp2px(12));
        type.recycle();

        // init must run before the first layout, because onSizeChanged relies on progressRange
        // being set and the progress values being clamped.
        init();
        initPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        if(rounded) {
            // A corner radius of half the box height gives the track round ends.
            canvas.drawRoundRect(trackRect, boxHeight / 2, boxHeight / 2, trackPaint);
        }
        else{
            canvas.drawRect(trackRect, trackPaint);
        }

        //移动球,文字
        //1.低位
        if(showLow) {
            thumbPaint.setColor(lowThumbColor);
            // The thumb being dragged is drawn with the larger press radius.
            float chooseLowRadius = activeThumb == AREA_LOW_THUMB? pressRadius : normalRadius;
            canvas.drawCircle(lowX, lowY, chooseLowRadius, thumbPaint);

            String strLow = lowProgress+"";
            if (!TextUtils.isEmpty(strLow)) {
                textPaint.setColor(lowTextColor);
                textPaint.setTextSize(lowTextSize);
                // Metrics are fetched again after setTextSize because the two labels can use
                // different sizes.
                textPaint.getFontMetrics(fontMetrics);
                // The baseline centers the glyph box on the thumb: with ascent -20 and descent 5
                // the offset is 25/2 - 5 = 7.5, so the box spans lowY-12.5 to lowY+12.5.
                canvas.drawText(strLow, lowX, lowY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent, textPaint);
            }
        }

        //2.高位
        if(showHeight) {
            thumbPaint.setColor(highThumbColor);
            float chooseHeightRadius = activeThumb == AREA_HIGH_THUMB? pressRadius : normalRadius;
            canvas.drawCircle(highX, highY, chooseHeightRadius, thumbPaint);

            String strHeight = highProgress+"";
            if (!TextUtils.isEmpty(strHeight)) {
                textPaint.setColor(highTextColor);
                textPaint.setTextSize(highTextSize);
                textPaint.getFontMetrics(fontMetrics);
                canvas.drawText(strHeight, highX, highY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent, textPaint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode   = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode  = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize   = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize  = MeasureSpec.getSize(heightMeasureSpec);

        //----------------------宽度确定---------------------
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // AT_MOST (wrap_content) takes the screen width, limited to the spec size. Any height
        // mode other than EXACTLY takes defaultHeight. Other cases use the spec size as given.
        int resultWidth  = widthMode  == MeasureSpec.AT_MOST ? Math.min(metrics.widthPixels, widthSize) : widthSize;
        // Any height mode other than EXACTLY falls back to defaultHeight.
        int resultHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : defaultHeight;
        setMeasuredDimension(resultWidth, resultHeight);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // Caps the press radius at half the view height so the larger thumb fits vertically, for
        // example 30px becomes 25px in a 50px-high view.
        if (pressRadius * 2 > getMeasuredHeight()){
            pressRadius = getMeasuredHeight() / 2f;
        }

        // Checked again because pressRadius may have just shrunk.
        if (normalRadius > pressRadius){
            normalRadius = pressRadius;
        }
        if (boxHeight > normalRadius * 2){
            // A box taller than the thumb diameter is cut to 5dp less than that diameter, so the
            // thumb covers the track's full height.
            boxHeight = normalRadius * 2 - dp2px(5);
        }

        // The track is inset by pressRadius on both sides so a pressed thumb at either end stays
        // inside the view.
        trackLeft   = getPaddingLeft() + pressRadius;
        trackTop    = getMeasuredHeight() / 2f - boxHeight / 2f;
        trackRight  = getMeasuredWidth() - getPaddingRight() - pressRadius;
        trackBottom = getMeasuredHeight() / 2f + boxHeight / 2f;
        trackRect.left = trackLeft;
        trackRect.top = trackTop;
        trackRect.right = trackRight;
        trackRect.bottom = trackBottom;
        trackWidth = trackRect.right - trackRect.left;

        // Maps progress to x: with min 0, range 100, trackWidth 400 and trackLeft 30, progress 50
        // gives 0.5 * 400 + 30 = 230. This also repositions thumbs set before the first layout.
        lowX = (lowProgress - min) * 1.0f / progressRange * trackWidth + trackLeft;
        lowY = getMeasuredHeight() / 2f;
        highX = (highProgress - min) * 1.0f / progressRange * trackWidth + trackLeft;
        highY = getMeasuredHeight() / 2f;

        // A new shader is needed on each size change because the gradient is tied to the track
        // coordinates; it runs diagonally from the track's top-left to its bottom-right.
        trackShader = new LinearGradient(trackLeft, trackTop, trackRight, trackBottom, gradientColors, null, Shader.TileMode.MIRROR);
        trackPaint.setShader(trackShader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        double current;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from stealing the gesture right from the press.
                getParent().requestDisallowInterceptTouchEvent(true);
                activeThumb = getAreaFlag(event); //按下位置区域判断
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                int xOffset = eventX - lastX;
                int yOffset = eventY - lastY;
                //竖直方向滑动不拦截请求,水平方法滑动请求拦截
                if (Math.abs(xOffset) > Math.abs(yOffset)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                //PIR判断，如果不能动 就不设置坐标
                if(pirHelper!=null && !pirHelper.isCanMove(activeThumb)){
                    return true;
                }

                //拉动设置位置
                if (activeThumb == AREA_LOW_THUMB) {
                    // Clamps the finger position to the track ends so the thumb cannot leave the
                    // track.
                    if (event.getX() < trackLeft) {
                        lowX = trackLeft;
                    } else if (event.getX() >= trackRight) {
                        lowX = trackRight;
                    } else {
                        // Thumb x is rounded to a whole pixel.
                        lowX = formatInt(event.getX());
                    }

                    if (!canExceed && lowX >= highX) {
                        lowX = highX;
                    }

                    // Reverse mapping: x 230 with trackLeft 30, width 400 and range 100 gives (200
                    // * 100 / 400) = 50, rounded half up, plus min.
                    current = formatInt((lowX - trackLeft) * progressRange / trackWidth) + min;
                    lowProgress = (int) current;
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressLowChanged(this, current);
                    }

                } else if (activeThumb == AREA_HIGH_THUMB) {
                    if (event.getX() < trackLeft) {
                        highX = trackLeft;
                    } else if (event.getX() > trackRight) {
                        highX = trackRight;
                    } else {
                        highX = formatInt(event.getX());
                    }

                    // Same pinning as the low thumb, keeping high at or to the right of low when
                    // exceeding is off.
                    if (!canExceed && highX <= lowX) {
                        highX = lowX;
                    }

                    current = formatInt((highX - trackLeft) * progressRange / trackWidth) + min;
                    highProgress = (int) current;
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressHighChanged(this, current);
                    }
                }

                lastX = eventX;
                lastY = eventY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final progress is taken from the last x before the stop callback, so it
                // matches the last change callback.
                if (activeThumb == AREA_LOW_THUMB) {
                    current = formatInt((lowX - trackLeft) * progressRange / trackWidth) + min;
                    lowProgress = (int) current;
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressLowStop(this, current);
                    }

                } else if (activeThumb == AREA_HIGH_THUMB) {
                    current = formatInt((highX - trackLeft) * progressRange / trackWidth) + min;
                    highProgress = (int) current;
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressHighStop(this, current);
                    }
                }

                //其它归零
                activeThumb = AREA_BAR;

                invalidate();
                //父类不在拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * 获取事件区域标识 : 0按下杠 or 1按下LowThumb or 2按下HeightThumb or 3其他外部区域
     */
    public int getAreaFlag(MotionEvent event) {

        // The vertical hit range is the view's padded content area, not the drawn thumb circle.
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();

        //判断是否按下在HeightThumb上
        if(showHeight && event.getY() >= top &&
                event.getY() <= bottom &&
                event.getX() >= highX - pressRadius / 2 &&
                event.getX() <= highX + pressRadius / 2) {
            return AREA_HIGH_THUMB;
        }

        //判断是否是按在LowThumb上
        if(showLow && event.getY() >= top &&
                event.getY() <= bottom &&
                event.getX() >= lowX - pressRadius / 2 &&
                event.getX() <= lowX + pressRadius / 2) {
            return AREA_LOW_THUMB;
        }

        //是否按在杠在
        if (event.getX() >= 0 &&
                event.getX() <= getMeasuredWidth() &&
                event.getY() >= top &&
                event.getY() <= bottom) {
            return AREA_BAR;
        }

        return AREA_OUTSIDE;
    }

    /**
     * 公有接口
     * @param listener
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    public void setPirHelper(PIRHelper pirHelper) {
        this.pirHelper = pirHelper;
    }

    /**
     * Only clamps to [min, max]; it does not compare against the low thumb, so canExceed is not
     * applied here.
     */
    public void setProgressHigh(int progressHeight) {
        if (progressHeight < min) {
            progressHeight = min;
        }
        if (progressHeight > max) {
            progressHeight = max;
        }

        this.highProgress = progressHeight;
        // Before the first layout trackWidth and trackLeft are still zero, but onSizeChanged
        // recomputes highX from highProgress.
        this.highX = (highProgress - min) * 1.0f / progressRange * trackWidth + trackLeft;
        invalidate();
    }

    public void setProgressLow(int progressLow) {
        if (progressLow < min) {
            progressLow = min;
        }
        if (progressLow > max) {
            progressLow = max;
        }

        this.lowProgress = progressLow;
        this.lowX = (lowProgress - min) * 1.0f / progressRange * trackWidth + trackLeft;
        invalidate();
    }

    /**
     * Updates the range and re-runs both setters so each progress is clamped to the new max and
     * its x is recomputed.
     */
    public void setMax(int max) {
        this.max = max;
        progressRange = max - min;
        setProgressLow(lowProgress);
        setProgressHigh(highProgress);
        invalidate();
    }

    /**
     * 内部帮助方法
     * @param dp
     */
    private int dp2px(int dp) {
        // The converted value is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    getResources().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                getResources().getDisplayMetrics());
    }

    //保留整数
    private int formatInt(double src) {
        // HALF_UP rounds halves away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
        BigDecimal bigDecimal = new BigDecimal(src);
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private void init(){
        // An empty or inverted range falls back to 0..100 before the progress values are clamped
        // into it.
        if (min >= max) {
            min = 0;
            max = 100;
        }

        if (lowProgress > max) {
            lowProgress = max;
        }

        if (lowProgress < min) {
            lowProgress = min;
        }

        if (highProgress > max) {
            highProgress = max;
        }

        if (highProgress < min) {
            highProgress = min;
        }

        progressRange = max - min;


        if (normalRadius > pressRadius){
            normalRadius = pressRadius;
        }

        // With normalRadius 20dp, a 45dp box (not below the 40dp diameter) is cut to 35dp.
        if (boxHeight >= normalRadius * 2){
            boxHeight = normalRadius * 2 - dp2px(5);
        }
    }

    private void initPaint(){
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Draws a 1px black shadow offset down and right under each thumb.
        thumbPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Center alignment makes the drawText x the thumb's center.
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Created once here; onSizeChanged fills trackRect and onDraw reuses fontMetrics, so
        // neither is allocated during drawing.
        trackRect = new RectF();
        fontMetrics = new Paint.FontMetrics();
    }

}
