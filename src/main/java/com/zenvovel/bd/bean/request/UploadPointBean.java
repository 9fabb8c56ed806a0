/*
 * Uploads a batch of track points plus the current position. Each point has string coordinates and
 * a long timestamp.
 */
package com.zenvovel.bd.bean.request;

import java.util.List;

public class UploadPointBean {
    public List<TrackPointUploadListBean> trackPointUploadList;
    public TrackPointUploadListBean positionObj;

    public static class TrackPointUploadListBean {
        public String latitude;
        public String longitude;
        public long timeStamp;
    }
}
