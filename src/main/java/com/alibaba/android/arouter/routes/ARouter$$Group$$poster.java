/*
 * Registers the single poster-group route, which maps /poster/poster to its activity with no
 * extras. The path is already lowercase, so the key and the stored path are the same string.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.PosterActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$poster implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/poster/poster", RouteMeta.build(RouteType.ACTIVITY, PosterActivity.class, "/poster/poster", "poster", null, -1, Integer.MIN_VALUE));
  }
}
