/*
 * A small stand-in for the com.github.lzyzsd circleprogress library, written for this project: only the
 * members the app calls. A ring filled clockwise from the top in proportion to the progress (0 to 100); the
 * app's screens show the percentage in their own TextView.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final int max = 100;
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final float strokeWidth;
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = Utils.dp2px(getResources(), 4);
        finishedPaint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokeWidth / 2f;
        rectF.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(rectF, unfinishedPaint);
        canvas.drawArc(rectF, 270, progress / (float) max * 360f, false, finishedPaint);
    }
}
