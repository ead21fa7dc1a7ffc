package unnamed;

/** A started load of one loader for one position (made by LoadTaskFactory). */
public interface LoadTask {
    void start();
}
