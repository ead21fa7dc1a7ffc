package unnamed

import android.content.Intent

/** A deep link is a VIEW intent with a URI; it carries the type of page to open (see [IntentFactory]). */
object DeepLinkRouter {
    @JvmStatic
    fun isDeepLink(intent: Intent?): Boolean = intent?.action == Intent.ACTION_VIEW && intent.data != null
}
