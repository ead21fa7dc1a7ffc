/*
 * Builds and configures an Android GradientDrawable through chained calls. Each call forwards one
 * setting to the wrapped drawable and returns the same builder. The static factories either wrap
 * an existing drawable, create an empty one, or start from an orientation and a color array; an
 * angle given in degrees is first mapped by toOrientation. The single-radius corner helpers all go
 * through cornerRadii, and applyTo ends a chain by handing the drawable to ViewHelper as a view's
 * background.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

/**
 * 渐变描绘
 */
public final class GradientBuilder {

    /**
     * Wraps the given drawable so that later calls change it in place; passing null gives a fresh
     * empty drawable instead.
     */
    public static GradientBuilder of(GradientDrawable drawable) {
        return new GradientBuilder(drawable);
    }

    /**
     * The angle is mapped by toOrientation, so for example 90 gives a bottom-to-top gradient
     * across the given colors.
     */
    public static GradientBuilder createWithAngle(int angle, @ColorInt int[] colors) {
        return of(new GradientDrawable(toOrientation(angle), colors));
    }

    /**
     * Starts from an empty GradientDrawable, because the constructor replaces the null it receives
     * here.
     */
    public static GradientBuilder create() {
        return of(null);
    }

    /**
     * Shortcut for an empty drawable with the same radius on all four corners.
     */
    public static GradientBuilder ofCornerRadius(float radius) {
        return GradientBuilder.create().cornerRadius(radius);
    }

    public static GradientBuilder ofCornerRadiusColor(float radius, @ColorInt int color) {
        return GradientBuilder.create().cornerRadius(radius).color(color);
    }

    public static GradientBuilder createWithOrientation(GradientDrawable.Orientation orientation, @ColorInt int[] colors) {
        return of(new GradientDrawable(orientation, colors));
    }

    /**
     * Maps only the eight multiples of 45 from 0 to 315 degrees, counter-clockwise from
     * left-to-right (0 is LEFT_RIGHT, 90 is BOTTOM_TOP, 270 is TOP_BOTTOM).
     */
    public static GradientDrawable.Orientation toOrientation(int angle) {
        GradientDrawable.Orientation orientation = null;
        switch (angle) {
            case 0:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 45:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 90:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 135:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 180:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 225:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 270:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 315:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            // Any other value, such as 30, 360 or -45, falls through here and the method returns
            // null.
            default:
        }
        return orientation;
    }

    /**
     * Set once in the constructor and never null, because a null argument is replaced by a new
     * GradientDrawable.
     */
    private final GradientDrawable drawable;

    private GradientBuilder(GradientDrawable drawable) {
        this.drawable = (drawable == null) ? new GradientDrawable() : drawable;
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }

    public GradientBuilder gradientCenter(float x, float y) {
        if (drawable != null) drawable.setGradientCenter(x, y);
        return this;
    }

    /**
     * GradientDrawable expects eight values, an x and y radius per corner in the order top-left,
     * top-right, bottom-right, bottom-left, so each argument is written twice to give circular
     * corners in that order.
     */
    public GradientBuilder cornerRadii(float radius0, float radius1, float radius2, float radius3) {
        if (drawable != null) drawable.setCornerRadii(new float[]{
                radius0, radius0,
                radius1, radius1,
                radius2, radius2,
                radius3, radius3});
        return this;
    }

    public GradientBuilder size(int width, int height) {
        if (drawable != null) drawable.setSize(width, height);
        return this;
    }

