/*
 * Tokenizes text pulled from a Reader through a fixed char buffer. When few unread characters
 * remain, the unread tail moves to the front, the rest is refilled and position restarts at 0.
 * Once the reader reports end of input, the buffer is trimmed to the characters actually read and
 * the refill threshold becomes -1, so no further reads happen. Scanning methods call
 * ensureBuffered or ensureHaveChars before indexing source, and an index of -1 means input is
 * exhausted.
 */
package unnamed

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

/**
 * Lexer for a [Reader] source. It loads chunks of the source into an in-memory buffer.
 */
class ReaderLexer(private val reader: Reader, private var buffer: CharArray = CharArray(16384)) :
    BaseLexer() {

  /**
   * Must be rebuilt whenever buffer is reallocated, as fillBuffer does at end of input.
   */
  override var source: CharSequence = CharArrayView(buffer)

  // Refill once no more than this many chars remain unread; -1 after the reader is exhausted.
  private var refillThreshold = 128

  constructor(
      inputStream: InputStream,
      charset: Charset = CharsetDefaults.DEFAULT,
  ) : this(
      InputStreamReader(inputStream, charset).let {
        // InputStreamReader is not a BufferedReader, so this branch always wraps it with a 256 *
        // 1024 char buffer.
        if (it is BufferedReader) it else BufferedReader(it, 256 * 1024)
      },
  )

  init {
    fillBuffer(0)
  }

  private fun fillBuffer(preserve: Int) {
    // Moves buffer[position until position + preserve] to the front, then reads into the rest.

    System.arraycopy(buffer, position, buffer, 0, preserve)
    var offset = preserve
    val buf = buffer
    val len = buffer.size
    // Loops because read may return fewer chars than requested; it stops only when the buffer is
    // full or the reader ends.
    while (offset != len) {
      val read = reader.read(buf, offset, len - offset)
      if (read != -1) {
        offset += read
      } else {
        buffer = buf.copyOf(offset)
        source = CharArrayView(buffer)
        refillThreshold = -1
        break
      }
    }

    // After the shift the first unread char sits at index 0, so indices computed before a refill
    // no longer point to the same chars.
    position = 0
  }

  override fun hasNextToken(): Boolean {
    ensureBuffered()
    var index = position
    while (true) {
      index = ensureHaveChars(index)
      if (index == -1) {
        position = index
        return false
      }
      val char = source[index]
      when (char) {
        ' ', '\n', '\r', '\t' -> index++
        else -> {
          position = index
          return isValueStart(char)
        }
      }
    }
  }

  override fun nextTokenType(): Byte {
    ensureBuffered()
    val source = source
    var index = position
    while (true) {
      val charIndex = ensureHaveChars(index)
      if (charIndex == -1) {
        position = charIndex
        // 10: end of input
        return 10
      }
      index = charIndex + 1
      val type = CharClassifier.classify(source[charIndex])
      // 3: whitespace, skipped
      if (type != 3.toByte()) {
        position = index
        return type
      }
    }
  }

  override fun ensureHaveChars(index: Int): Int {
    return if (index < source.length) {
      index
    } else {
      position = index
      ensureBuffered()
      // A refill resets position to 0, so a non-empty source means scanning can resume at index 0.
      if (position == 0 && source.isNotEmpty()) {
        0
      } else {
        -1
      }
    }
  }

  override fun ensureBuffered() {
    val pos = position
    val remaining = buffer.size - pos
    // With the default 16384-char buffer, a refill starts once position reaches 16256; at position
    // 16300, 84 chars are kept. After end of input the threshold is -1, so this always returns.
    if (remaining > refillThreshold) {
      return
    }

    fillBuffer(remaining)
  }

  override fun indexOfChar(c: Char, startPos: Int): Int {
    val buffer = this.buffer
    val end = buffer.size
    if (startPos >= end) {
      return -1
    }

    var currentPos = startPos
    do {
      val char = buffer[currentPos++]
      if (char == c) {
        return currentPos - 1
      }
    } while (currentPos < end)

    return -1
  }

  override fun substring(startPos: Int, endPos: Int): String {
    return String(buffer, startPos, endPos - startPos)
  }

  override fun appendRange(fromIndex: Int, toIndex: Int) {
    stringBuilder().append(buffer, fromIndex, toIndex - fromIndex)
  }

  override fun consumeComma(): Boolean {
    val firstNonSpace = nextNonSpacePosition()
    if (firstNonSpace < source.length && firstNonSpace != -1 && source[firstNonSpace] == ',') {
      position++
      return true
    }
    return false
  }

  override fun consumeQuotedString(): String {
    advanceTo('"')
    var start = position
    // Searches only chars already buffered; with no closing quote there, the buffered part is
    // handed to unescapeRange.
    val end = indexOfChar('"', start)
    if (end == -1) {
      start = ensureHaveChars(start)
      if (start != -1) {
        return unescapeRange(source, position, start)
      } else {
        reportError(1.toByte())
      }
    }

    // A backslash before the closing quote sends the whole string through unescapeRange; otherwise
    // the raw slice is returned and position moves past the quote.
    for (i in start until end) {
      if (source[i] == '\\') {
        return unescapeRange(source, position, i)
      }
    }

    position = end + 1
    return substring(start, end)
  }
}
