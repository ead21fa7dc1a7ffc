/*
 * ARouter service contract whose implementation returns a list of TabInfo.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.TabInfo
import java.util.ArrayList

interface INatureTabHelper : IProvider {

    fun getTabs(): ArrayList<TabInfo>

}
