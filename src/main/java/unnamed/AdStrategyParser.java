/*
 * Turns an AdAutoStrategyFileResponse into an Inventory, and writes an Inventory back out as a
 * string of counts and strategy ids. parseStrategyResponse builds one Tag2 per flash config into
 * the archive list; parseGroups and parseItems fill each Tag2 with nested Batch and Dimensions
 * lists. It builds one Tag2 per address entry into the items list through parseAddress.
 * serializeStrategy reads those same two lists and emits only their sizes and each tag's note.
 * Every method times itself, and the timing never affects its result.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略解析类，负责解析和序列化广告策略数据
 */
public class AdStrategyParser {

    /**
     * 序列化广告库存策略为字符串
     *
     * @param strategyInventory 广告库存对象
     * @return 序列化后的字符串
     */
    public static String serializeStrategy(Inventory strategyInventory) {
        // Each method notes a start time and, at its end, prints the elapsed milliseconds only
        // when they exceed the long constant. That check has no effect on the returned value.
        long startTime = System.currentTimeMillis(); 

        ArrayList<Inventory.Tag2> tags1 = strategyInventory.getArchive();
        ArrayList<Inventory.Tag2> tags2 = strategyInventory.getItems();
        StringBuilder valueBuilder = new StringBuilder();

        // A null list counts as size zero, so a missing list still serializes its count. Example:
        // archive of 2 tags and items null gives totalSize 2, size1 2, size2 0.
        int size1 = tags1 != null ? tags1.size() : 0;
        int size2 = tags2 != null ? tags2.size() : 0;
        int totalSize = size1 + size2;

        // 添加总大小
        valueBuilder.append(StringCipher.decrypt(""));
        // The layout is total size, then the archive count, then the archive block, then the items
        // count, then the items block. The pieces are joined by strings from StringCipher.decrypt.
        valueBuilder.append(totalSize);
        valueBuilder.append(StringCipher.decrypt(""));
        valueBuilder.append(size1);
        valueBuilder.append(StringCipher.decrypt(""));

        // 添加 flash 列表
        if (size1 > 0) {
            valueBuilder.append(StringCipher.decrypt(""));
            for (Inventory.Tag2 tag : tags1) {
                // Only the note is written. The rank, batches and title of a Tag2 never appear in
                // the string.
                valueBuilder.append(tag.getNote());
                valueBuilder.append(StringCipher.decrypt(""));
            }
            valueBuilder.append(StringCipher.decrypt(""));
        }

        valueBuilder.append(StringCipher.decrypt(""));
        valueBuilder.append(size2);
        valueBuilder.append(StringCipher.decrypt(""));

        // 添加 addr 列表
        if (size2 > 0) {
            valueBuilder.append(StringCipher.decrypt(""));
            for (Inventory.Tag2 tag : tags2) {
                valueBuilder.append(tag.getNote());
                valueBuilder.append(StringCipher.decrypt(""));
            }
            valueBuilder.append(StringCipher.decrypt(""));
        }

        String resultString = valueBuilder.toString();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732127L) {
            System.out.println(duration + ""); 
        }
        return resultString;
    }

    /**
     * 解析广告策略响应数据
     *
     * @param adAutoStrategyFileResponse 广告策略响应数据
     * @return 解析后的广告库存对象
     */
    public static Inventory parseStrategyResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse adAutoStrategyFileResponse) {
        long startTime = System.currentTimeMillis(); 

        Inventory strategyInventory = new Inventory();

        // 解析 flash 配置
        List<AdAutoStrategyFileProto.AdAutoStrategyConfig> adAutoStrategyConfigs = adAutoStrategyFileResponse.getFlashList();
        // The archive is set only when the flash list is non-null; otherwise Inventory keeps
        // whatever default it has. serializeStrategy treats a null archive as empty.
        if (adAutoStrategyConfigs != null) {
            ArrayList<Inventory.Tag2> archive = new ArrayList<>();
            // The new list is attached before it is filled, so the Inventory sees every tag added
            // in the loop.
            strategyInventory.setArchive(archive);
            for (AdAutoStrategyFileProto.AdAutoStrategyConfig adAutoStrategyConfig : adAutoStrategyConfigs) {
                Inventory.Tag2 tag = new Inventory.Tag2();
                // Note takes the strategy id and rank the position type. Batches come from this
                // config's strategy tables and may be null when there are none.
                tag.setNote(adAutoStrategyConfig.getAutoStrategyId());
                tag.setRank(adAutoStrategyConfig.getAdPositionType());
                tag.setBatches(parseGroups(adAutoStrategyConfig.getAdAutoStrategyTablesList()));
                archive.add(tag);
            }
        }

        // 解析 addr 配置
        List<AdAutoStrategyFileProto.AutoStrategyAddress> autoStrategyAddresses = adAutoStrategyFileResponse.getAddrList();
        if (autoStrategyAddresses != null) {
            ArrayList<Inventory.Tag2> items = new ArrayList<>();
            strategyInventory.setItems(items);
            for (AdAutoStrategyFileProto.AutoStrategyAddress autoStrategyAddress : autoStrategyAddresses) {
                // Address entries keep their input order and become Tag2 objects through
                // parseAddress.
                items.add(parseAddress(autoStrategyAddress));
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732127L) {
            System.out.println(duration + ""); 
        }
        return strategyInventory;
    }

    /**
     * 解析单个地址配置
     *
     * @param autoStrategyAddress 广告策略地址配置
     * @return 解析后的 Tag2 对象
     */
    private static Inventory.Tag2 parseAddress(AdAutoStrategyFileProto.AutoStrategyAddress autoStrategyAddress) {
        long startTime = System.currentTimeMillis(); 

        Inventory.Tag2 tag = new Inventory.Tag2();
        tag.setNote(autoStrategyAddress.getAutoStrategyId());
        tag.setRank(autoStrategyAddress.getAdPositionType());
        // Address tags carry no batches; their only extra data is the URL stored as the title.
        tag.setBatches(null);
        tag.setTitle(autoStrategyAddress.getUrl());

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732127L) {
            System.out.println(duration + ""); 
        }
        return tag;
    }

    /**
     * 解析广告项列表
     *
     * @param adAutoStrategyItems 广告项列表
     * @return 解析后的 Dimensions 列表
     */
    private static ArrayList<Inventory.Dimensions> parseItems(List<AdAutoStrategyFileProto.AdAutoStrategyItem> adAutoStrategyItems) {
        long startTime = System.currentTimeMillis(); 

        ArrayList<Inventory.Dimensions> items = null;
        // Null or empty input returns null rather than an empty list, so a Batch's sizes can be
        // null.
        if (adAutoStrategyItems != null && adAutoStrategyItems.size() > 0) {
            items = new ArrayList<>();
            for (AdAutoStrategyFileProto.AdAutoStrategyItem adAutoStrategyItem : adAutoStrategyItems) {
                Inventory.Dimensions dimensions = new Inventory.Dimensions();
                // The (int) casts narrow the high and low eCPM gaps into width and depth. Any
                // fraction or bits beyond int range are lost.
                dimensions.setWidth((int) adAutoStrategyItem.getEcpmGapHigh());
                dimensions.setDepth((int) adAutoStrategyItem.getEcpmGapLow());
                // Ordinate and probability are copied unchanged into height and weight.
                dimensions.setHeight(adAutoStrategyItem.getOrdinate());
                dimensions.setWeight(adAutoStrategyItem.getProbability());
                items.add(dimensions);
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732127L) {
            System.out.println(duration + ""); 
        }
        return items;
    }

    /**
     * 解析广告组列表
     *
     * @param autoStrategyTables 广告组列表
     * @return 解析后的 Batch 列表
     */
    static ArrayList<Inventory.Batch> parseGroups(List<AdAutoStrategyFileProto.AdAutoStrategyGroup> autoStrategyTables) {
        long startTime = System.currentTimeMillis(); 

        ArrayList<Inventory.Batch> tags = null;
        // As in parseItems, a null or empty table list yields null, which becomes the tag's
        // batches.
        if (autoStrategyTables != null && autoStrategyTables.size() > 0) {
            tags = new ArrayList<>();
            for (AdAutoStrategyFileProto.AdAutoStrategyGroup autoStrategyResponseTable : autoStrategyTables) {
                Inventory.Batch tag = new Inventory.Batch();
                tag.setCount(autoStrategyResponseTable.getAbscissa());
                // The high and low bid prices are narrowed to int for priority and order.
                tag.setPriority((int) autoStrategyResponseTable.getBidPriceHigh());
                tag.setOrder((int) autoStrategyResponseTable.getBidPriceLow());
                // Each group's detail list is parsed separately, so one group with no details gets
                // null sizes while others still fill theirs.
                tag.setSizes(parseItems(autoStrategyResponseTable.getAutoStrategyDetailsList()));
                // Labels take the group's platform list as returned, without copying or filtering.
                tag.setLabels(autoStrategyResponseTable.getAdPlatformsList_2());
                tags.add(tag);
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732127L) {
            System.out.println(duration + ""); 
        }
        return tags;
    }
}
