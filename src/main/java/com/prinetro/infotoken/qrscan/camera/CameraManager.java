/*
 * Stand-in for the device camera (a device can't be had here): frames are handed in with
 * handFrame instead of coming from a camera preview. The framing rectangle is the centred square
 * the viewfinder draws and the scanner reads.
 */
package com.prinetro.infotoken.qrscan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CameraManager {
    private static final ConcurrentLinkedQueue<Bitmap> frames = new ConcurrentLinkedQueue<>();

    private final Rect framingRect;

    public CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        framingRect = new Rect(left, top, left + side, top + side);
    }

    /** Hands a camera frame in, as the preview would. */
    public static void handFrame(Bitmap frame) {
        frames.add(frame);
    }

    /** The next frame handed in, or null when none is waiting. */
    public Bitmap takeFrame() {
        return frames.poll();
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /** The preview has the screen's size, so its framing rectangle is the same. */
    public Rect getFramingRectInPreview() {
        return framingRect;
    }
}
