/*
 * Callback contract for receiving an AMap district search result object.
 */
package app.search;

import com.amap.api.services.district.DistrictResult;

/**
 * 行政区搜索结果回调接口
 * @see DistrictResult
 */
public interface DistrictSearchListener {

    void onDistrictResult(DistrictResult result);

}
