package unnamed

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StartedWhileSubscribed

/**
 * Creates a [StartedWhileSubscribed] strategy from the given stop timeout and replay expiration.
 *
 * @param stopTimeout delay between the disappearance of the last subscriber and the stopping of the sharing.
 * @param replayExpiration delay between the stopping of the sharing and the resetting of the replay cache.
 */
public fun SharingStarted.Companion.whileSubscribed(
        stopTimeout: Duration = Duration.ZERO,
        replayExpiration: Duration = Duration.INFINITE
): SharingStarted =
        StartedWhileSubscribed(stopTimeout.toDuration(), replayExpiration.toDuration())
