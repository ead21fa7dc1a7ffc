// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation (part of the XPopup stand-in, see core/BasePopupView):
// the animations a popup may be shown with. The stand-in's popups appear without animation whatever is chosen.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter, ScaleAlphaFromLeftTop, ScaleAlphaFromRightTop, ScaleAlphaFromLeftBottom, ScaleAlphaFromRightBottom,
    TranslateAlphaFromLeft, TranslateAlphaFromRight, TranslateAlphaFromTop, TranslateAlphaFromBottom,
    TranslateFromLeft, TranslateFromRight, TranslateFromTop, TranslateFromBottom,
    ScrollAlphaFromLeft, ScrollAlphaFromLeftTop, ScrollAlphaFromTop, ScrollAlphaFromRightTop, ScrollAlphaFromRight,
    ScrollAlphaFromRightBottom, ScrollAlphaFromBottom, ScrollAlphaFromLeftBottom,
    NoAnimation
}
