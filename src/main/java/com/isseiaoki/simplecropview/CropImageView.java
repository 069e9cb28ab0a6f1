/*
 * Fits a bitmap into the padded view and keeps two rects in view coordinates: imageRect, where the
 * bitmap is drawn, and frameRect, the crop frame. It dims everything outside the frame and draws
 * corner handles. load posts the bitmap onto the main thread, and resetFrame places a centered
 * frame whenever the bitmap, mode or size changes. Touches move or resize frameRect inside
 * imageRect while keeping ratio(). crop snapshots the bitmap and both rects, maps the frame back
 * to bitmap pixels on a new thread, and posts the result or the error to the main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. The frame can be dragged and
 * resized by its corners, keeping the ratio of the current CropMode; CIRCLE crops a round image.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * TRANSFORMS, TRANSFORMS_X and TRANSFORMS_Y get ratio 0 like FREE, but unlike FREE their
     * starting frame covers the whole image.
     */
    public enum CropMode {
        FREE, FIT_IMAGE, SQUARE, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16, CIRCLE,
        TRANSFORMS, TRANSFORMS_X, TRANSFORMS_Y
    }

    /**
     * Values of touchArea: MOVE drags the whole frame, and each corner code names the corner being
     * dragged while the opposite corner stays put.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pixels per dp; sizes the stroke, handles, touch slop and minimum frame.
     */
    private final float density;
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private CropMode cropMode = CropMode.FREE;
    private int touchArea = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Any frame the user adjusted is replaced by a fresh centered one for the new ratio.
     */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    /** Shows bitmap and places a new frame; execute reports when the view holds it. */
    public LoadRequest load(Bitmap source) {
        return new LoadRequest(source);
    }

    /** Crops the image shown now; sourceUri is unused, since the view always holds the bitmap. */
    public CropRequest crop(Uri sourceUri) {
        return new CropRequest();
    }

    public class LoadRequest {
        private final Bitmap source;

        LoadRequest(Bitmap source) {
            this.source = source;
        }

        public void execute(LoadCallback callback) {
            // Posted even when called on the main thread, so the callback always arrives after
            // execute returns. A null source reports onError and leaves the shown bitmap
            // unchanged.
            mainHandler.post(() -> {
                if (source == null) {
                    if (callback != null) callback.onError(new IllegalArgumentException("No bitmap"));
                    return;
                }
                bitmap = source;
                setImageBitmap(source);
                // Before the first layout the view size is zero, so resetFrame does nothing and
                // onSizeChanged places the frame later.
                resetFrame();
                invalidate();
                if (callback != null) callback.onSuccess();
            });
        }
    }

    public class CropRequest {
        public void execute(CropCallback callback) {
            // Copies are taken now so that a frame dragged while the crop thread runs does not
            // change the result.
            final Bitmap source = bitmap;
            final RectF frame = new RectF(frameRect);
            final RectF image = new RectF(imageRect);
            final boolean circle = cropMode == CropMode.CIRCLE;
            new Thread(() -> {
                try {
                    Bitmap cropped = cropBitmap(source, frame, image, circle);
                    mainHandler.post(() -> {
                        if (callback != null) callback.onSuccess(cropped);
                    });
                } catch (Throwable e) {
                    mainHandler.post(() -> {
                        if (callback != null) callback.onError(e);
                    });
                }
            }).start();
        }
    }

    private static Bitmap cropBitmap(Bitmap source, RectF frame, RectF image, boolean circle) {
        if (source == null || image.width() <= 0 || image.height() <= 0) {
            throw new IllegalStateException("No image to crop");
        }
        // One factor serves both axes because resetFrame scales the bitmap uniformly. Example: a
        // bitmap 2000 pixels wide shown 1000 wide gives scale 2, so a frame starting 100 past
        // image.left starts at pixel 200.
        float scale = source.getWidth() / image.width();
        int left = Math.max(0, Math.round((frame.left - image.left) * scale));
        int top = Math.max(0, Math.round((frame.top - image.top) * scale));
        // Width and height are clipped so the region stays inside the source, then raised to at
        // least 1 because createBitmap rejects a zero size.
        int width = Math.min(source.getWidth() - left, Math.round(frame.width() * scale));
        int height = Math.min(source.getHeight() - top, Math.round(frame.height() * scale));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
        if (!circle) {
            return cropped;
        }
        // ARGB_8888 keeps alpha, so pixels outside the oval stay transparent. SRC_IN then keeps
        // bitmap pixels only where the oval was painted.
        Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, round.getWidth(), round.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return round;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rects in view coordinates go stale on resize, so the frame is rebuilt and user edits are
        // lost.
        resetFrame();
    }

    /** Fits the image into the view and puts the largest frame of the mode's ratio in its middle. */
    private void resetFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller scale fits the whole bitmap. Example: content 1000 by 800 and bitmap 2000 by
        // 1000 give scale 0.5, so the image is 1000 by 500 with top 150 plus padding.
        float scale = Math.min(viewW / bitmap.getWidth(), viewH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - w) / 2;
        float top = getPaddingTop() + (viewH - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        float ratio = ratio();
        float frameW = w;
        float frameH = h;
        if (ratio > 0) {
            // The frame keeps the full size on one axis and shrinks the other. For that 1000 by
            // 500 image in SQUARE mode, w/h is 2 > 1, so the frame is 500 by 500.
            if (w / h > ratio) {
                frameW = h * ratio;
            } else {
                frameH = w / ratio;
            }
        }
        // FREE ignores the ratio and starts at 80% of the image on each axis.
        if (cropMode == CropMode.FREE) {
            frameW = w * 0.8f;
            frameH = h * 0.8f;
        }
        frameRect.set(imageRect.centerX() - frameW / 2, imageRect.centerY() - frameH / 2,
                imageRect.centerX() + frameW / 2, imageRect.centerY() + frameH / 2);
    }

    /** Width over height of the frame, or 0 when any ratio is allowed. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : 0;
            case SQUARE:
            case CIRCLE:
                return 1f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // frameRect stays empty until resetFrame has run with a bitmap and a nonzero size.
        if (bitmap == null || frameRect.isEmpty()) {
            return;
        }
        Path outside = new Path();
        // EVEN_ODD fills the image area minus the frame, so only the outside is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frameRect, Path.Direction.CW);
        } else {
            outside.addRect(frameRect, Path.Direction.CW);
        }
        canvas.drawPath(outside, overlayPaint);
        // In CIRCLE mode, both the oval and its bounding rectangle are outlined.
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(frameRect, framePaint);
        }
        canvas.drawRect(frameRect, framePaint);
        float radius = 7 * density;
        canvas.drawCircle(frameRect.left, frameRect.top, radius, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, radius, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, radius, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, radius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every gesture to the parent until a bitmap is loaded.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                // A touch on the frame stops the parent from taking over the drag. A touch
                // elsewhere returns false, so the rest of that gesture is not delivered here.
                getParent().requestDisallowInterceptTouchEvent(touchArea != NONE);
                return touchArea != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea != NONE) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    private int findTouchArea(float x, float y) {
        float slop = 24 * density;
        // Corners are tested before the interior, so a touch within slop of a corner resizes even
        // inside the frame. Where two corner windows overlap on a small frame, the earlier test
        // wins.
        if (near(x, y, frameRect.left, frameRect.top, slop)) return LEFT_TOP;
        if (near(x, y, frameRect.right, frameRect.top, slop)) return RIGHT_TOP;
        if (near(x, y, frameRect.left, frameRect.bottom, slop)) return LEFT_BOTTOM;
        if (near(x, y, frameRect.right, frameRect.bottom, slop)) return RIGHT_BOTTOM;
        if (frameRect.contains(x, y)) return MOVE;
        return NONE;
    }

    private static boolean near(float x, float y, float px, float py, float slop) {
        return Math.abs(x - px) <= slop && Math.abs(y - py) <= slop;
    }

    private void moveFrame(float dx, float dy) {
        // The delta is clamped so the frame stops at the image edge. Example: with the frame 10
        // past image.left, a dx of -30 is cut to -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /** Moves the touched corner to (x, y) inside the image; the opposite corner stays. */
    private void resizeFrame(float x, float y) {
        float minSize = 40 * density;
        // The finger position is pulled into the image before the sizes are taken.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        boolean left = touchArea == LEFT_TOP || touchArea == LEFT_BOTTOM;
        boolean top = touchArea == LEFT_TOP || touchArea == RIGHT_TOP;
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        // Distances are absolute and the new rect is rebuilt on the original side of the anchor,
        // so dragging past the opposite corner does not flip the frame. minSize keeps each side at
        // least 40 dp.
        float w = Math.max(minSize, Math.abs(x - anchorX));
        float h = Math.max(minSize, Math.abs(y - anchorY));
        float ratio = ratio();
        if (ratio > 0) {
            // The side too long for the ratio is shortened, so the dragged corner may trail the
            // finger.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        Rect bounds = new Rect();
        // roundOut widens imageRect to whole pixels, so float rounding does not reject a frame
        // lying on the image edge.
        imageRect.roundOut(bounds);
        float newLeft = left ? anchorX - w : anchorX;
        float newTop = top ? anchorY - h : anchorY;
        RectF next = new RectF(newLeft, newTop, newLeft + w, newTop + h);
        // A rect that would leave the image is dropped and the frame keeps its last size. This
        // happens, for instance, when minSize or the ratio pushes it past an edge.
        if (next.left >= bounds.left && next.top >= bounds.top && next.right <= bounds.right && next.bottom <= bounds.bottom) {
            frameRect.set(next);
        }
    }
}
