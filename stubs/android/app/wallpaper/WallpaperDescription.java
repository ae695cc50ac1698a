// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this class, which
// SDK 35's android-all lacks. Compiled with the tests only, so that the shadow loads.
package android.app.wallpaper;

/**
 * Empty body: only the type exists here, unlike the platform class, which has members.
 */
public final class WallpaperDescription {
}
