/*
 * Draws the scanner overlay from the framing rectangle of the CameraManager set through
 * setCameraManager; nothing is drawn until that manager and both of its rectangles are available.
 * Each onDraw paints the darkened mask, the corner brackets and a laser bar, then schedules a
 * redraw of just the frame area 80 ms later, so the laser advances one step per redraw. Above
 * xxhdpi, validateTop lifts the frame's top edge by a tenth of the canvas height, and larger
 * border resources are used. The laser position persists across draws in middle, status and count.
 */
package com.prinetro.infotoken.qrscan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.prinetro.infotoken.R;
import com.prinetro.infotoken.qrscan.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the border corners and the laser scanner animation.
 */
public final class ViewfinderView extends View {

    /**
     * 80 ms per redraw gives about 12 laser steps a second.
     */
    private static final long ANIMATION_DELAY = 80L;

    private final int maskColor;
    private final int resultColor;
    private final int laserColor;
    private final int mDefaultBorderColor;
    private final int mDefaultBorderStrokeWidth;
    private final int mDefaultBorderLineLength;
    /**
     * Density bucket fixed at construction; it chooses the border resources and drives
     * validateTop.
     */
    private int density;

    /**
     * Margin added around the frame in the redraw region so that strokes drawn outside the rect,
     * up to 5 px for the corners, are repainted.
     */
    private static final int POINT_SIZE = 6;

	private final Paint paint;

    private final int UP  = 0;
    private final int DOWN  = 1;
    private int status = DOWN;
    /**
     * A value below 2 puts the laser at the top edge; it is 1 at construction and reset to 1
     * whenever the bar returns to the top.
     */
    private int count = 1;
    private int diffFrame = 0;
    /**
     * Divisor of the frame height giving the laser step. Example: a 700 px frame moves 20 px per
     * draw, so it takes 35 draws from top to bottom.
     */
    private int TranslateY = 35;
    private int middle;

    protected int mBorderLineLength;
    protected Paint mBorderPaint;

