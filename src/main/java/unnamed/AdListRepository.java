/*
 * Declares the operations on a list of ad slot states: an asynchronous load reported through
 * ResultCallback4, event recording, applying a PositionConfigBean, and list steps that remove
 * expired items, filter them and sort them with a supplied comparator.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

public interface AdListRepository {

    void loadAdList(ResultCallback4<List<AdSlotState>> callback);

    void recordAdEvent(String eventName, String params);

    List<AdSlotState> getAdItems();

    void applyPositionConfig(PositionConfigBean config);

    List<AdSlotState> removeExpiredItems(List<AdSlotState> adItems);

    List<AdSlotState> filterAdItems(List<AdSlotState> itemsList);

    List<AdSlotState> sortAdItems(List<AdSlotState> itemsList, Comparator<AdSlotState> comparator);
}
