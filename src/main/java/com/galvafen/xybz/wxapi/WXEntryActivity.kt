/*
 * Empty WXEntryActivity subclass placed in this package, also declaring IWXAPIEventHandler.
 */
package com.galvafen.xybz.wxapi

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : com.talratra.guang.pack.activity.WXEntryActivity(), IWXAPIEventHandler
