package unnamed

interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
