/*
 * An image view that fits its loaded image into the view, then lets the user pinch, double-tap and
 * drag to zoom and pan by editing one shared Matrix. The touch listener feeds every event to a
 * scale detector and a gesture detector. Their listeners and the zoom helpers update currentScale
 * and the matrix together, and each zoom change sends a local zoomed-in or zoomed-out broadcast.
 * onMeasure refits the image only while currentScale is 1, and it records the fitted size in
 * originalWidth and originalHeight for the later centering and pivot checks.
 */
package com.welneria.miapp.customviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

public class PinchAndZoomImageView extends NetworkImageView {
    private EventsListener eventsListener;
    private Matrix matrix;
    /**
     * Buffer for the matrix's nine values, reused on each read of the matrix.
     */
    private float[] matrixArray;
    private Context context;

    public enum State { NONE, DRAG, ZOOM }
    /**
     * Set to DRAG on each touch down and to ZOOM when a pinch begins; onScroll pans only while it
     * is DRAG.
     */
    private State state = State.NONE;

    /**
     * Zoom is relative to the fitted image, so a currentScale of 1 means the fitted, unzoomed
     * state.
     */
    private float minScale = 1f;
    private float maxScale = 5f;
    private float currentScale = 1f;

    private int viewWidth;
    private int viewHeight;
    private float originalWidth;
    private float originalHeight;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchAndZoomImageView(final Context context) {
        super(context);
        sharedConstructing(context);
    }

