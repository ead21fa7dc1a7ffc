package unnamed;

/** Told how the statistics queue stands when a flush starts with events waiting: 2 a batch is due, 3 an immediate flush. */
public interface StatListener {
    void onStateChanged(int state);
}
