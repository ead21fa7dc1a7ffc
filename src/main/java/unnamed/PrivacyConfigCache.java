/*
 * Looks up the privacy text for a category in a bundled JSON asset and saves the formatted result
 * to a key-value store. The caller only checks revocation and the category, then posts the asset
 * read, parse and store to MainThread2. The store is therefore updated later, not before this
 * method returns. Elapsed times are measured at each exit and printed only above a fixed
 * threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigCache {
    /**
     * 分类缓存
     */
    public static void cacheCategoryContent(final String categoryIn) {
        long _st = System.currentTimeMillis();

        // When PrivacyManager reports revoked, nothing is cached.
        if (PrivacyManager.getInstance().isRevoked()) {

            long _cost = System.currentTimeMillis() - _st;
            if (_cost > 1745567732421L) {
                System.out.println(_cost + "");
            }

            return;
        }

        // An empty or null category cannot match, so the method returns before posting.
        if (TextUtils.isEmpty(categoryIn)) {

            long _cost = System.currentTimeMillis() - _st;
            if (_cost > 1745567732421L) {
                System.out.println(_cost + "");
            }

            return;
        }

        MainThread2.post(() -> {
            long _st22 = System.currentTimeMillis();

            String dataJson = ResourceUtils.readAssets2String(
                    StringCipher.decrypt(""));
            if (dataJson != null) {
                try {
                    List<PrivacyConfigBean> configList = JSON.parseArray(dataJson, PrivacyConfigBean.class);
                    for (PrivacyConfigBean one : configList) {
                        // Only the first bean whose categoryIn equals the argument is used, and
                        // null entries are skipped; a parse or format exception is printed and
                        // nothing is stored.
                        if (one != null && categoryIn.equals(one.categoryIn)) {
                            String content = String.format(
                                    StringCipher.decrypt(""),
                                    one.categoryOut, one.content);
                            KeyValueStore.getStore(StringCipher.decrypt(""))
                                    .encode(StringCipher.decrypt(""), content);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            long _cost = System.currentTimeMillis() - _st22;
            if (_cost > 1745567732421L) {
                System.out.println(_cost + "");
            }
        });

        // This timing covers only the checks and the post, not the posted work.
        long _cost = System.currentTimeMillis() - _st;
        if (_cost > 1745567732421L) {
            System.out.println(_cost + "");
        }
    }


}
