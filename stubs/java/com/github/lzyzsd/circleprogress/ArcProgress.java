/*
 * A small stand-in for the com.github.lzyzsd circleprogress library, written for this project: only the
 * members the app calls (com.tornezo.android.ThumbArcProgress extends it). An arc open at the bottom, filled
 * in the finished colour from its left end in proportion to the progress, with the progress text inside.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcProgress extends View {

    protected Paint paint;
    protected Paint textPaint;
    protected RectF rectF = new RectF();
    /** Height of the open gap below the chord that joins the arc's two ends. */
    protected float arcBottomHeight;

    private final int finishedStrokeColor = Color.rgb(0xFF, 0x8A, 0x00);
    private final int unfinishedStrokeColor = Color.rgb(0xDD, 0xDD, 0xDD);
    private final float arcAngle = 288;
    private final int max = 100;
    private final float strokeWidth;
    private final float textSize;
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = Utils.dp2px(getResources(), 4);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        initPainters();
    }

    protected void initPainters() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(finishedStrokeColor);
        textPaint.setTextSize(textSize);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(unfinishedStrokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public float getArcAngle() {
        return arcAngle;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** The text drawn inside the arc; null or empty draws none. */
    public String getProgressText() {
        return progress + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        float inset = strokeWidth / 2f;
        rectF.set(inset, inset, width - inset, height - inset);
        float radius = width / 2f - inset;
        arcBottomHeight = (float) (1 - Math.cos((360 - arcAngle) / 2 / 180f * Math.PI)) * radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap is centred at the bottom: 270 is straight up, and the arc runs clockwise.
        float startAngle = 270 - arcAngle / 2f;
        float finishedSweepAngle = progress / (float) max * arcAngle;
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rectF, startAngle, arcAngle, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(rectF, startAngle, finishedSweepAngle, false, paint);

        String text = getProgressText();
        if (!TextUtils.isEmpty(text)) {
            // Centred between the top of the arc and the chord across its gap.
            float centerY = (rectF.top + rectF.bottom - arcBottomHeight) / 2f;
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2f, baseline, textPaint);
        }
    }
}
