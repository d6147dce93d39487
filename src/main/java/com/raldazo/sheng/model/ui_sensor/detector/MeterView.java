/*
 * Draws a dial gauge with these parts: an arc starting at startAngle and sweeping sweepAngle
 * degrees, major and minor ticks along it, scale labels bent along an inner arc, an optional unit,
 * a needle pointing at realValue, and that value as text. The constructor reads the styled
 * attributes once and keeps the value range valid. onMeasure derives padding, radius, centre, the
 * arc and label rectangles and the needle length, all of which onDraw and getCoordinatePoint
 * depend on. setRealValue clamps a new value and requests a redraw.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.aurora.uk.ConnectControl.R;

public class MeterView extends View {
    protected int startAngle;
    protected int sweepAngle;
    protected int radius; // 表盘半径
    protected String unit; // 单位
    protected boolean showValueText; // 是否显示中间文字
    protected int arcColor; // 表盘颜色
    protected int pointerColor; // 指针颜色
    protected int padding; // 表盘内边距
    protected float minValue; // 最小值
    protected float maxValue; // 最大值
    protected float realValue; // 当前值
    protected int strokeWidth; // 笔画宽度
    protected int majorTickLength; // 主刻度长度
    protected int minorTickCount; // 次刻度数
    protected int majorTickCount; // 主刻度数
    protected int labelMargin; // 主刻度文字Margin
    protected int valueTextSize;
    protected int measureTextSize;
    protected int scaleTextSize;
    protected String[] scaleLabels; // 主刻度上的文字
    protected int tailLength; // 指针尾部长度
    protected int pointerLength; // 指针长度
    protected float centerX; // 表盘x轴中心坐标
    protected float centerY; // 表盘y轴中心坐标
    protected boolean drawEnabled;

    protected Paint paint;
    protected RectF arcRect;
    protected Path path;
    protected RectF labelRect;
    protected Rect textBounds;

    public MeterView(Context context) {
        this(context, null);
    }

    public MeterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the MeterView styleable array, so these indexes
        // follow the order in which that styleable declares them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MeterView, defStyleAttr, 0);
        startAngle = ta.getInteger(12, 180);
        sweepAngle = ta.getInteger(13, 180);
        showValueText = ta.getBoolean(2, true);
        strokeWidth = (int) ta.getDimension(1, dp2px(1));
        majorTickLength = (int) ta.getDimension(9, dp2px(16) + strokeWidth);
        // The label margin is two dp more than the major tick length, so labels sit just inside
        // the tick ends.
        labelMargin = majorTickLength + dp2px(2);
        tailLength = (int) ta.getDimension(6, dp2px(5));
        unit = ta.getString(14);
        majorTickCount = ta.getInteger(11, 10);
        // The minor tick count is fixed, not read from attributes, so each major interval is
        // always split into 10 parts.
        minorTickCount = 10;
        valueTextSize = (int) ta.getDimension(15, sp2px(16));
        measureTextSize = (int) ta.getDimension(7, sp2px(16));
        scaleTextSize = (int) ta.getDimension(10, sp2px(8));
        arcColor = ta.getColor(0, Color.GREEN);
        pointerColor = ta.getColor(5, Color.WHITE);
        minValue = ta.getFloat(4, 0);
        maxValue = ta.getFloat(3, 100);
        realValue = ta.getFloat(8, 0);
        ta.recycle();

        // An empty or inverted range is reset to 0..100. Without this, the needle angle in onDraw
        // would divide by maxValue - minValue of zero or less.
        if (minValue >= maxValue) {
            minValue = 0;
            maxValue = 100;
        }

        if (realValue < minValue) {
            realValue = minValue;
        }

        if (realValue > maxValue) {
            realValue = maxValue;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcRect = new RectF();
        path = new Path();
        labelRect = new RectF();
        textBounds = new Rect();

        // There is one label per major tick, both ends included, so majorTickCount + 1 entries.
        // Label i is minValue plus i steps, where the step is the range divided by majorTickCount
        // and passed through Arith.round with 2.
        scaleLabels = new String[majorTickCount + 1];
        for (int i = 0; i < scaleLabels.length; i++) {
            scaleLabels[i] = String.valueOf(minValue + i * Arith.round(Arith.sub(maxValue, minValue) / majorTickCount, 2));
        }
    }

    /**
     * Converts using the system display metrics rather than the view's context, and truncates the
     * result to an int.
     */
    private int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    private int sp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returns the point at distance radius from (centerX, centerY) at angle degrees, measured the
     * way Canvas arcs are, clockwise from +x with y pointing down. Every branch works out to
     * centerX + r·cos(angle), centerY + r·sin(angle). For example, 270 gives (centerX, centerY -
     * radius), the top of the circle. The centre must already have been set by onMeasure.
     */
    public float[] getCoordinatePoint(int radius, float angle) {
        float[] point = new float[2];

        double arcAngle = Math.toRadians(angle); //将角度转换为弧度
        if (angle < 90) {
            point[0] = (float) (centerX + Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * radius);
        } else if (angle == 90) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * radius);
        } else if (angle == 180) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * radius);
        } else if (angle == 270) {
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (centerX + Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * radius);
        }
        return point;
    }

    public float getRealValue() {
        return realValue;
    }

    public void setRealValue(float realValue) {
        // Clamps to the range before storing; with 0..100, a value of 150 becomes 100 and -5
        // becomes 0. postInvalidate lets this be called off the UI thread.
        this.realValue = realValue < minValue ? minValue : realValue;
        this.realValue = this.realValue > maxValue ? maxValue : this.realValue;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(arcColor);

        // 绘制表盘
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);

        // 绘制主刻度线
        double majorScaleStartX = Math.cos(Math.toRadians(startAngle - 180)); // 主刻度(小短线)开始点相对圆心的x偏移量
        double majorScaleStartY = Math.sin(Math.toRadians(startAngle - 180)); // 主刻度(小短线)开始点相对圆心的y偏移量
        // 主刻度(小短线)开始点x/y坐标
        float majorScaleStartPointX = (float) (padding + strokeWidth + radius * (1 - majorScaleStartX));
        float majorScaleStartPointY = (float) (padding + strokeWidth + radius * (1 - majorScaleStartY));
        // 主刻度(小短线)结束点x/y坐标
        float majorScaleStopPointX = (float) (padding + strokeWidth + radius - (radius - majorTickLength) * majorScaleStartX);
        float majorScaleStopPointY = (float) (padding + strokeWidth + radius - (radius - majorTickLength) * majorScaleStartY);
        // Each later tick is the same line redrawn after rotating the canvas about the centre. For
        // example, a sweep of 180 with 10 ticks gives 18 degrees per step and 11 lines. restore
        // undoes the accumulated rotation.
        canvas.save();

        canvas.drawLine(majorScaleStartPointX, majorScaleStartPointY, majorScaleStopPointX, majorScaleStopPointY, paint); // 绘制第一个主刻度
        float degreesPerStep = sweepAngle * 1.0f / majorTickCount;// 每一大格多少度
        for (int i = 0; i < majorTickCount; i++) {
            canvas.rotate(degreesPerStep, centerX, centerY);
            // 旋转画笔后,路径上的转换为正常位置上的路径
            majorScaleStartPointX = (float) (padding + strokeWidth + radius * (1 - majorScaleStartX));
            majorScaleStartPointY = (float) (padding + strokeWidth + radius * (1 - majorScaleStartY));
            majorScaleStopPointX = (float) (padding + strokeWidth + radius - (radius - majorTickLength) * majorScaleStartX);
            majorScaleStopPointY = (float) (padding + strokeWidth + radius - (radius - majorTickLength) * majorScaleStartY);
            canvas.drawLine(majorScaleStartPointX, majorScaleStartPointY, majorScaleStopPointX, majorScaleStopPointY, paint); // 绘制后续刻度
        }
        canvas.restore();


        // 绘制次刻度线
        canvas.save();
        paint.setStrokeWidth(strokeWidth);
        // Minor ticks run inward from the arc for half the major tick length.
        float gap = majorTickLength / 2.0f;
        // 次刻度(小短线)结束点x/y坐标
        float minorScaleStartPointX = (float) (padding + strokeWidth + radius - (radius - gap) * majorScaleStartX);
        float minorScaleStartPointY = (float) (padding + strokeWidth + radius - (radius - gap) * majorScaleStartY);
        // The first minor tick lies on the first major tick; the start-point variables still hold
        // the start-angle values here.
        canvas.drawLine(majorScaleStartPointX, majorScaleStartPointY, minorScaleStartPointX, minorScaleStartPointY, paint);
        // For example, a sweep of 180 with 10 × 10 ticks gives 1.8 degrees per step. The rotation
        // is applied before the skip, so the angles keep accumulating, and every 10th step is
        // skipped where a major tick already stands.
        float degreesPerMinorStep = sweepAngle * 1.0f / (majorTickCount * minorTickCount);
        for (int i = 1; i < majorTickCount * minorTickCount; i++) {
            canvas.rotate(degreesPerMinorStep, centerX, centerY);
            if (i % minorTickCount == 0) {
                continue;
            }
            majorScaleStartPointX = (float) (padding + strokeWidth + radius * (1 - majorScaleStartX));
            majorScaleStartPointY = (float) (padding + strokeWidth + radius * (1 - majorScaleStartY));
            minorScaleStartPointX = (float) (padding + strokeWidth + radius - (radius - gap) * majorScaleStartX);
            minorScaleStartPointY = (float) (padding + strokeWidth + radius - (radius - gap) * majorScaleStartY);
            canvas.drawLine(majorScaleStartPointX, majorScaleStartPointY, minorScaleStartPointX, minorScaleStartPointY, paint); // 绘制后续刻度
        }
        canvas.restore();


        // 绘制刻度文字
        paint.setTextSize(scaleTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < scaleLabels.length; i++) {
            paint.getTextBounds(scaleLabels[i], 0, scaleLabels[i].length(), textBounds);

            // 计算刻度文字路径开始角度相对于刻度开始数字中心的调整值
            double xDiff = 180 * textBounds.width() / 2.0;
            double yDiff = radius - labelMargin - textBounds.height();
            double adjustDegree = xDiff / (Math.PI * yDiff);

            path.reset();
            // The label path starts at the tick's angle minus that adjustment, and drawTextOnPath
            // lays the text along it from the path's start.
            path.addArc(labelRect, startAngle + sweepAngle / majorTickCount * i - (float) adjustDegree, sweepAngle);
            canvas.drawTextOnPath(scaleLabels[i], path, 0, 0, paint);
        }


        // 绘制单位
        if (!TextUtils.isEmpty(unit)) {
            paint.setTextSize(valueTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(unit, 0, unit.length(), textBounds);
            // The unit is centred horizontally, one text height below a quarter of the view width
            // from the top.
            canvas.drawText(unit, centerX, centerY / 2.0f + textBounds.height(), paint);
        }


        // 绘制表针
        float pointerAngle = startAngle + sweepAngle * (realValue - minValue) / (maxValue - minValue);// 当前表针角度
        int offset = dp2px(5);
        path.reset();

        // p1
        float[] point1 = getCoordinatePoint(offset, pointerAngle - 90);
        path.moveTo(point1[0], point1[1]);

        // p2
        float[] point2 = getCoordinatePoint(pointerLength, pointerAngle);
        path.lineTo(point2[0], point2[1]);

        // p3
        float[] point3 = getCoordinatePoint(offset, pointerAngle + 90);
        path.lineTo(point3[0], point3[1]);

        // p4
        float[] point4 = getCoordinatePoint(tailLength, pointerAngle - 180);
        path.lineTo(point4[0], point4[1]);

        path.close();
        canvas.drawPath(path, paint);

        // 绘制指针中心点
        paint.setColor(pointerColor);
        // Only the centre dot uses pointerColor.
        canvas.drawCircle(centerX, centerY, dp2px(2), paint);

        // 绘制表盘中心的当前值
        if (showValueText) {
            paint.setTextSize(valueTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The colour goes back to arcColor for the value, which is drawn with String.valueOf,
            // so 25 shows as "25.0". It sits below the centre by the tail length plus two text
            // heights.
            paint.setColor(arcColor);
            String realValueStr = String.valueOf(realValue);
            paint.getTextBounds(realValueStr, 0, realValueStr.length(), textBounds);
            canvas.drawText(realValueStr, centerX, centerY + tailLength + textBounds.height() * 2, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The largest of the four paddings is applied to every side; paddings of 4, 8, 4 and 0 all
        // become 8, which keeps the dial centred in the width.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);


        int defaultWidth = dp2px(250);
        // The default is 250 dp, limited by what the measure spec allows.
        int realWidth = View.resolveSize(defaultWidth, widthMeasureSpec);

        // For example, a width of 500 with padding 10 and stroke 3 gives (500 - 20 - 6) / 2 = 237.
        radius = (realWidth - padding * 2 - strokeWidth * 2) / 2;


        paint.setTextSize(measureTextSize);
        if (showValueText) {
            // With the value text hidden, zero characters are measured instead of one digit, for
            // the height reserved below.
            paint.getTextBounds("0", 0, 1, textBounds);
        } else {
            paint.getTextBounds("0", 0, 0, textBounds);
        }
        // Leaves room for the upper half of the dial, the needle tail and the value text below the
        // centre.
        int defaultHeight = radius + strokeWidth * 2 + tailLength + textBounds.height() * 2;
        // The centre is set here because getCoordinatePoint reads it. Its y equals half the width,
        // so the circle is inscribed in the top square of the view.
        centerX = centerY = realWidth / 2.0f;
        float[] arcStartPoint = getCoordinatePoint(radius, startAngle);
        float[] arcStopPoint = getCoordinatePoint(radius, startAngle + sweepAngle);
        // Arcs that dip below the centre raise the height. For example, start 135 with sweep 270
        // ends at 135 and 405 degrees, both at centerY + radius·sin 45.
        int realHeight = (int) Math.max(defaultHeight, Math.max(arcStartPoint[1], arcStopPoint[1])) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(realWidth, realHeight);


        centerX = centerY = getMeasuredWidth() / 2.0f;

        // Both axes use the measured width, so the arc rectangle is a square even when the view is
        // shorter than it is wide.
        arcRect.set(
                getPaddingLeft() + strokeWidth,
                getPaddingTop() + strokeWidth,
                getMeasuredWidth() - getPaddingRight() - strokeWidth,
                getMeasuredWidth() - getPaddingBottom() - strokeWidth);

        paint.setTextSize(scaleTextSize);
        paint.getTextBounds("0", 0, 1, textBounds);

        // Labels sit inside the ticks, inset by the label margin plus one digit's height at the
        // scale text size.
        labelRect.set(
                getPaddingLeft() + labelMargin + textBounds.height(),
                getPaddingTop() + labelMargin + textBounds.height(),
                getMeasuredWidth() - getPaddingRight() - labelMargin - textBounds.height(),
                getMeasuredWidth() - getPaddingBottom() - labelMargin - textBounds.height());

        // The needle stops 5 dp short of the label ring.
        pointerLength = radius - (labelMargin + textBounds.height() + dp2px(5));
    }

}
