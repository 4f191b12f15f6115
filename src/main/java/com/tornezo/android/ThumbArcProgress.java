/*
 * Draws an arc progress bar whose value appears inside a filled circle placed on the arc at the
 * current progress angle, rather than as central text. onMeasure insets the arc by the thumb
 * radius so the circle fits, and onDraw paints the parent arc first, then the circle and its
 * upright label.
 */
package com.tornezo.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.lzyzsd.circleprogress.Utils;

/**
 * 在圆弧进度条的当前进度位置绘制一个滑块，滑块中显示当前进度值
 */
public class ThumbArcProgress extends ArcProgress {

    public static final int DEFAULT_THUMB_TEXT_SIZE = 12;

    private float thumbTextSize = Utils.dp2px(getResources(), DEFAULT_THUMB_TEXT_SIZE);

    private float thumbRadius; // 滑块半径

    private Paint thumbPaint; // 滑块画笔

    public ThumbArcProgress(Context context) {
        this(context, null);
    }

    public ThumbArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super() because field initializers, including thumbTextSize, only take effect
        // once the parent constructor returns.
        initThumb();
    }

    /**
     * 获取滑块文本尺寸
     *
     * @return float
     */
    public float getThumbTextSize() {
        return thumbTextSize;
    }

    /**
     * 设置滑块文本尺寸
     *
     * @param thumbTextSize 滑块文本尺寸
     */
    public void setThumbTextSize(float thumbTextSize) {
        this.thumbTextSize = thumbTextSize;
        this.invalidate();
    }

    @Override
    public void invalidate() {
        initThumb();
        super.invalidate();
    }

    private void initThumb() {
        // The radius equals the text size, so the circle is twice the text size across.
        thumbRadius = thumbTextSize;
    }

    @Override
    protected void initPainters() {
        super.initPainters();
        thumbPaint = new Paint(paint);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getFinishedStrokeColor());
    }

    @Override
    public String getProgressText() {
        // 不使用父类绘制的进度文本，进度值由滑块绘制
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        float mArcAngle = getArcAngle();

        float offset = thumbRadius;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Insets the bounds by the thumb radius so a thumb on the arc is not clipped.
        rectF.set(offset, offset, widthSize - offset, heightSize - offset);
        float radius = widthSize / 2f - offset;
        // With a 288-degree arc, (360 - 288) / 2 = 36 degrees and 1 - cos 36° ≈ 0.19, so the arc
        // bottom height is about 0.19 * radius.
        arcBottomHeight = (float) (1 - Math.cos((360 - mArcAngle) / 2 / 180f * Math.PI)) * radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float mArcAngle = getArcAngle();
        // Centers the arc on the top (270 degrees): a 288-degree arc starts at 126, and progress
        // 50 of 100 sweeps 144, landing at 270.
        float mStartAngle = 270 - mArcAngle / 2f;
        float mSweepAngle = getProgress() / (float) getMax() * mArcAngle;

        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        float angle = mStartAngle + mSweepAngle;

        // 绘制滑块
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angle);
        // After the rotation the x-axis points along the progress angle, so this distance from the
        // center puts the thumb on the arc radius.
        float cx = centerX - thumbRadius;
        canvas.drawCircle(cx, 0, thumbRadius, thumbPaint);

        // 绘制滑块中间文本
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(thumbTextSize);
        // Undoes the rotation around the thumb center so the label stays upright.
        canvas.rotate(360 - angle, cx, 0);
        float textY = Math.abs(textPaint.ascent()) * 0.4F;
        canvas.drawText(String.valueOf(getProgress()), cx, textY, textPaint);
        canvas.restore();
    }
}
