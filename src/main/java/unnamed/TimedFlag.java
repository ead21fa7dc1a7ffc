package unnamed;

/**
 * A wrapper around an 'enabled' boolean that prints the lookup duration
 * when it exceeds a threshold.
 */
public class TimedFlag {
  private final boolean enabled;

  public TimedFlag(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    final long startTs = System.currentTimeMillis();
    final boolean result = enabled;
    final long flgDur = System.currentTimeMillis() - startTs;
    if (flgDur > 1745567732108L) {
      System.out.println(flgDur + "ms)");
    }

    return result;
  }
}
