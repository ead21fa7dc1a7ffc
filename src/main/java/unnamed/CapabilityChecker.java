/*
 * Decides whether two fixtures' renderer definitions are compatible, first by matching ids and
 * otherwise by a symmetric bitmask test.
 */
package unnamed;

public class CapabilityChecker {

    public boolean isCompatible(Fixture fixture1, Fixture fixture2) {
        RendererDefinition config1 = fixture1.getConfig();
        RendererDefinition config2 = fixture2.getConfig();

        // Equal nonzero ids decide alone: ids 3 and 3 give true, ids -2 and -2 give false. Id 0
        // always falls through to the mask test.
        if (config1.id == config2.id && config1.id != 0) {
            return config1.id > 0;
        }

        // 对称能力检查：A 能用 B，并且 B 能用 A
        return ((config1.maskA & config2.maskB) != 0 && (config1.maskB & config2.maskA) != 0);
    }
}
