// Stand-in for the WindView library (not served by any registry): draws a wind turbine, the wind
// speed and the pressure it is given with their units and the pressure trend; start()
// counts the values up from zero while the blades turn, faster for stronger wind.
package com.github.ahmadnemati.wind;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.github.ahmadnemati.wind.enums.TrendType;

import java.util.Locale;

public class WindView extends View {

    private static final long ANIMATION_DURATION = 3000;
    /** Blade turns during the animation for each unit of wind speed. */
    private static final float TURNS_PER_SPEED_UNIT = 0.5f;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private float mPressure;
    private String mPressureUnit = "";
    private float mWindSpeed;
    private String mWindSpeedUnit = "";
    private TrendType mTrendType;

    /** Share of the values shown, 1 when no animation runs. */
    private float mProgress = 1f;
    private float mBladeAngle;
    private ValueAnimator mAnimator;

    public WindView(Context context) {
        this(context, null);
    }

    public WindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setPressure(float pressure) {
        mPressure = pressure;
        invalidate();
    }

    public void setPressureUnit(String pressureUnit) {
        mPressureUnit = pressureUnit != null ? pressureUnit : "";
        invalidate();
    }

    public void setWindSpeed(float windSpeed) {
        mWindSpeed = windSpeed;
        invalidate();
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        mWindSpeedUnit = windSpeedUnit != null ? windSpeedUnit : "";
        invalidate();
    }

    public void setTrendType(TrendType trendType) {
        mTrendType = trendType;
        invalidate();
    }

    /** Starts the animation: values count up from zero and the blades turn, slowing to a stop. */
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float turns = Math.abs(mWindSpeed) * TURNS_PER_SPEED_UNIT;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                mBladeAngle = (turns * 360f * mProgress) % 360f;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mProgress = 1f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float textHeight = mTextPaint.getTextSize();
        float textBaseline = top + height - mTextPaint.descent();

        // Turbine over the left half: a pole and three blades around the hub.
        float hubX = left + width / 4f;
        float hubY = top + (height - textHeight) * 0.35f;
        float bottomY = top + height - textHeight * 1.5f;
        float blade = Math.min(width / 4f, (height - textHeight) * 0.3f);
        mLinePaint.setStrokeWidth(Math.max(2f, blade / 12f));
        canvas.drawLine(hubX, hubY, hubX, bottomY, mLinePaint);
        for (int i = 0; i < 3; i++) {
            double angle = Math.toRadians(mBladeAngle + i * 120f - 90f);
            canvas.drawLine(hubX, hubY, hubX + (float) (blade * Math.cos(angle)),
                    hubY + (float) (blade * Math.sin(angle)), mLinePaint);
        }
        canvas.drawCircle(hubX, hubY, mLinePaint.getStrokeWidth() * 1.5f, mLinePaint);

        // Wind speed under the turbine, pressure with its trend on the right.
        String wind = String.format(Locale.getDefault(), "%.1f %s", mWindSpeed * mProgress, mWindSpeedUnit);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(wind, hubX, textBaseline, mTextPaint);

        String pressure = String.format(Locale.getDefault(), "%.1f %s", mPressure * mProgress, mPressureUnit);
        float pressureX = left + width * 0.75f;
        canvas.drawText(pressure, pressureX, textBaseline, mTextPaint);
        if (mTrendType == TrendType.UP) {
            // Arrow pointing up above the pressure.
            float size = textHeight * 0.6f;
            float tipY = textBaseline - textHeight * 1.6f;
            mPath.reset();
            mPath.moveTo(pressureX, tipY);
            mPath.lineTo(pressureX + size / 2f, tipY + size);
            mPath.lineTo(pressureX - size / 2f, tipY + size);
            mPath.close();
            canvas.drawPath(mPath, mTextPaint);
        }
    }
}
