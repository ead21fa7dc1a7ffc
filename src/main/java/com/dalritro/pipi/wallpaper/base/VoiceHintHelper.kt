package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.speech.tts.TextToSpeech
import com.dalritro.pipi.wallpaper.R

/** Speaks a short hint on how to grant a permission, when the app sends the user to the system's settings page. */
object VoiceHintHelper {
    enum class SceneType(val hintId: Int) {
        FLOAT(R.string.voice_hint_float),
        ACCESSIBILITY(R.string.voice_hint_accessibility)
    }

    private var speech: TextToSpeech? = null

    fun playHint(context: Context, scene: SceneType) {
        val text = context.getString(scene.hintId)
        speech?.shutdown()
        var engine: TextToSpeech? = null
        engine = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                engine?.speak(text, TextToSpeech.QUEUE_FLUSH, null, scene.name)
            }
        }
        speech = engine
    }
}
