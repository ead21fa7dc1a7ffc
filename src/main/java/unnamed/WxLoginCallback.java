/*
 * Declares handlers for an opensdk BaseResp, a UserInfo and a PageRecord authorization result.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public interface WxLoginCallback {
  void onResp(BaseResp baseResp);

  void onUserInfo(UserInfo userInfo);

  void onAuthResult(PageRecord record);
}
