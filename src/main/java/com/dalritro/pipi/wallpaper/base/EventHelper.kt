/*
 * Holds the context of one event: where it came from, its event, activity and action names, the
 * pay mode and scene, and the related bean and function scene. All fields are mutable and have
 * defaults. Java serialization of it only succeeds if the referenced ExecBean and PageTag values
 * are serializable too.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType

import java.io.Serializable

import unnamed.ExecBean

class EventHelper : Serializable {
    var fromPage: String? = ""
    var fromPageTag: PageTag? = null
    var eventName = ""
    var activityType = ""
    var actionType =-1

    var payMode: PayType?=null
    var bean: ExecBean? = null
    var beanType: String? = ""
    /**
     * Defaults to PAY_VIEW, so an event that never sets a scene carries PAY_VIEW.
     */
    var payScene: PayScene= PayScene.PAY_VIEW //支付场景

    var isDetain4DetailVip=true//时候是从详情页面进入的Vip 对话框

    var objectId = ""


    var functionScene: FunctionScene? = null

}
