// Stand-in for the WaveView library (com.gelitenight.waveview.library, not served by any
// registry): draws a circle or square gauge filled with water up to the level it is given, with a
// sine wave on the water's surface, in the colour it is given.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private int mBgColor = Color.BLUE;
    private float mAmplitudeRatio = 0.05f;
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio = 0f;
    private boolean mShowWave;
    private ShapeType mShapeType = ShapeType.CIRCLE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The colour of the water; the empty part of the gauge shows it faintly.
     */
    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    /**
     * Wave height as a share of the view's height.
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    /**
     * Water level from 0 (empty) to 1 (full).
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        invalidate();
    }

    /**
     * Horizontal shift of the wave as a share of one wave length; animating it from 0 to 1 moves
     * the wave by one length.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /**
     * With the wave hidden the gauge shows only its empty background.
     */
    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        mClipPath.reset();
        if (mShapeType == ShapeType.CIRCLE) {
            mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f,
                    Path.Direction.CW);
        } else {
            mClipPath.addRect(0, 0, width, height, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClipPath);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor((mBgColor & 0x00ffffff) | 0x33000000);
        canvas.drawPath(mClipPath, mPaint);

        if (mShowWave) {
            float amplitude = mAmplitudeRatio * height;
            float waterTop = height * (1f - mWaterLevelRatio);
            float shift = mWaveShiftRatio * width;
            mWavePath.reset();
            mWavePath.moveTo(0, height);
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * (x + shift) / width;
                mWavePath.lineTo(x, (float) (waterTop + amplitude * Math.sin(angle)));
            }
            mWavePath.lineTo(width, height);
            mWavePath.close();
            mPaint.setColor(mBgColor);
            canvas.drawPath(mWavePath, mPaint);
        }
        canvas.restore();
    }
}
