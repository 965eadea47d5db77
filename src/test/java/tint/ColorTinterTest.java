/*
 * Tests of ColorTinter's surface overlay. The first test builds it from explicit arguments and
 * traces the blend numbers. The second builds it from a theme and checks that the light app theme
 * leaves the surface alone while Material's dark theme lifts it. An enabled tinter changes only
 * the surface colour it was given and keeps the input's alpha.
 */
package tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.obterel.minecraftpemaps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColorTinterTest {

    private static final int WHITE = 0xFFFFFFFF;

    @Test
    public void blendsOnlyTheSurfaceColourWhenEnabled() {
        // Ratio (2 + 4.5 ln 5) / 100; white blended toward black gives 231 (0xE7) a channel,
        // then blue at alpha 5 layered over gives 0xE2, 0xE2, 0xE7.
        ColorTinter tinter = new ColorTinter(true, 0xFF000000, 0xFF0000FF, WHITE, 2f);
        // With 8 as the elevation and 2 as the last constructor argument, 8 / 2 + 1 gives the 5
        // inside ln 5, so the ratio is about 0.0924.
        assertEquals(0.0924f, tinter.calculateOverlayRatio(8f), 1e-4f);
        // Zero elevation gives exactly 0, not the 2 / 100 the formula's constant would leave, so
        // no overlay is applied at rest.
        assertEquals(0f, tinter.calculateOverlayRatio(0f), 0f);
        assertEquals(0xFFE2E2E7, tinter.tintIfEnabled(WHITE, 8f));
        // Alpha is kept from the input (0x80) while the channels are tinted as if it were opaque.
        assertEquals(0x80E2E2E7, tinter.tintIfEnabled(0x80FFFFFF, 8f));
        // A fully transparent tint colour adds nothing, so only the blend toward black remains:
        // 231 per channel.
        assertEquals(0xFFE7E7E7, new ColorTinter(true, 0xFF000000, 0, WHITE, 2f).tintIfEnabled(WHITE, 8f));

        // A colour other than the surface passes through unchanged, even while enabled.
        assertEquals(0xFF123456, tinter.tintIfEnabled(0xFF123456, 8f));
        // Disabled, even the surface colour is returned as is.
        assertEquals(WHITE, new ColorTinter(false, 0xFF000000, 0xFF0000FF, WHITE, 2f).tintIfEnabled(WHITE, 8f));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void readsTheTheme() {
        // The app theme (Material light): overlay off, white surface. The application context
        // itself carries no theme, as on a device.
        Context app = RuntimeEnvironment.getApplication();
        ColorTinter light = new ColorTinter(new ContextThemeWrapper(app, R.style.AppTheme));
        assertFalse(light.isEnabled());
        // The overlay is off, so tintSurface returns the themed surface untouched.
        assertEquals(WHITE, light.tintSurface(8f));

        // Material's dark theme: overlay on, surface #121212 blended toward white (0x27 a channel).
        ContextThemeWrapper dark = new ContextThemeWrapper(app,
                com.google.android.material.R.style.Theme_MaterialComponents);
        ColorTinter tinter = new ColorTinter(dark);
        assertTrue(tinter.isEnabled());
        assertEquals(0xFF272727, tinter.tintSurface(8f));
    }
}
