package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupType;

/** Stands in for XPopup's PopupInfo (not served by any reachable registry): the settings of one popup. */
public class PopupInfo {
    public PopupType popupType;
}
