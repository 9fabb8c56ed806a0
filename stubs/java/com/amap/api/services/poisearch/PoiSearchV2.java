// Stand-in for AMap search SDK (com.amap.api:search) PoiSearchV2. AMap's search servers can't be had:
// this searches a small data file of places (classpath resource /com/amap/api/services/places.tsv, or
// the file named by system property bd.poi.data) by keyword, city and distance from a centre point.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * POI 搜索替身。数据文件每行一个地点，Tab 分隔：
 * id, 名称, 地址, 省, 市, 城市编码, 区县, 纬度, 经度（# 开头为注释）。
 * <p>
 * 关键字匹配名称或地址（不分大小写，空关键字匹配全部）；有 city 时只留该城市（名称或编码）；
 * 有 SearchBound 时只留半径内的，并按离中心点的距离排序；再按 pageSize / pageNum（从 1 开始）分页。
 * 结果在主线程回调。
 */
public class PoiSearchV2 {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 页码从 1 开始 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private static List<Place> places;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearchV2(Context context, Query query) throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** 异步查询，结果在主线程交给监听者 */
    public void searchPOIAsyn() {
        final PoiResultV2 result = new PoiResultV2(search());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItemV2> search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city.trim();
        final List<Hit> hits = new ArrayList<>();
        for (Place place : loadPlaces()) {
            if (!keyword.isEmpty() && !place.name.toLowerCase(Locale.ROOT).contains(keyword)
                    && !place.address.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (!city.isEmpty() && !sameCity(place, city)) {
                continue;
            }
            double meters = 0;
            if (bound != null && bound.center != null) {
                meters = distance(bound.center.getLatitude(), bound.center.getLongitude(), place.lat, place.lng);
                if (meters > bound.radiusInMeters) {
                    continue;
                }
            }
            hits.add(new Hit(place, meters));
        }
        if (bound != null && bound.center != null) {
            Collections.sort(hits, (a, b) -> Double.compare(a.distance, b.distance));
        }
        ArrayList<PoiItemV2> page = new ArrayList<>();
        int from = Math.max(0, (query.pageNum - 1) * query.pageSize);
        for (int i = from; i < hits.size() && i < from + query.pageSize; i++) {
            page.add(hits.get(i).place.toItem());
        }
        return page;
    }

    private static boolean sameCity(Place place, String city) {
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return place.city.startsWith(name) || place.cityCode.equals(city) || place.province.startsWith(name);
    }

    /** 球面距离，米 */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1d, Math.sqrt(a)));
    }

    private static synchronized List<Place> loadPlaces() {
        if (places != null) {
            return places;
        }
        List<Place> list = new ArrayList<>();
        String file = System.getProperty("bd.poi.data");
        try (InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
                : PoiSearchV2.class.getResourceAsStream("/com/amap/api/services/places.tsv")) {
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    if (f.length < 9) {
                        continue;
                    }
                    list.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5], f[6],
                            Double.parseDouble(f[7].trim()), Double.parseDouble(f[8].trim())));
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        places = list;
        return places;
    }

    private static class Hit {
        final Place place;
        final double distance;

        Hit(Place place, double distance) {
            this.place = place;
            this.distance = distance;
        }
    }

    private static class Place {
        final String id, name, address, province, city, cityCode, adName;
        final double lat, lng;

        Place(String id, String name, String address, String province, String city, String cityCode,
              String adName, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.adName = adName;
            this.lat = lat;
            this.lng = lng;
        }

        PoiItemV2 toItem() {
            PoiItemV2 item = new PoiItemV2(id, new LatLonPoint(lat, lng), name, address);
            item.setProvinceName(province);
            item.setCityName(city);
            item.setCityCode(cityCode);
            item.setAdName(adName);
            return item;
        }
    }
}
