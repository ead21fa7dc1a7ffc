package unnamed;

/** Reports a load event (position, trace, answering source, load type) to the ad log. */
public final class LoadEventReporter {
    private static final String TAG = "LoadEvent";

    private LoadEventReporter() {
    }

    public static void report(LoadEvent event) {
        if (event == null) {
            return;
        }
        AdLogger2.info(TAG, event.getPositionId() + " trace=" + event.getTraceId() + " source=" + event.getAdSource()
                + " type=" + event.getLoadType() + " at=" + event.getTime());
    }
}
