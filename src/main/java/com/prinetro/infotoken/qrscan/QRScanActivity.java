/*
 * Polls camera frames for a QR code and, on the first successful read, opens URLActivity with the
 * decoded text as an extra, then closes itself. onCreate builds the CameraManager and shares it
 * with the viewfinder view. The scan runnable then takes one frame per run through that manager,
 * decodes it with the ZXing QR reader, and reposts itself every FRAME_INTERVAL ms until a code is
 * found. Polling starts in onResume and is removed in onPause, so it runs only while the activity
 * is in the foreground.
 */
package com.prinetro.infotoken.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinetro.infotoken.R;
import com.prinetro.infotoken.URLActivity;
import com.prinetro.infotoken.qrscan.camera.CameraManager;

/**
 * Shows the viewfinder and reads each camera frame for a QR code. The first code read goes back to
 * URLActivity as the URL to use.
 */
public class QRScanActivity extends Activity {
    /**
     * Milliseconds to wait before the next attempt after a miss, so about ten attempts a second.
     */
    private static final long FRAME_INTERVAL = 100;

    private final Handler handler = new Handler();
    private CameraManager cameraManager;

    /**
     * A run with no frame waiting (takeFrame gives null) or with no readable code counts as a miss
     * and only reposts.
     */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = cameraManager.takeFrame();
            String text = frame == null ? null : decode(frame);
            if (text != null) {
                Intent intent = new Intent(QRScanActivity.this, URLActivity.class);
                intent.putExtra(getString(R.string.frqrs), text);
                startActivity(intent);
                // Ends the activity, and with no repost the polling chain stops here.
                finish();
            } else {
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        cameraManager = new CameraManager(this);
        ((ViewfinderView) findViewById(R.id.viewfinder_view)).setCameraManager(cameraManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        // Removing the posted run before pausing stops the reposting loop; without it, decoding
        // would go on in the background.
        handler.removeCallbacks(scan);
        super.onPause();
    }

    /** The text of the QR code in the frame, or null when there is none. */
    static String decode(Bitmap frame) {
        // The pixel array is width*height ARGB ints with stride equal to the width, so rows are
        // packed (e.g. 640x480 gives 307200 ints).
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels);
        try {
            // ReaderException covers every way a frame can fail to decode (no code found, bad
            // checksum, bad format), and all of them are treated as "no code".
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
