/*
 * onCreate reads the extras, decodes a downsampled bitmap and adds a CropView whose frame, in
 * bitmap pixels, is the only state saveCrop reads. The view maps between bitmap and screen through
 * one fit scale, recomputed on each draw and each move. Because saveCrop cuts from the downsampled
 * bitmap, the crop has the decoded resolution, not the file's.
 */
package com.dordatec.croping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordatec.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen. Shows the photo at "image-path" with an aspectX:aspectY frame that can be dragged;
 * Save writes the framed part (scaled to outputX x outputY when "scale" is set) back to the same
 * path and returns RESULT_OK. Back leaves the file untouched and returns RESULT_CANCELED.
 */
public class CropImage extends Activity {
    private String imagePath;
    private boolean scale;
    private int aspectX, aspectY, outputX, outputY;
    private Bitmap bitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        imagePath = extras.getString("image-path");
        scale = extras.getBoolean("scale", false);
        // The ratio defaults to 1:1; an aspectX of 0 would make CropView divide by zero.
        aspectX = extras.getInt("aspectX", 1);
        aspectY = extras.getInt("aspectY", 1);
        // Scaling happens only when "scale" is set and both outputs are above 0, so the default 0
        // keeps the cropped size.
        outputX = extras.getInt("outputX", 0);
        outputY = extras.getInt("outputY", 0);
        ((TextView) findViewById(R.id.crop_title)).setText(extras.getString("namee"));

        bitmap = decodeBitmap(imagePath);
        if (bitmap == null) {
            Toast.makeText(this, "Unable to load the image.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView = new CropView(this);
        ((FrameLayout) findViewById(R.id.crop_area)).addView(cropView);

        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /**
     * Decodes at most about 1024 pixels on the longer side, which is enough for the screen and for
     * the small output size.
     */
    private static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For an unreadable file both sizes are -1, the loop stops at 1, and the second decode
        // returns null, which onCreate handles.
        int sampleSize = 1;
        // Doubles the sample size while halving again still leaves the longer side at 1024 or
        // more: for 4000 pixels, 4000/2 = 2000 gives 2, 4000/4 = 1000 stops, and the decode is
        // about 2000 wide.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= 1024) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void saveCrop() {
        Rect frame = cropView.frame;
        // The frame stays inside the bitmap through the constructor and the drag clamp, so these
        // bounds are valid.
        Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try {
            // Overwrites the source file in place, as JPEG at quality 90 whatever the original
            // format.
            FileOutputStream out = new FileOutputStream(imagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the image.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the write succeeded; a failed write leaves the screen open.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Draws the photo fitted into the view and the crop frame over it. The frame is kept in bitmap
     * pixels; a drag moves it, and it never leaves the photo.
     */
    class CropView extends View {
        /**
         * Bitmap-pixel bounds of the crop, read by saveCrop.
         */
        final Rect frame = new Rect();
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint();
        private final RectF shown = new RectF();
        private float lastX, lastY;

        CropView(Context context) {
            super(context);
            // Semi-transparent black laid over the photo outside the frame.
            dimPaint.setColor(0x88000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3);

            // The largest aspectX:aspectY frame that fits the photo, centred.
            int width = bitmap.getWidth();
            // Integer arithmetic: an 800x600 bitmap at 1:1 gives height 800, too tall, so height
            // 600, width 600, left 100, top 0.
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            int left = (bitmap.getWidth() - width) / 2;
            int top = (bitmap.getHeight() - height) / 2;
            frame.set(left, top, left + width, top + height);
        }

        private float viewScale() {
            // The smaller ratio makes the whole photo fit; it is 0 before layout, when the view
            // has no size.
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = viewScale();
            // Centres the fitted photo on the free axis.
            float offsetX = (getWidth() - bitmap.getWidth() * s) / 2;
            float offsetY = (getHeight() - bitmap.getHeight() * s) / 2;
            shown.set(offsetX, offsetY, offsetX + bitmap.getWidth() * s, offsetY + bitmap.getHeight() * s);
            canvas.drawBitmap(bitmap, null, shown, null);

            // Maps the frame to view coordinates with the same scale and offset as the photo.
            float left = offsetX + frame.left * s, top = offsetY + frame.top * s;
            float right = offsetX + frame.right * s, bottom = offsetY + frame.bottom * s;
            // Above and below span the full width, left and right only the frame's height, so the
            // four dimming rectangles never overlap.
            canvas.drawRect(shown.left, shown.top, shown.right, top, dimPaint);
            canvas.drawRect(shown.left, bottom, shown.right, shown.bottom, dimPaint);
            canvas.drawRect(shown.left, top, left, bottom, dimPaint);
            canvas.drawRect(right, top, shown.right, bottom, dimPaint);
            canvas.drawRect(left, top, right, bottom, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Returning true on down is what makes the view receive the later moves.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float s = viewScale();
                    // Before layout the scale is 0, and dividing by it is skipped.
                    if (s <= 0) {
                        return true;
                    }
                    // Converts finger movement from view pixels to bitmap pixels, rounded to whole
                    // pixels.
                    int dx = Math.round((event.getX() - lastX) / s);
                    int dy = Math.round((event.getY() - lastY) / s);
                    // Clamps the step so the frame stays on the photo: with frame.left 10, a dx of
                    // -25 becomes -10.
                    dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
                    dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                    // Advances by the applied step only, in view units, so rounding leftovers
                    // carry over; a finger dragged past an edge must come back past that point
                    // before the frame moves back.
                    lastX += dx * s;
                    lastY += dy * s;
                    invalidate();
                    return true;
            }
            // Other actions get the default View handling.
            return super.onTouchEvent(event);
        }
    }
}
