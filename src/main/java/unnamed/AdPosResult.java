package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description 广告位置（Ad Position）结果类，继承自 BaseAdResponse。
 * 包括广告位置 ID、错误类型和结果信息。
 */
public class AdPosResult extends ResponseBase {

    /**
     * 广告位置的唯一标识符。
     * 该字段通过 @JSONField 注解映射到 JSON 中的 "adpos_id" 字段。
     */
    @JSONField(name = "adpos_id")
    public String adPosId;

    /**
     * 错误类型。
     * 该字段通过 @JSONField 注解映射到 JSON 中的 "error_type" 字段。
     */
    @JSONField(name = "error_type")
    public String errorType;

    /**
     * 结果信息。
     * 该字段通过 @JSONField 注解映射到 JSON 中的 "result_info" 字段。
     */
    @JSONField(name = "result_info")
    public String resultInfo;
}
