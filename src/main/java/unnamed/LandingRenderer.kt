package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/** The landing live wallpaper's renderer: the particle scene of the wallpaper that was set. */
class LandingRenderer(context: Context) : ParticleRenderer(context, ShowType.applied)
