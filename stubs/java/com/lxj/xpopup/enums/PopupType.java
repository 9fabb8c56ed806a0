package com.lxj.xpopup.enums;

/** Stands in for XPopup's PopupType (com.github.li-xiaojun:XPopup, not served by any reachable registry). */
public enum PopupType {
    ImageViewer
}
