// Stands in for com.flyjingfish:GradientTextView (no served version found): a TextView whose text is painted with a
// horizontal linear gradient of the given colours.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {
    private int[] gradientColors;

    public GradientTextView(Context context) { super(context); }

    public GradientTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        applyShader(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader(w);
    }

    private void applyShader(int width) {
        if (gradientColors == null || gradientColors.length < 2 || width <= 0) {
            getPaint().setShader(null);
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP));
    }
}