	private Bitmap resultBitmap;
    private CameraManager cameraManager;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.colorPrimary);

        mDefaultBorderColor = getResources().getColor(R.color.colorAccent);

        density = getPixelDensity(context);

        // getPixelDensity returns only the listed buckets, so this branch means xxxhdpi.
        if (density > DisplayMetrics.DENSITY_XXHIGH) {
            mDefaultBorderStrokeWidth = getResources().getInteger(R.integer.viewfinder_border_width_xxxhdpi);
            mDefaultBorderLineLength = getResources().getInteger(R.integer.viewfinder_border_length_xxxhdpi);
        } else {
            mDefaultBorderStrokeWidth = getResources().getInteger(R.integer.viewfinder_border_width);
            mDefaultBorderLineLength = getResources().getInteger(R.integer.viewfinder_border_length);
        }
	}

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();

        // previewFrame is only checked for null here; the drawing uses frame alone.
        if (frame == null || previewFrame == null) {
            return;
        }

        // Draw the exterior (i.e. outside the framing rect) darkened.
        drawViewFinderMask(canvas, frame);

        drawViewFinderBorder(canvas, frame);
        drawViewFinderLaser(canvas, frame);

        // Request another update at the animation interval, slightly more than the frame, but not the whole viewfinder.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left - POINT_SIZE, frame.top - POINT_SIZE, frame.right + POINT_SIZE, frame.bottom + POINT_SIZE);

	}

    /**
     * Recycles and drops any result bitmap so the next onDraw uses maskColor, then requests a
     * redraw.
     */
    public void drawViewfinder() {
		Bitmap resultBitmap = this.resultBitmap;
		this.resultBitmap = null;
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}
		invalidate();
	}

    /**
     * Each corner is an L shape. A vertical stroke sits 1 px outside the frame edge, and a
     * horizontal stroke starts 5 px outside and runs inward by the border length. The top strokes
     * use the lifted top from validateTop; the bottom strokes sit 1 px below rect.bottom.
     */
    private void drawViewFinderBorder(Canvas canvas, Rect rect) {
        mBorderPaint = new Paint();
        mBorderPaint.setColor(mDefaultBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mDefaultBorderStrokeWidth);
        mBorderLineLength = mDefaultBorderLineLength;

        int height = canvas.getHeight();
        float validatedValue1 = validateTop(rect.top, height);

        canvas.drawLine(rect.left-1, validatedValue1 - 1, rect.left-1, validatedValue1
                - 1 + mBorderLineLength, mBorderPaint);
        canvas.drawLine(rect.left-5, validatedValue1 - 1, (rect.left-5) + mBorderLineLength,
                validatedValue1 - 1, mBorderPaint);

        canvas.drawLine(rect.left-1, rect.bottom+1, rect.left-1, rect.bottom + 1
                - mBorderLineLength, mBorderPaint);
        canvas.drawLine(rect.left-5, rect.bottom+1, (rect.left-5) + mBorderLineLength,
                rect.bottom+1, mBorderPaint);

        canvas.drawLine(rect.right+1, validatedValue1 - 1, rect.right+1, validatedValue1
                - 1 + mBorderLineLength, mBorderPaint);
        canvas.drawLine(rect.right+5, validatedValue1 - 1, (rect.right+5) - mBorderLineLength,
                validatedValue1 - 1, mBorderPaint);

        canvas.drawLine(rect.right+1, rect.bottom+1, rect.right+1, rect.bottom + 1 - mBorderLineLength,
                mBorderPaint);
        canvas.drawLine(rect.right+5, rect.bottom+1, (rect.right+5) - mBorderLineLength,
                rect.bottom+1, mBorderPaint);
    }

    private void drawViewFinderMask(Canvas canvas, Rect frame) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

        float validatedValue1 = validateTop(frame.top, height);
        // Draw the exterior (i.e. outside the framing rect) darkened.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        // Four bands cover the areas above, left of, right of and below the frame. The +1 offsets
        // keep the frame's right and bottom edge pixels unmasked.
        canvas.drawRect(0, 0, width, validatedValue1, paint);
        canvas.drawRect(0, validatedValue1, frame.left, frame.bottom+1, paint);
        canvas.drawRect(frame.right+1, validatedValue1, width, frame.bottom+1, paint);
        canvas.drawRect(0, frame.bottom+1, width, height, paint);
    }

    private void drawViewFinderLaser(Canvas canvas, Rect rect) {

        paint.setColor(laserColor);

        int height = canvas.getHeight();

        float validatedValue1 = validateTop(rect.top, height);

        // The travel height is measured from the lifted top, not from rect.top.
        diffFrame = rect.bottom - (int)validatedValue1;

        if (count < 2) {
            middle = (int)validatedValue1;
            canvas.drawRect(rect.left + 2, middle - 1, rect.right - 1, middle + 5, paint);
        } else {

            // Reverse the laser direction at the top and bottom of the frame
            if(middle == validatedValue1){
                status = DOWN;
                count = 1;
            }
            else if(middle == rect.bottom){
                status = UP;
            }

            switch (status){

                case DOWN:
                    middle = down(middle, diffFrame/TranslateY, rect.bottom);
                    break;
                case UP:
                    middle = up(middle, diffFrame/TranslateY, (int) validatedValue1);
                    break;
            }

            canvas.drawRect(rect.left + 2, middle - 1, rect.right - 1, middle + 5, paint);
        }

        count++;
    }

    /**
     * Example: on a 1920 px canvas above xxhdpi, a top of 400 becomes 400 − 192 = 208; other
     * densities return the value unchanged.
     */
    private float validateTop(float value, int length){

        float validatedValue;

        if (density > DisplayMetrics.DENSITY_XXHIGH) {

            validatedValue = value - (length/10);

        } else {

            validatedValue = value;
        }

        return validatedValue;
    }

    private int getPixelDensity(Context context){

        DisplayMetrics metrics = new DisplayMetrics();
        // The context is cast to Activity, so building this view with any other context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // Densities other than the listed ones are treated as xhdpi
        int density = DisplayMetrics.DENSITY_XHIGH;

        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                density = DisplayMetrics.DENSITY_LOW;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = DisplayMetrics.DENSITY_MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density= DisplayMetrics.DENSITY_HIGH;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = DisplayMetrics.DENSITY_XXHIGH;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = DisplayMetrics.DENSITY_XXXHIGH;
                break;
        };
        return density;
    }

    /**
     * Moves down by the step but never past max, so the bar stops exactly on the bottom edge.
     */
    private int down(int paramA, int paramB, int max ){

        int result = (paramA + paramB);

        if(result > max){
            result = max;
        }

        return result;
    }

    /**
     * Moves up by the step but never above min, so the bar stops exactly on the top edge.
     */
    private int up(int paramA, int paramB, int min ){

        int result = (paramA - paramB);

        if(result < min){
            result = min;
        }

        return result;
    }
}
