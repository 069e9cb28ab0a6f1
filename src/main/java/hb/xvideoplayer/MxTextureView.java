/*
 * Shows video on a TextureView and hands its measured size to MeasureHelper, which gets the stored
 * video size and the aspect ratio. setVideoSize and setAspectRatio pass their values to the helper
 * and request a layout, and onMeasure sends the current size again before measuring. All three
 * getBitmap overloads return null until setHasUpdated is called, because the flag starts false and
 * nothing here clears it.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;

public class MxTextureView extends TextureView {

    protected static final String TAG = "MxTextureView";
    protected static final boolean DEBUG = false;
    protected Point mVideoSize;
    protected MeasureHelper mMeasureHelper;
    protected boolean mHasUpdated;

    public MxTextureView(Context context) {
        this(context, null);
    }

    public MxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMeasureHelper = new MeasureHelper(this);
        init();
    }

    private void init() {
        mVideoSize = new Point(0, 0);
    }

    // Returns a frame only once the view has been marked as updated
    @Override
    public Bitmap getBitmap() {
        if (mHasUpdated) {
            return super.getBitmap();
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        if (mHasUpdated) {
            return super.getBitmap(width, height);
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(Bitmap bitmap) {
        if (mHasUpdated) {
            return super.getBitmap(bitmap);
        } else {
            return null;
        }
    }

    /**
     * The helper gets the stored size on every pass, so until setVideoSize supplies a size it
     * measures with (0, 0).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = mVideoSize.x;
        int videoHeight = mVideoSize.y;
        mMeasureHelper.setVideoSize(videoWidth, videoHeight);
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    /**
     * Null is ignored, and Point.equals compares x and y, so only a new width or height changes
     * anything. The given Point is stored by reference.
     */
    public void setVideoSize(Point size) {
        if (size != null) {
            if (!mVideoSize.equals(size)) {
                mVideoSize = size;
                int videoWidth = mVideoSize.x;
                int videoHeight = mVideoSize.y;
                mMeasureHelper.setVideoSize(videoWidth, videoHeight);
                requestLayout();
            }
        }
    }

    /**
     * A layout is requested even when the helper is absent.
     */
    public void setAspectRatio(int aspectRatio) {
        if (mMeasureHelper != null) {
            mMeasureHelper.setAspectRatio(aspectRatio);
        }
        requestLayout();
    }

    public void setHasUpdated() {
        mHasUpdated = true;
    }

    /**
     * Only a changed angle is applied and triggers a new layout, so setting the same value again
     * causes no re-measure.
     */
    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
