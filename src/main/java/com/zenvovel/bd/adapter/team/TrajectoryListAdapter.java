/*
 * Binds the rows of a trajectory timeline, one row per track group, and picks each row's layout
 * from the group's type code. Type 0 has its own layout. Types 1 to 6 share one layout with three
 * blocks (the moving block `layout`, the stay block `layout_stay` and `layout_track_extra`), and
 * each row shows or hides them. convert switches on the group type and sometimes on rootType. For
 * track rows, convert calls collectBusinessTypes and then bindStatusText, which decides between a
 * status row and a plain stay row.
 */
package com.zenvovel.bd.adapter.team;

import androidx.annotation.NonNull;

import com.zenvovel.bd.bean.response.HistoryRouteDetailBean;
import com.zenvovel.bd.bean.response.HistoryTrackList;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvovel.bd.R;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryListAdapter extends BaseMultiItemQuickAdapter<HistoryRouteDetailBean.TrackGroupListBean, BaseViewHolder> {

    /**
     * Type codes compared with item.type in convert. In bindStatusText the business-entry codes 3,
     * 4 and 5 are labelled as clock-in, clock-out and customer visit.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_WORKING = 1;
    private final int TYPE_TRACK = 2;
    private final int TYPE_CLOCK_IN = 3;
    private final int TYPE_CLOCK_OUT = 4;
    private final int TYPE_VISIT = 5;
    private final int TYPE_MOVING = 6;

    /**
     * Six codes share layout_trail_move. Holders are reused between rows of the same type whose
     * rootType differs, so every branch of convert sets the visibility of the blocks it relies on.
     */
    public TrajectoryListAdapter() {
        addItemType(TYPE_NORMAL, R.layout.layout_no_trail);
        addItemType(TYPE_WORKING, R.layout.layout_trail_move);
        addItemType(TYPE_TRACK, R.layout.layout_trail_move);
        addItemType(TYPE_CLOCK_IN, R.layout.layout_trail_move);
        addItemType(TYPE_CLOCK_OUT, R.layout.layout_trail_move);
        addItemType(TYPE_VISIT, R.layout.layout_trail_move);
        addItemType(TYPE_MOVING, R.layout.layout_trail_move);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HistoryRouteDetailBean.TrackGroupListBean item) {
        var businessTypeList = new ArrayList<Integer>();
        for (int i = 0; i < item.trackList.size(); i++) {
            businessTypeList.add(item.trackList.get(i).type);
        }
        switch (item.type) {
            case TYPE_NORMAL:
                holder.setText(R.id.tv_item_time, item.time);
                // Only the last row shows the location time. With 5 items, only position 4 gets
                // locTime. Every other normal row gets an empty string, which also clears text
                // left in a reused holder.
                holder.setText(R.id.tv_loc_time, getData().size() - 1 == getItemPosition(item) ? item.locTime : "");

                return;
            case TYPE_WORKING:
                holder.setText(R.id.tv_item_time, item.time);
                // The reveal strings are inserted as they are. For example "15分" and "1.2km" give
                // "移动 15分钟/1.2km". Both blocks are hidden, leaving only this text.
                holder.setText(R.id.tv_move_info,
                        "移动 " + item.lastTimeRevealStr + "钟/" + item.lastDistanceRevealStr);
                holder.setGone(R.id.layout_stay, true);
                holder.setGone(R.id.layout, true);
                return;
            case TYPE_TRACK:
                // The business-entry types from every track in the group decide, inside
                // bindStatusText, whether this row becomes a status row or a stay row.
                var typeList = collectBusinessTypes(item.trackList);
                // rootType 1 marks a start point with the rise icon, and rootType 2 marks an end
                // point with the end icon. bindStatusText runs afterwards and sets all three
                // blocks again, so its visibility choices and its stop icon override what is set
                // here.
                if (item.rootType == 1) {
                    holder.setImageResource(R.id.iv_track_icon, R.mipmap.ic_trail_rise);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setGone(R.id.layout_stay, true);
                    holder.setGone(R.id.layout, false);
                    // A positive accuracy is appended as a radius. For example, location "A" with
                    // acc 50 gives "A(50米范围内)". Zero or a negative value shows the bare location.
                    holder.setText(R.id.tv_track_location,
                            item.acc > 0 ? item.location + "(" + item.acc + "米范围内)" :
                                    item.location);

                }
                else if (item.rootType == 2) {

                    holder.setImageResource(R.id.iv_stay_icon, R.mipmap.ic_trail_end);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setGone(R.id.layout, true);
                    holder.setGone(R.id.layout_stay, false);
                    holder.setText(R.id.tv_stay_time, "停留" + item.lastTimeRevealStr);
                    holder.setText(R.id.tv_stay_location, item.location);

                }

                bindStatusText(holder, item, typeList);
                break;
            case TYPE_CLOCK_IN:
                // rootType 1 shows the clock-in on the moving block with its time and hides the
                // stay duration. Any rootType other than 1 and 2 shows it on the stay block with
                // the on-work icon.
                if (item.rootType == 1) {
                    holder.setImageResource(R.id.iv_track_icon, R.mipmap.ic_trail_rise);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setGone(R.id.layout_stay, true);
                    holder.setGone(R.id.tv_stay_duration, true);
                    holder.setText(R.id.tv_track_location, item.location);
                    holder.setText(R.id.tv_track_status, item.locTime + " 上班打卡");

                } else if (item.rootType == 2) {
                    holder.setImageResource(R.id.iv_stay_icon, R.mipmap.ic_trail_end);

                } else {
                    holder.setGone(R.id.layout, true);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setImageResource(R.id.iv_stay_icon, R.mipmap.ic_trail_on_work);
                    holder.setGone(R.id.layout_stay, false);
                    holder.setText(R.id.tv_stay_time, item.locTime + " 上班打卡");
                    holder.setText(R.id.tv_stay_location, item.location);
                }
                break;
            // Same block choices as the clock-in case, but labelled as a clock-out.
            case TYPE_CLOCK_OUT:
                if (item.rootType == 1) {
                    holder.setImageResource(R.id.iv_track_icon, R.mipmap.ic_trail_rise);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setGone(R.id.layout_stay, true);
                    holder.setGone(R.id.tv_stay_duration, true);
                    holder.setText(R.id.tv_track_location, item.location);
                    holder.setText(R.id.tv_track_status, item.locTime + " 下班打卡");

                } else if (item.rootType == 2) {
                    holder.setImageResource(R.id.iv_stay_icon, R.mipmap.ic_trail_end);

                } else {
                    holder.setGone(R.id.layout, true);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setImageResource(R.id.iv_stay_icon, R.mipmap.ic_trail_on_work);
                    holder.setGone(R.id.layout_stay, false);
                    holder.setText(R.id.tv_stay_time, item.locTime + " 下班打卡");
                    holder.setText(R.id.tv_stay_location, item.location);
                }
                break;
            case TYPE_VISIT:
                // rootType 1 uses the moving block with the visit icon and puts the visit time in
                // the duration field. Any other rootType uses the stay block. That branch sets the
                // row time itself, because this case returns before the shared time line.
                if (item.rootType == 1) {
                    holder.setGone(R.id.layout_stay, true);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setGone(R.id.layout, false);
                    holder.setImageResource(R.id.iv_track_status_icon, R.mipmap.ic_trail_visit);
                    holder.setText(R.id.tv_stay_duration, item.locTime + " 拜访客户");
                    holder.setText(R.id.tv_track_location, item.location);

                } else {
                    holder.setText(R.id.tv_item_time, item.time);
                    holder.setImageResource(R.id.iv_stay_icon, R.mipmap.ic_trail_visit);
                    holder.setGone(R.id.layout, true);
                    holder.setGone(R.id.layout_track_extra, true);
                    holder.setGone(R.id.layout_stay, false);
                    holder.setText(R.id.tv_stay_time, item.locTime + " 拜访客户");
                    holder.setText(R.id.tv_stay_location, item.location);
                }

                return;
            case TYPE_MOVING:
                // Hides both blocks and the move text.
                holder.setGone(R.id.layout, true);
                holder.setGone(R.id.layout_stay, true);
                holder.setGone(R.id.tv_move_info, true);
                return;
            default:
                return;
        }

        // Track and clock-in/out items show their start time
        holder.setText(R.id.tv_item_time, item.time);
    }

    /**
     * Picks one of two renderings. If typeList holds a clock-in (3), clock-out (4) or visit (5),
     * the row uses the moving block with a stop icon, a status icon and a composed status line.
     * Otherwise it uses the stay block with the stay duration and location. Only typeList decides
     * the branch; item.trackList is read only to build the text.
     */
    public final void bindStatusText(BaseViewHolder holder, HistoryRouteDetailBean.TrackGroupListBean item,
                                List<Integer> typeList) {

        if (typeList.contains(5) || typeList.contains(4) || typeList.contains(3)) {

            holder.setGone(R.id.layout_track_extra, true);
            holder.setGone(R.id.layout, false);
            holder.setGone(R.id.layout_stay, true);
            holder.setImageResource(R.id.iv_track_icon, R.mipmap.ic_trail_stop);

            // Clock-in or clock-out takes precedence over a visit for the status icon. For
            // example, types [5, 3] still show the on-work icon.
            if (typeList.contains(3) || typeList.contains(4)) {
                holder.setImageResource(R.id.iv_track_status_icon, R.mipmap.ic_trail_on_work);
                holder.setGone(R.id.iv_track_status_icon, false);
            } else if (typeList.contains(5)) {
                holder.setImageResource(R.id.iv_track_status_icon, R.mipmap.ic_trail_visit);
                holder.setGone(R.id.iv_track_status_icon, false);
            }


            // Scans business entries only in tracks whose type is 2, and skips any label already
            // in the text. Only the first label added carries its time. For example, a type 3
            // entry at "08:30" followed by a type 5 entry gives "08:30 上班打卡  拜访客户 ".
            String statusText = "";
            for (int j = 0; j < item.trackList.size(); j++) {
                var trackListBean = item.trackList.get(j);
                if (trackListBean.type == 2) {
                    for (int k = 0; k < trackListBean.businessList.size(); k++) {
                        var businessListBean = trackListBean.businessList.get(k);
                        if (businessListBean.type == 3) {
                            if (!statusText.contains("上班打卡")) {
                                statusText = businessListBean.timeStr + " " + "上班打卡" + " ";
                            }
                        } else if (businessListBean.type == 4) {
                            if (!statusText.contains("下班打卡")) {
                                if (statusText.length() > 0) {
                                    statusText = statusText + " " + "下班打卡" + " ";
                                } else {
                                    statusText = businessListBean.timeStr + " " + "下班打卡" + " ";
                                }
                            }
                        } else if (businessListBean.type == 5) {
                            if (!statusText.contains("拜访客户")) {
                                if (statusText.length() > 0) {
                                    statusText = statusText + " " + "拜访客户" + " ";
                                } else {
                                    statusText = businessListBean.timeStr + " " + "拜访客户" + " ";
                                }
                            }
                        }
                    }
                }
            }

            holder.setText(R.id.tv_track_status, statusText);
            holder.setGone(R.id.tv_track_status, false);
            holder.setText(R.id.tv_stay_duration, "停留" + item.lastTimeRevealStr);
            holder.setText(R.id.tv_track_location, item.acc > 0 ?
                    item.location + "(" + item.acc + "米范围内)" :
                    item.location);

        } else {
            // With no entry of types 3 to 5 the row becomes a plain stay row. The status text is
            // hidden so a reused holder does not show an earlier status.
            holder.setGone(R.id.layout_track_extra, true);
            holder.setGone(R.id.layout, true);
            holder.setGone(R.id.layout_stay, false);
            holder.setGone(R.id.tv_track_status, true);
            holder.setText(R.id.tv_stay_time, "停留" + item.lastTimeRevealStr);
            holder.setText(R.id.tv_stay_location, item.acc > 0 ?
                    item.location + "(" + item.acc + "米范围内)" :
                    item.location);
        }
    }

    /**
     * Flattens the business-entry types of all tracks, in order and keeping duplicates. Every
     * track's businessList must be non-null. An empty result sends bindStatusText to the stay-row
     * branch.
     */
    public final List<Integer> collectBusinessTypes(List<HistoryTrackList> trackList) {
        var businessTypeList = new ArrayList<Integer>();
        for (int i = 0; i < trackList.size(); i++) {
            var trackListBean = trackList.get(i);
            for (int j = 0; j < trackListBean.businessList.size(); j++) {
                businessTypeList.add(trackListBean.businessList.get(j).type);
            }
        }
        return businessTypeList;
    }
}
