package unnamed

/** The result types the media pickers hand back (PictureHelper.SelectResult.type). */
object RequestCodes {
    /** Any media: chooseMedia's picks. */
    fun primaryResultType(): Int = PictureConfig2.typeAll()

    /** Pictures only: pickVideos' picks. */
    fun secondaryResultType(): Int = PictureConfig2.typeImage()
}
