package com.lzy.okgo.model;

/** Stands in for OkGo's Progress (com.lzy.net:okgo, not served by any reachable registry): how far a download is. */
public class Progress {
    /** 已完成比例 0..1 */
    public float fraction;
    public long currentSize;
    /** 总大小；未知时为 -1 */
    public long totalSize = -1;
}
