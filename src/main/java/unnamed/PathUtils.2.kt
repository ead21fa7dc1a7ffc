/*
 * Joins the segments with "/" and adds no leading or trailing slash.
 */
package unnamed

fun PathSegments.joinPathSegments(): String {
  return segments.joinToString("/")
}
