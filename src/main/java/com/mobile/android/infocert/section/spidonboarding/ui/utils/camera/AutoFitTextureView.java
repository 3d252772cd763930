package com.mobile.android.infocert.section.spidonboarding.ui.utils.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that measures itself to a width:height ratio set at runtime. Until a ratio is set,
 * it takes the full size offered by the measure specs.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * The aspectRatio of this view. This is initially empty (0) and is set through
     * {@link #setAspectRatio(int, int)}; it is used in {@link #onMeasure(int, int)}.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(final Context context) {
        this(context, null);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attributeSet, final int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view aren't altered, but the relative size will
     * be calculated based on the provided parameters.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public void setAspectRatio(final int width, final int height) {
        // Zero is accepted and means "no ratio": onMeasure then uses the full available size.
        if ((width < 0) || (height < 0)) {
            throw new IllegalArgumentException(
                    "Size cannot be negative."
            );
        }
        this.mRatioWidth = width;
        this.mRatioHeight = height;
        // Forces onMeasure to run again so the new ratio takes effect.
        this.requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either term disables the ratio. This check also keeps the divisions below from
        // dividing by zero.
        if ((0 == this.mRatioWidth) || (0 == this.mRatioHeight)) {
            this.setMeasuredDimension(width, height);
        } else {
            // Keeps the view inside the offered box. For example, 1080x1920 at ratio 3:4 would
            // need 1920*3/4 = 1440 width, which exceeds 1080. So the width stays 1080 and the
            // height becomes 1080*4/3 = 1440. Integer division truncates.
            if ((width < ((height * this.mRatioWidth) / this.mRatioHeight))) {
                this.setMeasuredDimension(width, (width * this.mRatioHeight) / this.mRatioWidth);
            } else {
                this.setMeasuredDimension((height * this.mRatioWidth) / this.mRatioHeight, height);
            }
        }
    }
}
