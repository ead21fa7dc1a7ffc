/*
 * Contract for a text sink that takes strings and can be closed.
 */
package unnamed

interface LogWriter {
  fun write(str: String)

  fun close()
}
