package insets;

import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceControl;

/**
 * One-line wrappers around Surface, SurfaceControl, ImageReader, Insets and font
 * builder calls.
 */
public abstract class SurfaceCompat {

    /** Creates a default SurfaceControl.Builder. */
    public static SurfaceControl.Builder newSurfaceBuilder() {
        return new SurfaceControl.Builder();
    }

    /** Sets the surface buffer format to RGBA_8888. */
    public static void setRgba8888(SurfaceControl.Builder builder) {
        builder.setFormat(PixelFormat.RGBA_8888);
    }

    /** Sets the surface buffer size in pixels. */
    public static void setBufferSize(SurfaceControl.Builder builder, int w, int h) {
        builder.setBufferSize(w, h);
    }

    /** Creates a new Transaction. */
    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }

    /** Puts the surface on layer 1000 (high layer = on top). */
    public static void setHighLayer(SurfaceControl.Transaction t, SurfaceControl sc) {
        // Among siblings, a higher layer is composed above a lower one.
        t.setLayer(sc, 1000);
    }

    /** Shows a SurfaceControl. */
    public static void show(SurfaceControl.Transaction t, SurfaceControl sc) {
        t.setVisibility(sc, true);
    }

    /** Hides a SurfaceControl. */
    public static void hide(SurfaceControl.Transaction t, SurfaceControl sc) {
        t.setVisibility(sc, false);
    }

    /** Creates a Surface from a SurfaceControl. */
    public static Surface newSurface(SurfaceControl sc) {
        return new Surface(sc);
    }

    /** Creates a private-format ImageReader holding up to 7 images. */
    public static ImageReader newCaptureReader(int w, int h) {
        // 7 is the maxImages count; acquiring more images at once throws. This five-argument
        // overload needs API 29.
        return ImageReader.newInstance(w, h, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void noOpZ(){}

    public static void noOpC(){}

    /** Creates a private-format ImageReader holding up to 4 images. */
    public static ImageReader newReadOnlyReader(int w, int h) {
        // Same format and usage as newCaptureReader, but with at most 4 images held at once.
        return ImageReader.newInstance(w, h, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void noOpQ(){}

    /** Builds Insets containing only a bottom inset. */
    public static Insets bottomInsets(int bottom) {
        return Insets.of(0, 0, 0, bottom);
    }

    /**
     * The first family is tried first when looking up a character.
     */
    public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily first) {
        return new Typeface.CustomFallbackBuilder(first);
    }

    public static void addFallbackFamily(Typeface.CustomFallbackBuilder builder, FontFamily family) {
        // Fallback families are tried in the order they are added.
        builder.addCustomFallback(family);
    }

    public static FontFamily.Builder newFontFamilyBuilder(Font initial) {
        return new FontFamily.Builder(initial);
    }
}
