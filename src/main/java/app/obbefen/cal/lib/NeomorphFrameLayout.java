/*
 * Draws a soft raised or sunken panel behind the children of a FrameLayout. readAttributes fixes
 * shape, style, colors, elevation and layer type once at construction. It builds three paints that
 * fill with the background color, two of them carrying shadow layers offset in opposite
 * directions. onSizeChanged rebuilds the three paths for the new size, either a rounded rectangle
 * or a centered circle inset by twice the elevation. onDraw then paints background, light shadow
 * and dark shadow in that order. Style "2" clips to the shape and inverts the shadow paths, so the
 * shadows fall inside the edge instead of outside it.
 */
package app.obbefen.cal.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.obbefen.cal.R;

/**
 * This is for any view that needs to have neomorphism view shape behind the whole view like button etc.
 */

public class NeomorphFrameLayout extends FrameLayout {

    // variables
    public Paint backgroundPaint, lightShadowPaint, darkShadowPaint;
    /**
     * Rebuilt on every size change and read by onDraw; they stay empty until the first
     * onSizeChanged.
     */
    public Path backgroundPath, darkShadowPath, lightShadowPath;
    public int backgroundColor, layerType, elevation, cornerRadius, lightShadowColor, darkShadowColor;
    public boolean shadowEnabled;
    public String shape;
    /**
     * Gap kept free on every side for the shadows, equal to twice the elevation; it serves both as
     * the child padding and as the inset of contentRect.
     */
    public int shadowMargin = 0;
    public String style;
    public RectF contentRect;

    public NeomorphFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NeomorphFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {


        // These resource values are the fallback both when there is no attribute set and when a
        // single attribute is missing from it.
        int defaultElevation = (int) context.getResources().getDimension(R.dimen.neomorph_view_elevation);
        int defaultCornerRadius = (int) context.getResources().getDimension(R.dimen.neomorph_view_corner_radius);

        if (attrs == null) {
            // default params, when no attribute specified.
            shape = "rectangle";
            elevation = defaultElevation;
            cornerRadius = defaultCornerRadius;
            backgroundColor = ContextCompat.getColor(context, R.color.neomorph_background_color);
            lightShadowColor = ContextCompat.getColor(context, R.color.neomorph_light_shadow);
            darkShadowColor = ContextCompat.getColor(context, R.color.neomorph_dark_shadow);
            layerType = View.LAYER_TYPE_SOFTWARE;
            shadowEnabled = true;
            style = "1";
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NeomorphFrameLayout);
            shape = typedArray.getString(R.styleable.NeomorphFrameLayout_neomorph_view_type);
            // A missing view type becomes "1", the rounded rectangle; "2" selects the circle.
            if (shape == null) {
                shape = "1";
            }
            style = typedArray.getString(R.styleable.NeomorphFrameLayout_neomorph_shadow_type);
            if (style == null) {
                style = "1";
            }
            elevation = typedArray.getDimensionPixelSize(R.styleable.NeomorphFrameLayout_neomorph_elevation, defaultElevation);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.NeomorphFrameLayout_neomorph_corner_radius, defaultCornerRadius);
            backgroundColor = typedArray.getColor(R.styleable.NeomorphFrameLayout_neomorph_background_color, ContextCompat.getColor(context, R.color.neomorph_background_color));
            lightShadowColor = typedArray.getColor(R.styleable.NeomorphFrameLayout_neomorph_shadow_color, ContextCompat.getColor(context, R.color.neomorph_light_shadow));
            darkShadowColor = typedArray.getColor(R.styleable.NeomorphFrameLayout_neomorph_highlight_color, ContextCompat.getColor(context, R.color.neomorph_dark_shadow));
            shadowEnabled = typedArray.getBoolean(R.styleable.NeomorphFrameLayout_neomorph_shadow_visible, true);
            String layer = typedArray.getString(R.styleable.NeomorphFrameLayout_neomorph_layer_type);
            if (layer == null) {
                layer = "1";
            }
            // "1" selects software rendering, any other value hardware
            switch (layer) {
                case "1":
                    layerType = View.LAYER_TYPE_SOFTWARE;
                    break;
                default:
                    layerType = View.LAYER_TYPE_HARDWARE;
                    break;
            }
            typedArray.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setColor(backgroundColor);
        lightShadowPaint.setColor(backgroundColor);
        darkShadowPaint.setColor(backgroundColor);

