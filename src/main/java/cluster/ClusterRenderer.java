package cluster;

import android.view.View;

/**
 * 提供聚合点的图标 View。
 */
public interface ClusterRenderer {
    View getView(Cluster cluster);
}
