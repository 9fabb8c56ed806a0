package team;

import com.amap.api.maps.model.LatLng;

/**
 * 团队地图上的一个成员（聚合点的元素），由 MemberListBean 实现。
 */
public interface TeamMember {

    int getUid();

    String getAvatar();

    String getName();

    String getMobile();

    String getLastUploadLocation();

    String getLastUploadTime();

    /** 成员在地图上的位置 */
    LatLng getPosition();

    String getBelongArea();

    String getOfflineTime();
}
