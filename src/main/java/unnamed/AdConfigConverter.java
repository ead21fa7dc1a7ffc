/*
 * Parses the server's position config answer into a PositionConfigBean, then copies the
 * position-level fields (ids, names, strategy, eCPM limit, mute, preset cache use) from the bean
 * onto each of its ordinary and bid source items, so each source item carries its position's data.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Turns the server's position config answer into a PositionConfigBean, each source carrying its position's data. */
public final class AdConfigConverter {

    private AdConfigConverter() {
    }

    /** The position config of the answer; an unreadable answer gives an empty config (no sources). */
    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        PositionConfigBean bean;
        try {
            // A null answer is parsed from an empty byte array instead of being skipped.
            bean = PositionConfigBean.parseFrom(resp == null ? new byte[0] : resp.getRawBytes());
        } catch (IOException e) {
            // A parse failure is logged and replaced by a fresh bean, not thrown.
            AdLogger2.warn(null, "position config unreadable: " + e.getMessage());
            bean = new PositionConfigBean();
        }
        // A new list joins both source lists, so adding the bid items leaves the bean's own ad
        // list unchanged.
        List<PositionConfigBean.PositionConfigItem> all = new ArrayList<>(bean.getAdConfig());
        all.addAll(bean.getBidConfigs());
        for (PositionConfigBean.PositionConfigItem item : all) {
            item.setVAdPosId(bean.getVAdPosId());
            item.setVadPosName(bean.getVadPosName());
            item.setCpAdPosId(bean.getCpAdPosId());
            item.setAdPosName(bean.getAdPosName());
            item.setAdPositionTypeName(bean.getAdPositionTypeName());
            item.setStgId(bean.getStgId());
            item.setStgName(bean.getStgName());
            item.setCrowdId(bean.getCrowdId());
            item.setModuleId(bean.getModuleId());
            item.setModuleName(bean.getModuleName());
            item.setEcpmLimit(bean.getEcpmLimit());
            item.setMuted(bean.getMuted());
            item.setIp(bean.getIp());
            item.setAutoStrategyId(bean.getAutoStrategyId());
            item.setAutoStrategyType(bean.getAutoStrategyType());
            item.setBidStrategyType(bean.getBidStrategyType());
            item.setUsePresetCache(bean.isUsePresetCache());
        }
        return bean;
    }
}
