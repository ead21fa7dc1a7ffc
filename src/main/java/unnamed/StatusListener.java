package unnamed;

/** Told whether the device id setup succeeded, with the user id it ended on (DeviceIdManager). */
public interface StatusListener {
    void onStatus(boolean success, String userId);
}
