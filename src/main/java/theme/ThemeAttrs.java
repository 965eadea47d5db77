package theme;

/**
 * The theme attributes ColorTinter(Context) reads. Material supplies all but the overlay colour,
 * which the app declares in res/values/attrs.xml.
 */
public final class ThemeAttrs {

    /**
     * Boolean: tinting on or off.
     */
    public static final int enabledAttr = com.google.android.material.R.attr.elevationOverlayEnabled;

    /**
     * The tint colour blended in by elevation.
     */
    public static final int mainColorAttr = com.google.android.material.R.attr.elevationOverlayColor;

    /**
     * The colour layered at low alpha over the blend.
     */
    public static final int overlayColorAttr = com.obterel.minecraftpemaps.R.attr.elevationOverlayAccentColor;

    /**
     * The surface colour; only this colour is tinted.
     */
    public static final int surfaceColorAttr = com.google.android.material.R.attr.colorSurface;
}
