// Stand-in for AMap search SDK (com.amap.api:search) DistrictResult. The app only names the type (in
// app.search.DistrictSearchListener); no district search is run, so it carries no members.
package com.amap.api.services.district;

public class DistrictResult {
}
