/* Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (not served by Maven Central): loads a
 * native library by name. */
package tv.danmaku.ijk.media.player;

/**
 * Callback that loads one native library by name; the stub player never calls it.
 */
public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