        // The light shadow is pushed down and right by elevation pixels and the dark one up and
        // left, each blurred by the same radius; elevation 6 gives offsets (6, 6) and (-6, -6)
        // with blur 6.
        if (shadowEnabled) {
            // translucent light shadow
            lightShadowPaint.setShadowLayer(elevation, elevation, elevation, lightShadowColor);
            // translucent dark shadow
            darkShadowPaint.setShadowLayer(elevation, -elevation, -elevation, darkShadowColor);
        }

        backgroundPath = new Path();
        darkShadowPath = new Path();
        lightShadowPath = new Path();

        // Example: elevation 8 px gives a 16 px margin on every side.
        shadowMargin = elevation * 2;


        // A ViewGroup skips onDraw by default; clearing this flag makes the shapes and shadows
        // draw.
        setWillNotDraw(false);
        // Hardware acceleration draws shadow layers on non-text shapes only from API 28, so the
        // software default keeps the shadows visible on older devices.
        setLayerType(layerType, null);


        // get the drawing area
        contentRect = new RectF(shadowMargin, shadowMargin, getWidth() - shadowMargin, getHeight() - shadowMargin);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int padding = shadowMargin;
        // Children are inset by the shadow margin so they sit inside the drawn shape rather than
        // over the shadows; this replaces any padding set in XML.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (style) {
            case "2":
                // Style "2" limits all later drawing to the shape, so the inverted shadow paths
                // show only inside its edge.
                canvas.clipPath(backgroundPath);
                break;
            default:
                break;
        }
        if (shadowEnabled) {
            // Alpha 155 of 255 replaces whatever alpha the background color had, making both
            // shadow paints partly see-through.
            lightShadowPaint.setAlpha(155);
            darkShadowPaint.setAlpha(155);
        } else {
            // hide shadows
            lightShadowPaint.setAlpha(0);
            darkShadowPaint.setAlpha(0);
        }

        // draw background
        canvas.drawPath(backgroundPath, backgroundPaint);
        // draw light shadow
        canvas.drawPath(lightShadowPath, lightShadowPaint);
        // draw dark shadow
        canvas.drawPath(darkShadowPath, darkShadowPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // get the drawing area
        contentRect = new RectF(shadowMargin, shadowMargin, getWidth() - shadowMargin, getHeight() - shadowMargin);

        // Reset before reuse so that repeated size changes do not stack shapes on top of one
        // another.
        backgroundPath.reset();
        darkShadowPath.reset();
        lightShadowPath.reset();

        // create path for corners
        switch (shape) {
            case "1":
                // rectangle shape
                backgroundPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
                darkShadowPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
                lightShadowPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case "2":
                // oval shape
                int xPos = w;
                int yPos = h;
                // The radius is half the shorter side minus the margin: for 200 x 100 with margin
                // 16 it is 100 / 2 - 16 = 34, centered at (100, 50).
                int maxHeight = 0;
                if (getWidth() < getHeight()) {
                    maxHeight = getWidth();
                } else {
                    maxHeight = getHeight();
                }
                maxHeight = maxHeight / 2;
                float minusValue = shadowMargin;
                maxHeight = (int) (maxHeight - minusValue);

                backgroundPath.addCircle(xPos / 2, yPos / 2, maxHeight, Path.Direction.CW);
                darkShadowPath.addCircle(xPos / 2, yPos / 2, maxHeight, Path.Direction.CW);
                lightShadowPath.addCircle(xPos / 2, yPos / 2, maxHeight, Path.Direction.CW);
                break;

            default:
                // same as rectangle
                backgroundPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
                darkShadowPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
                lightShadowPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
                break;
        }
        switch (style) {
            case "2":
                // inverse fill type for light and dark paths.
                if (!darkShadowPath.isInverseFillType()) {
                    darkShadowPath.toggleInverseFillType();
                }
                if (!lightShadowPath.isInverseFillType()) {
                    lightShadowPath.toggleInverseFillType();
                }
                break;
            default:
                break;
        }
        // paths must be closed
        backgroundPath.close();
        darkShadowPath.close();
        lightShadowPath.close();
    }
}
