package unnamed

import java.nio.file.Path
import java.nio.file.Paths
import kotlin.math.min

object PathUtils {

    fun relativize(path: Path, base: Path): Path {
        val nBase = base.normalize()
        var nPath = path.normalize()
        val r = nBase.relativize(nPath)
        // each leading ".." of the base has to be matched by a ".." in the path
        for (i in 0 until min(nBase.nameCount, nPath.nameCount)) {
            if (nBase.getName(i) == PARENT_DIR) {
                if (nPath.getName(i) == PARENT_DIR) {
                    // expected
                } else {
                    throw IllegalArgumentException("Unable to compute relative path")
                }
            } else {
                // end loop
                break
            }
        }
        if (nPath == nBase || nBase != CURRENT_DIR) {
            val _r = r.toString()
            if (_r.startsWith(r.fileSystem.separator)) {
                return r.fileSystem.getPath(_r.drop(r.fileSystem.separator.length))
            } else {
                return r
            }
        } else {
            return nPath
        }
    }

    /**
     * The empty path, standing for the current directory.
     */
    private val CURRENT_DIR = Paths.get("")
    private val PARENT_DIR = Paths.get("..")
}
