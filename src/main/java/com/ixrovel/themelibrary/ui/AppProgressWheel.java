package com.ixrovel.themelibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.themelibrary.R;

/**
 * Indeterminate spinner: an arc of barColor sweeps round a rim of rimColor while spinning. The
 * matProg_* attributes of NNAcresProgressWheel set its colors, widths, radius and speed.
 */
public class AppProgressWheel extends View {
    private int barColor = 0xFF5588FF;
    private int rimColor = 0x00FFFFFF;
    private float barWidth;
    private float rimWidth;
    private float circleRadius;
    private boolean fillRadius;
    /** Degrees per second. */
    private float spinSpeed = 230f;
    private boolean spinning = true;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private long lastFrameTime;

    public AppProgressWheel(Context context) {
        super(context);
        init(context, null);
    }

    public AppProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 4 * density;
        rimWidth = 4 * density;
        circleRadius = 28 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NNAcresProgressWheel);
            barColor = a.getColor(R.styleable.NNAcresProgressWheel_matProg_barColor, barColor);
            rimColor = a.getColor(R.styleable.NNAcresProgressWheel_matProg_rimColor, rimColor);
            barWidth = a.getDimension(R.styleable.NNAcresProgressWheel_matProg_barWidth, barWidth);
            rimWidth = a.getDimension(R.styleable.NNAcresProgressWheel_matProg_rimWidth, rimWidth);
            circleRadius = a.getDimension(R.styleable.NNAcresProgressWheel_matProg_circleRadius, circleRadius);
            fillRadius = a.getBoolean(R.styleable.NNAcresProgressWheel_matProg_fillRadius, false);
            spinSpeed = a.getFloat(R.styleable.NNAcresProgressWheel_matProg_spinSpeed, 0.64f) * 360f;
            spinning = a.getBoolean(R.styleable.NNAcresProgressWheel_matProg_progressIndeterminate, true);
            a.recycle();
        }
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (circleRadius * 2 + barWidth * 2);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = barWidth;
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float diameter = fillRadius ? Math.min(width, height) - inset * 2
                : Math.min(Math.min(width, height) - inset * 2, circleRadius * 2);
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        bounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (!spinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (lastFrameTime != 0) {
            angle = (angle + spinSpeed * (now - lastFrameTime) / 1000f) % 360;
        }
        lastFrameTime = now;
        canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
        postInvalidateOnAnimation();
    }

    public void spin() {
        startSpinning();
    }

    public void startSpinning() {
        spinning = true;
        lastFrameTime = 0;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        lastFrameTime = 0;
        invalidate();
    }
}
