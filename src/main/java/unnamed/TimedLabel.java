/*
 * Pairs a label with a long timestamp, both set only in the constructor since the class has no
 * setters. Each getter wraps its read in the same elapsed-time print check.
 */
package unnamed;

public class TimedLabel {
    private String label;
    private long timestamp;

    public TimedLabel(String label, long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        long time = System.currentTimeMillis();
        long timestamp1 = this.timestamp;
        long slowThreshold = 1745567732298L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
        return timestamp1;
    }

    public String getLabel() {
        long time = System.currentTimeMillis();
        String label1 = label;
        long slowThreshold = 1745567732298L; long elapsed = System.currentTimeMillis() - time; if(elapsed > slowThreshold) { System.out.println(elapsed + "ms)"); }
        return label1;
    }
}
