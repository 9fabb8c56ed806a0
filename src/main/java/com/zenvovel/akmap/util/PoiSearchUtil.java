package com.zenvovel.akmap.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 查询：initPoiSearch 给出中心点（为空时取地图当前中心），startPoiSearch 按关键字、城市、半径和页码（从 0 开始）查询，
 * 结果交给 setGetPoiSearchList 设置的回调（在主线程，所以查询后再设回调也来得及）。
 */
public class PoiSearchUtil implements PoiSearchV2.OnPoiSearchListener {
    private static final int PAGE_SIZE = 20;

    private Context context;
    private LatLng center;
    private AMap aMap;

    public interface GetPoiSearchList {
        void getPoiSearchList(List<PoiItemV2> poiList);
    }

    private GetPoiSearchList getPoiSearchList;

    public void setGetPoiSearchList(GetPoiSearchList getPoiSearchList) {
        this.getPoiSearchList = getPoiSearchList;
    }

    //初始化poi查询对象
    public void initPoiSearch(Context context, LatLng center, AMap aMap) {
        this.context = context;
        this.center = center;
        this.aMap = aMap;
    }

    //发起poi查询，page从0开始
    public void startPoiSearch(String keyword, String city, int radius, int page) {
        LatLng searchCenter = center;
        if (searchCenter == null && aMap != null) {
            searchCenter = aMap.getCameraPosition().target;
        }
        PoiSearchV2.Query query = new PoiSearchV2.Query(keyword, "", city);
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(page + 1);
        try {
            PoiSearchV2 poiSearch = new PoiSearchV2(context, query);
            if (searchCenter != null) {
                poiSearch.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(searchCenter.latitude, searchCenter.longitude), radius));
            }
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResultV2 result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            Log.e("PoiSearchUtil", "poi search error " + rCode);
        }
        List<PoiItemV2> poiList = (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null)
                ? result.getPois() : new ArrayList<>();
        if (getPoiSearchList != null) {
            getPoiSearchList.getPoiSearchList(poiList);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 poiItem, int rCode) {
    }
}
