package unnamed

/** EventBus: the wooden-fish editor asks the detail screen to preview special effect number [index]. */
class EffectEvent(private val index: Int) {
    fun previewIndex(): Int = index
}
