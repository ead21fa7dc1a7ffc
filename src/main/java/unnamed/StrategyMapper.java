package unnamed;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

/** Turns one downloaded auto strategy into the Inventory entry the show-count snapshot keeps. */
public final class StrategyMapper {

    private StrategyMapper() {
    }

    public static Inventory.Tag2 convert(AdAutoStrategyProto.AdAutoStrategy strategy) {
        Inventory.Tag2 tag = new Inventory.Tag2();
        tag.setNote(strategy.getAutoStrategyId());
        tag.setRank(strategy.getAdPositionType());
        tag.setBatches(AdStrategyParser.parseGroups(strategy.getAdAutoStrategyTablesList()));
        return tag;
    }
}
