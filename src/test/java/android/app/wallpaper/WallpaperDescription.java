package android.app.wallpaper;

/**
 * Test classpath only. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in its members, and the
 * SDK 35 jar that the tests run on has no such class, so WallpaperManager could not load in a test. Nothing uses it.
 */
public final class WallpaperDescription {
}
