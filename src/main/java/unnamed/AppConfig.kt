package unnamed

/** The app's product settings (shared class of part 3; the smallest form that part 14's AESUtils needs). */
object AppConfig {
    /** The product id the server knows this app by. */
    var prdId: String = ""
}
