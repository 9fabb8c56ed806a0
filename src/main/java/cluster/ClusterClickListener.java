package cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

import team.TeamMember;

/**
 * 聚合点被点击。
 */
public interface ClusterClickListener {
    void onClusterClick(Marker marker, List<TeamMember> clusterItems);
}
