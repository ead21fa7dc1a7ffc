/*
 * Reuses the same WXEntryActivity base unchanged, under the pay entry name.
 */
package com.galvafen.xybz.wxapi

class WXPayEntryActivity : com.talratra.guang.pack.activity.WXEntryActivity()
