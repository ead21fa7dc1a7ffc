package unnamed;

/**
 * A request for one ad position: the position key the caller names (an AdTag code or a server position id).
 */
public class AdSlot2 {
    private final String slotKey;

    public AdSlot2(String slotKey) {
        this.slotKey = slotKey;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getAdSlotId() {
        return slotKey;
    }
}
