/*
 * Computes elevation tints from theme colors. mainColor is blended into the opaque background by a
 * ratio that grows logarithmically with elevation, and a faint layer of overlayColor is added when
 * one is set. The background's alpha is then restored. Tinting applies only when the theme enables
 * it and the color equals surfaceColor, ignoring alpha.
 */
package tint;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import theme.ThemeAttrs;

public class ColorTinter {
    /**
     * 20 × 0.255 = 5.1, which rounds to an alpha of 5 out of 255.
     */
    private static final int OVERLAY_ALPHA = (int)Math.round(20f * 0.255);

    private final float density;
    private final boolean enabled;
    private final int mainColor;
    private final int overlayColor;
    private final int surfaceColor;

    public ColorTinter(Context context) {
        // Missing theme attributes fall back to false and 0, which leaves tinting off.
        this(MaterialAttributes
                .resolveBoolean(context, ThemeAttrs.enabledAttr,false),MaterialColors.getColor(context,
                ThemeAttrs.mainColorAttr,0),MaterialColors.getColor(context,
                ThemeAttrs.overlayColorAttr,0),MaterialColors.getColor(context,
                ThemeAttrs.surfaceColorAttr,0),
                context.getResources().getDisplayMetrics().density);
    }

    public ColorTinter(boolean enabled, int mainColor, int overlayColor, int surfaceColor, float density) {
        this.enabled = enabled;
        this.mainColor = mainColor;
        this.overlayColor = overlayColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to opaque on both sides, so translucent variants of the surface color
        // still match.
        return ColorUtils.setAlphaComponent(color,0xFF) == surfaceColor;
    }

    public float calculateOverlayRatio(float elevationDp) {
        // Zero or negative input gives ratio 0, so blend returns the background unchanged.
        if (density <= 0f || elevationDp <= 0f) {
            return 0f;
        }
        float relativeDp = elevationDp / density;
        // For example, elevation 8 at density 2 gives 4, log1p(4) ≈ 1.609, and percent ≈ 9.24, so
        // the ratio is about 0.092. The result is capped at 1.
        float percent = 2f + (4.5f * (float)Math.log1p(relativeDp));
        return Math.min(percent / 100f, 1f);
    }

    public int blend(int backgroundColor, float elevationDp) {
        float ratio = calculateOverlayRatio(elevationDp);
        int backgroundAlpha = Color.alpha(backgroundColor);
        int background = ColorUtils.setAlphaComponent(backgroundColor,0xFF);
        int blended = ColorUtils.blendARGB(background, mainColor, ratio);
        // An overlayColor of 0 means the theme set none, so no layer is added.
        if (ratio > 0f && overlayColor != 0) {
            blended = MaterialColors.layer(blended, ColorUtils.setAlphaComponent(overlayColor,OVERLAY_ALPHA));
        }
        // Blending runs on the opaque color, and only then is the original alpha put back.
        return ColorUtils.setAlphaComponent(blended,backgroundAlpha);
    }

    public int tintIfEnabled(int backgroundColor, float elevationDp) {
        return enabled && isSurfaceColor(backgroundColor)
                ? blend(backgroundColor,elevationDp)
                : backgroundColor;
    }

    public int tintSurface(float elevationDp) {
        return tintIfEnabled(surfaceColor,elevationDp);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
