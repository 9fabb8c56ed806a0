// Stand-in for AMap search SDK (com.amap.api:search) PoiResultV2: one page of a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;

public class PoiResultV2 {
    private final ArrayList<PoiItemV2> pois;

    PoiResultV2(ArrayList<PoiItemV2> pois) {
        this.pois = pois;
    }

    /** 本页的结果 */
    public ArrayList<PoiItemV2> getPois() {
        return pois;
    }
}
