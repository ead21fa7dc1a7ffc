package unnamed;

import java.util.ArrayDeque;

/** FIFO of pending load requests; a request for a position already queued replaces nothing and waits its turn. */
public class LoadQueue {
    private final ArrayDeque<LoadTaskRequest> queue = new ArrayDeque<>();

    public synchronized void offer(LoadTaskRequest request) {
        if (request != null) {
            queue.addLast(request);
        }
    }

    public synchronized LoadTaskRequest poll() {
        return queue.pollFirst();
    }

    public synchronized boolean contains(String positionId) {
        for (LoadTaskRequest r : queue) {
            if (positionId != null && positionId.equals(r.getPositionId())) {
                return true;
            }
        }
        return false;
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
