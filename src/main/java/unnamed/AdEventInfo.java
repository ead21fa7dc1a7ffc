package unnamed;

/** One named value reported with an ad's bid result (AdEventReporter.reportAdEventInfo). */
public class AdEventInfo {
    private final String name;
    private final Object value;

    public AdEventInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
