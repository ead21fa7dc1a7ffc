/*
 * Holds a replaceable mutable set of integer ids; duplicates are kept once.
 */
package unnamed

class WallpaperIdStore {
    var wallpaperIds: HashSet<Int> = hashSetOf()
}