    public PinchAndZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
    }

    private void sharedConstructing(Context context) {
        super.setClickable(true);
        this.context = context;
        matrix = new Matrix();
        matrixArray = new float[9];
        setImageMatrix(matrix);
        // With MATRIX scale type the view draws through the image matrix, so every later matrix
        // change moves the image.
        setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every event, so the view's own touch handling never runs
                // and both detectors get the whole gesture stream.
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are stored, not the measured size, so the fit uses the space the parent
        // offered.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Refitting only at scale 1 keeps a remeasure from resetting a zoomed image.
        if (currentScale == 1) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // This runs on every measure pass at scale 1 with a drawable, so the listener can
                // be told more than once and must be set before an image appears.
                eventsListener.onImageLoaded();
                int imageWidth = drawable.getIntrinsicWidth();
                int imageHeight = drawable.getMinimumHeight();

                // setScale to fit both width and height inside view
                float scale = Math.min(((float)viewHeight) / imageHeight, ((float)viewWidth) / imageWidth);
                matrix.setScale(scale, scale);

                // center image
                float redundantYSpace = 0;
                float redundantXSpace;
                float width = scale * imageWidth;
                float height = scale * imageHeight;

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the image is centred on both axes: with the numbers above, Y =
                    // (600 - 500) / 2 = 50 and X = 0.
                    redundantYSpace = ((float) viewHeight - height) / 2.0f;
                    redundantXSpace = ((float) viewWidth - width) / 2.0f;
                }
                else { // ORIENTATION_PORTRAIT or ORIENTATION_SQUARE
                    // In portrait only X is centred, and Y stays 0, so the image sits at the top.
                    redundantXSpace = ((float) viewWidth - width) / 2.0f;
                }

                matrix.postTranslate(redundantXSpace, redundantYSpace);
                setImageMatrix(matrix);
                // With the landscape numbers, originalWidth = 1000 and originalHeight = 600 - 100
                // = 500; in portrait originalHeight stays the full view height of 600.
                originalWidth = viewWidth - 2 * redundantXSpace;
                originalHeight = viewHeight - 2 * redundantYSpace;
            }
        }
    }

    /**
     * Sets an absolute zoom level, clamped to the min and max, by post-scaling the matrix by its
     * ratio to the current level; going from 1 to 2 multiplies the matrix scale by 2.
     */
    private void scaleImage(float scale) {
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        }

        float deltaScale = scale / currentScale;
        currentScale = scale;

        float scaledImageCenterX;
        float scaledImageCenterY;

        Drawable drawable = getDrawable();
        matrix.getValues(matrixArray);
        // The matrix Y scale times the drawable height gives the current on-screen image height,
        // which is treated below as the image's bottom edge.
        float similarCurrentScale = matrixArray[Matrix.MSCALE_Y];
        float bottomOfImage = similarCurrentScale * drawable.getIntrinsicHeight();
        int roundedBottomOfImage = Math.round(bottomOfImage);

        // always zoom to the center for x scaling
        scaledImageCenterX = (viewWidth) / 2f;
        // With viewHeight 600, a 300px-tall image (under 400) zooms from the top edge, a 500px one
        // zooms around y = 250, and one taller than 600 zooms around y = 300.
        if (roundedBottomOfImage <= viewHeight) {
            // the image doesn't fill the view's height
            if (roundedBottomOfImage < (viewHeight * 2)/3) {
                // the image is short compared to the view so zoom toward the top
                scaledImageCenterY = 0;
            }
            else {
                // otherwise zoom to the image's vertical center
                scaledImageCenterY = roundedBottomOfImage / 2f;
            }
        }
        else {
            scaledImageCenterY = (viewHeight) / 2f;
        }

        matrix.postScale(deltaScale, deltaScale, scaledImageCenterX, scaledImageCenterY);
        setImageMatrix(matrix);

        // The exact comparison holds because both the call with 1f and clamping to minScale assign
        // exactly 1.
        if (currentScale == 1) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                    "gallery_photo_zoomed_out"
            ));
        }
        else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                    "gallery_photo_zoomed_in"
            ));
        }
    }

    /**
     * A double tap toggles between the fitted view and 2x; zooming out also recenters, because
     * scaling back about a pivot can leave the image offset.
     */
    private void toggleZoom() {
        // DON'T ATTEMPT THIS ON AN IMAGE THAT ISN'T LOADED!
        if (getDrawable() != null) {
            // ZOOM OUT
            if (currentScale > 1) {
                scaleImage(1f);
                centerImage();
            }
            // ZOOM IN
            else {
                scaleImage(2f);
            }
        }
    }

    /**
     * Clears the matrix translation, then shifts the image so its scaled width is centred
     * horizontally with no vertical offset; with viewWidth 1000, originalWidth 800 and scale 1, x
     * = (1000 - 800) / 2 = 100.
     */
    private void centerImage() {
        matrix.getValues(matrixArray);
        float translationX = matrixArray[Matrix.MTRANS_X];
        float translationY = matrixArray[Matrix.MTRANS_Y];

        final float scaledImageCenterX = (viewWidth - currentScale * originalWidth) / 2f;
        matrix.postTranslate(-translationX, -translationY);
        matrix.postTranslate(scaledImageCenterX, 0);

        setImageMatrix(matrix);
    }

    public void setEventsListener(EventsListener listener) {
        eventsListener = listener;
    }

    /**
     * Serves as a listener to notify when an image loads
     */
    public interface EventsListener {
        void onImageLoaded();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            state = State.ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the last event, so it multiplies into
            // currentScale; at 4.5 a factor of 1.2 would give 5.4, so it is clamped to 5 and
            // deltaScale becomes 5 / 4.5 ≈ 1.11, landing the matrix exactly on the limit.
            float deltaScale = detector.getScaleFactor();
            float oldScale = currentScale;
            currentScale *= deltaScale;

            if (currentScale > maxScale) {
                currentScale = maxScale;
                deltaScale = maxScale / oldScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                deltaScale = minScale / oldScale;
            }

            // ZOOM AROUND THE FOCAL POINT ONLY IF THE SCALED WIDTH AND HEIGHT BOTH EXCEED THE VIEW
            if (!(originalWidth * currentScale <= viewWidth || originalHeight * currentScale <= viewHeight)) {
                // A fitted 1000x500 image in a 1000x600 view at scale 1.1 is 1100x550; the height
                // still fits, so the else branch pivots on the view centre.
                matrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
            }
            // otherwise zoom around the view's center
            else {
                matrix.postScale(deltaScale, deltaScale, viewWidth / 2f, viewHeight / 2f);
            }

            if (currentScale == 1) {
                // notify receiver that photo is zoomed OUT
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                        "gallery_photo_zoomed_out"
                ));
                // Reaching minScale recenters the image as well as reporting it zoomed out.
                centerImage();
            }
            else {
                // notify receiver that photo is zoomed IN
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                        "gallery_photo_zoomed_in"
                ));
            }

            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap, one that is not part of a double tap, reaches the view's
            // click listener as a click.
            performClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            toggleZoom();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            state = State.DRAG;
            // The false result has no effect on delivery, because the touch listener already
            // consumes every event.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            // At fitted scale, scrolls are not consumed and the image cannot be panned.
            if (currentScale == 1) {
                return false;
            }

            if (state == State.DRAG) {
                // The distances are the last position minus the current one, so negating them
                // moves the image with the finger.
                matrix.postTranslate(-distanceX ,-distanceY);
            }

            setImageMatrix(matrix);
            invalidate();

            return true;
        }
    }
}
