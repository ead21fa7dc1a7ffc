package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdTypeSource extends AdTypeBase {

    /**
     * @return 当前渠道广告类型
     */
    @NotNull
    AdType getType();

    /**
     * @return 广告是否支持竞价
     */
    boolean isBiddingSupported();

    /**
     * @return 广告是否过期
     */
    boolean isExpired();
}
