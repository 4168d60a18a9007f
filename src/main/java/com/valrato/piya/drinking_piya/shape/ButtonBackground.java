/*
 * Provides a rounded-rectangle fill that can also carry a stroke, set up through one of the two
 * apply methods, and can wrap itself in a single-layer LayerDrawable whose insets push it past the
 * view bounds.
 */
package com.valrato.piya.drinking_piya.shape;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

public class ButtonBackground extends GradientDrawable {

    public LayerDrawable buildLayers() {
        Drawable[] layers = new Drawable[1];
        layers[0] = this;
        LayerDrawable ld = new LayerDrawable(layers);
        // Negative insets of -2 push the shape 2 px outside the left, top and right edges, while
        // the bottom edge stays 1 px inside.
        ld.setLayerInset(0, -2, -2, -2, 1);
        return ld;
    }

    // Fill color + corner radius only
    public void applyColorAndRadius(String bgColor, int radius) {
        setColor(Color.parseColor(bgColor));
        setCornerRadius(radius);
    }

    // Fill color, corner radius and stroke; does nothing if a color is missing
    public void applyFillAndStroke(String bgColor, String borderColor,
                                   int radius, int borderWidth) {
        if (bgColor != null && borderColor != null) {
            setColor(Color.parseColor(bgColor));
            setCornerRadius(radius);
            setStroke(borderWidth, Color.parseColor(borderColor));
        }
    }
}
