// Part of the XPopup stand-in (see BasePopupView): the options the builder sets on a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Whether the popup's own buttons close it once pressed. */
    public Boolean autoDismiss = true;
}
