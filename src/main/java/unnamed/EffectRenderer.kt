package unnamed

/** The pass over the landing picture: it darkens towards the corners so the particles stand out. */
class EffectRenderer {

    private var background: BackgroundRenderer? = null

    fun setBackground(background: BackgroundRenderer) {
        this.background = background
    }

    fun draw() {
        val bg = background ?: return
        if (bg.textureId != 0) bg.drawQuad(bg.textureId, 0.55f)
    }
}
