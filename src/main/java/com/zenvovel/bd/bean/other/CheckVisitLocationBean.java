/*
 * Serializable holder of acc plus customer and visit coordinates, all kept as strings, so callers
 * parse them before numeric use.
 */
package com.zenvovel.bd.bean.other;

import java.io.Serializable;

/**
 * 检查是否在拜访附近的bean
 *
 */
public class CheckVisitLocationBean implements Serializable {
    /**
     * acc : 10
     * customerLat : 12345
     * customerLng : 12345
     * visitLat : 12345
     * visitLng : 12345
     */

    public String acc;
    public String customerLat;
    public String customerLng;
    public String visitLat;
    public String visitLng;
}
