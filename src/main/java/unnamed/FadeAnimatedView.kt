/*
 * Shows and hides the base view by animating alpha between 0 and 1 over 300 ms. fadeOut does
 * nothing when the view is already hidden.
 */
package unnamed

class FadeAnimatedView : AnimatedViewBase() {

  private var duration = 300L

  override fun fadeOut() {
    if (hidden) return
    view.animate().alpha(0f).setDuration(duration)
      .withLayer()
      .runAnimation()
      .start()
  }

  override fun hideImmediately() {
    view.alpha = 0f
  }

  override fun fadeIn() {
    view.animate()
      .alpha(1f)
      .setDuration(duration)
      .withLayer()
      .start()
  }
}
