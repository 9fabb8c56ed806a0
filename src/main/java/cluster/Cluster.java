package cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import team.TeamMember;

/**
 * 一个聚合点：中心位置（第一个成员的位置）和落在其中的成员。
 */
public class Cluster {
    public List<TeamMember> clusterItems = new ArrayList<>();
    public LatLng centerLatLng;
    public Marker marker;

    public Cluster(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public List<TeamMember> getClusterItems() {
        return clusterItems;
    }
}
