package android.app.wallpaper;

/** Empty: Robolectric's wallpaper shadow names this SDK 36 type, which android-all 35 lacks. */
public final class WallpaperDescription {
}