    /**
     * Methods marked with RequiresApi call GradientDrawable setters that only exist from that SDK
     * level on, so callers must check the running version before using them.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public GradientBuilder padding(int left, int top, int right, int bottom) {
        if (drawable != null) drawable.setPadding(left, top, right, bottom);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public GradientBuilder uniformPadding(int padding) {
        return padding(padding, padding, padding, padding);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public GradientBuilder orientation(GradientDrawable.Orientation orientation) {
        if (drawable != null) drawable.setOrientation(orientation);
        return this;
    }

    public GradientBuilder shape(int shape) {
        if (drawable != null) drawable.setShape(shape);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public GradientBuilder thickness(int thickness) {
        if (drawable != null) drawable.setThickness(thickness);
        return this;
    }

    /**
     * Goes through toOrientation, so an angle outside the eight supported values passes a null
     * orientation on to orientation().
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public GradientBuilder angle(int angle) {
        return orientation(toOrientation(angle));
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public GradientBuilder innerRadiusRatio(float innerRadiusRatio) {
        if (drawable != null) drawable.setInnerRadiusRatio(innerRadiusRatio);
        return this;
    }

    public GradientBuilder cornerRadius(float cornerRadius) {
        if (drawable != null) drawable.setCornerRadius(cornerRadius);
        return this;
    }

    /**
     * Rounds top-left and bottom-left; for example leftCornerRadius(8) calls cornerRadii(8, 0, 0,
     * 8).
     */
    public GradientBuilder leftCornerRadius(float radius) {
        return cornerRadii(radius, 0, 0, radius);
    }

    public GradientBuilder color(@ColorInt int color) {
        if (drawable != null) drawable.setColor(color);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public GradientBuilder colors(@ColorInt int[] colors) {
        if (drawable != null) drawable.setColors(colors);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientBuilder stroke(int width, ColorStateList colorStateList) {
        if (drawable != null) drawable.setStroke(width, colorStateList);
        return this;
    }

    public GradientBuilder colorStroke(int width, @ColorInt int color) {
        if (drawable != null) drawable.setStroke(width, color);
        return this;
    }

    public GradientBuilder dashedStroke(int width, @ColorInt int color, float dashWidth, float dashGap) {
        if (drawable != null) drawable.setStroke(width, color, dashWidth, dashGap);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientBuilder dashedStrokeWithColors(int width, ColorStateList color, float dashWidth, float dashGap) {
        if (drawable != null) drawable.setStroke(width, color, dashWidth, dashGap);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public GradientBuilder thicknessRatio(float thicknessRatio) {
        if (drawable != null) drawable.setThicknessRatio(thicknessRatio);
        return this;
    }

    /**
     * Rounds top-left and top-right, leaving both bottom corners square.
     */
    public GradientBuilder topCornerRadius(float radius) {
        return cornerRadii(radius, radius, 0, 0);
    }

    public GradientBuilder gradientRadius(float gradientRadius) {
        if (drawable != null) drawable.setGradientRadius(gradientRadius);
        return this;
    }

    /**
     * The value must be in the range 0 to 255, where 0 is fully transparent and 255 is fully
     * opaque.
     */
    public GradientBuilder alpha(@IntRange(from = 0, to = 255) int alpha) {
        if (drawable != null) drawable.setAlpha(alpha);
        return this;
    }

    public GradientBuilder gradientType(int gradientType) {
        if (drawable != null) drawable.setGradientType(gradientType);
        return this;
    }

    public GradientBuilder useLevel(boolean useLevel) {
        if (drawable != null) drawable.setUseLevel(useLevel);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public GradientBuilder innerRadius(int innerRadius) {
        if (drawable != null) drawable.setInnerRadius(innerRadius);
        return this;
    }

    /**
     * Rounds top-right and bottom-right, following the corner order used by cornerRadii.
     */
    public GradientBuilder rightCornerRadius(float radius) {
        return cornerRadii(0, radius, radius, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientBuilder solidColor(ColorStateList colorStateList) {
        if (drawable != null) drawable.setColor(colorStateList);
        return this;
    }

    /**
     * Rounds bottom-right and bottom-left, following the corner order used by cornerRadii.
     */
    public GradientBuilder bottomCornerRadius(float radius) {
        return cornerRadii(0, 0, radius, radius);
    }

    /**
     * Ends a chain: passes this builder's drawable to ViewHelper.setBackground and returns the
     * same view, typed as the caller's view class, so further calls can follow.
     */
    public <T extends View> T applyTo(T v) {
        ViewHelper.setBackground(v, drawable);
        return v;
    }
}
