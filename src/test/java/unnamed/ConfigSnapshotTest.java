package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A position's load parameters (ConfigSnapshot) copy whole: AbstractAdChain reads its retries from the capacity. */
public class ConfigSnapshotTest {

    @Test
    public void copyKeepsTheCapacity() {
        ConfigSnapshot snapshot = new ConfigSnapshot();
        snapshot.setCapacity(2);
        assertEquals(snapshot, snapshot.copy());
    }
}
