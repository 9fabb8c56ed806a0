/*
 * Puts team members on a map as clustered avatar markers and lets the user open a cluster's member
 * grid, then one member's location card. loadMembers merges the groups into one list and builds a
 * ClusterOverlay on a separate thread. It registers this fragment to draw each cluster's marker
 * view and to receive cluster taps. A tap stores the tapped members in clusterMembers and on the
 * marker, then shows the info window. getInfoWindow chooses the layout from clusterMembers,
 * showSingleMember and selectedMember. initViews must assign aMap before loadMembers uses it.
 */
package com.zenvovel.bd.ui.team.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cluster.Cluster;
import cluster.ClusterClickListener;
import cluster.ClusterOverlay;
import cluster.ClusterRenderer;
import team.TeamMember;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TeamWindowAdapter;
import com.zenvovel.bd.bean.other.MemberListBean;
import com.zenvovel.bd.bean.other.OnlineUserBean;
import com.zenvovel.bd.ui.dialog.CallPhoneDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hs.suite.app.HsFragment;
import com.hs.suite.ui.widget.imageview.ImageViewPlus;

import event.EventListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class OnLineMapFragment extends HsFragment implements View.OnClickListener, ClusterRenderer, AMap.OnMapLoadedListener, ClusterClickListener, AMap.InfoWindowAdapter {
    public TextureMapView mapView;
    public AMap aMap;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView locateButton;
    /**
     * Cleared and refilled on each loadMembers call.
     */
    public List<MemberListBean> memberList = new ArrayList<>();
    /**
     * Replaced by reference with each tapped cluster's items; getInfoWindow sizes and fills the
     * grid from it.
     */
    public List<TeamMember> clusterMembers = new ArrayList<>();
    /**
     * Turned into pixels with dp2px and passed to ClusterOverlay.
     */
    public int clusterSizeDp = 100;
    public ClusterOverlay clusterOverlay;
    /**
     * Set by a grid pick and cleared by each cluster tap; it chooses between the grid and the
     * single-member card.
     */
    public boolean showSingleMember;
    /**
     * Initial zoom of 4, later replaced by each zoom-button step.
     */
    public int zoomLevel = 4;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_online_map;
    }

    /**
     * Member shown on the card; taken from a grid pick, or from the cluster itself when it has one
     * member.
     */
    public TeamMember selectedMember;


    @Override
    public void onClusterClick(Marker marker, List<TeamMember> clusterItems) {
        // Clearing the flag sends a cluster with several members back to the grid.
        showSingleMember = false;
        clusterMembers = clusterItems;
        // Stores the tapped items on the marker itself as well as in clusterMembers.
        marker.setObject(clusterItems);
        // Always shows the window; a repeat tap shows it again instead of hiding it.
        marker.showInfoWindow();
    }


    @Override
    public View getView(Cluster cluster) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_online_map, null);
        TextView countTextView = view.findViewById(R.id.tv_deviceNum);
        TextView deviceListTextView = view.findViewById(R.id.tv_deviceId);
        ImageViewPlus imageViewPlus = view.findViewById(R.id.iv_image);
        // Concatenating "" passes a String; a bare int would be read as a resource id by
        // setText(int).
        countTextView.setText(cluster.clusterItems.size() + "");
        deviceListTextView.setText(cluster.clusterItems.get(0).getName());
        //头像加载代码
        String imageUrl = cluster.clusterItems.get(0).getAvatar();
        Log.d("getView1111", cluster.clusterItems.get(0).getName() + " " + imageUrl);
        Glide.with(getContext())
                .load(imageUrl)
                .override(100)
                .placeholder(R.mipmap.default_avatar)
                .into(imageViewPlus);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Stays the returned, unfilled view if neither branch matches, such as an empty
        // clusterMembers with nothing selected.
        View infoWindow = LayoutInflater.from(getContext()).inflate(R.layout.layout_online_info_window, null);
        if (!showSingleMember && clusterMembers.size() > 1) {
            infoWindow = LayoutInflater.from(getContext()).inflate(R.layout.layout_online_info_window, null);
            TextView title = infoWindow.findViewById(R.id.tv_title);
            title.setText("团队成员（" + clusterMembers.size() + ")");
            ImageView close = infoWindow.findViewById(R.id.iv_close);
            close.setOnClickListener(v -> {
                marker.hideInfoWindow();
            });
            RecyclerView recyclerView = infoWindow.findViewById(R.id.rv_dataList);
            BaseQuickAdapter<TeamMember, BaseViewHolder> listAdapter = new TeamWindowAdapter(R.layout.layout_team_window_item);
            int spanCount = clusterMembers.size() < 5 ? clusterMembers.size() : 5;
            // Five columns whatever the count, so 6 members lay out as five and one.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            listAdapter.addData(clusterMembers);
            recyclerView.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Showing the window again makes getInfoWindow rebuild it, now as the selected
                    // member's card.
                    showSingleMember = true;
                    selectedMember = (TeamMember) adapter.getItem(position);
                    marker.showInfoWindow();
                }
            });
        } else if (showSingleMember || clusterMembers.size() == 1) {
            // With one member there is no grid pick, so that member becomes selectedMember here.
            if (clusterMembers.size() == 1) {
                selectedMember = clusterMembers.get(0);
            }
            infoWindow = LayoutInflater.from(getContext()).inflate(R.layout.layout_online_info_address, null);
            TextView currentTimeTextView = infoWindow.findViewById(R.id.tv_updateTime);
            TextView addressTextView = infoWindow.findViewById(R.id.tv_address);
            TextView nameTextView = infoWindow.findViewById(R.id.tv_name);
            TextView phoneTextView = infoWindow.findViewById(R.id.tv_phone);
            TextView locationTextView = infoWindow.findViewById(R.id.tv_look);
            ImageView close = infoWindow.findViewById(R.id.iv_close);
            close.setOnClickListener(v -> {
                marker.hideInfoWindow();
            });
            // Built as name-area(mobile), for example "Ann-North(100)".
            nameTextView.setText(selectedMember.getName() + "-" + selectedMember.getBelongArea() + "(" + selectedMember.getMobile() + ")");
            addressTextView.setText(selectedMember.getLastUploadLocation());
            currentTimeTextView.setText(selectedMember.getLastUploadTime());
            // The handlers read selectedMember at click time.
            phoneTextView.setOnClickListener(v -> {
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getContext(), selectedMember.getMobile());
                callPhoneDialog.show();
            });
            locationTextView.setOnClickListener(v -> {
                // Navigates to "/home/myRoute" with the member's uid and name.
                ARouter.getInstance().build("/home/myRoute")
                        .withInt("uid", selectedMember.getUid())
                        .withString("userName", selectedMember.getName())
                        .navigation();
            });
        }
        return infoWindow;
    }


    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        mapView = rootView.findViewById(R.id.mapView);
        zoomInButton = rootView.findViewById(R.id.zoomInButton);
        zoomOutButton = rootView.findViewById(R.id.zoomOutButton);
        locateButton = rootView.findViewById(R.id.locateButton);
        mapView.onCreate(savedInstanceState);
        // 获取地图实例
        aMap = mapView.getMap();

        // 设置地图类型为普通地图
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // 禁用默认的缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        // Routes every marker's info window through getInfoWindow.
        aMap.setInfoWindowAdapter(this);
        // 设置点击事件监听器
        zoomInButton.setOnClickListener(this::onClick);
        zoomOutButton.setOnClickListener(this::onClick);
        locateButton.setOnClickListener(this::onClick);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    }

    @Override
    public void onClick(View v) {
        // 根据点击的按钮执行相应的操作
        if (v.getId() == R.id.zoomInButton) {
            // 放大地图
            zoomLevel = Math.round(aMap.getCameraPosition().zoom) + 1;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        } else if (v.getId() == R.id.zoomOutButton) {
            // 缩小地图
            zoomLevel = Math.round(aMap.getCameraPosition().zoom) - 1;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        } else if (v.getId() == R.id.locateButton) {
            // Only forwards to refreshListener, which may be null.
            if (refreshListener != null)
                refreshListener.onRefresh();
        }
    }

    public EventListener refreshListener;

    public void setOnRefreshTeamMapListener(EventListener listener) {
        refreshListener = listener;
    }

    /**
     * Joins every group's members in order into memberList; a null group list throws here.
     */
    public void loadMembers(List<OnlineUserBean> members) {
        memberList.clear();
        for (int i = 0; i < members.size(); i++) {
            List<MemberListBean> memberList1 = members.get(i).memberList;
            for (int j = 0; j < memberList1.size(); j++) {
                MemberListBean bean = memberList1.get(j);
                memberList.add(bean);
            }
        }
        // Copied here, so a later call that refills memberList does not change what this thread
        // reads. This compiles only because MemberListBean is a TeamMember.
        final List<TeamMember> list = new ArrayList<>(memberList);
        new Thread() {
            public void run() {
                try {

                    // Clears old markers first, then stops if the activity is gone.
                    aMap.clear();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A clusterSizeDp of 100 becomes 300 px at a density of 3.0.
                    clusterOverlay = new ClusterOverlay(aMap, list, AutoSizeUtils.dp2px(getActivity(), clusterSizeDp), getContext());
                    clusterOverlay.setOnClusterClickListener(OnLineMapFragment.this);
                    clusterOverlay.setClusterRenderer(OnLineMapFragment.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

}
