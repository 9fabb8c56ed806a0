/*
 * Shows one node of a team hierarchy as two tickable lists, one of people and one of child groups,
 * and copies the ticks into the shared AppDataHolder.teamDistribution. bindGroup sets currentGroup
 * and clears the chosen lists. It then either fetches today's track status for the node's people
 * and redraws afterwards, or calls updateViews at once. updateViews derives chosenGroups and
 * chosenPersons from the parent's check state, fills both adapters and syncs the choices into the
 * distribution lists. Single taps toggle one item, recompute the parent's check state from counts
 * and report through ChooseCallback, while selectAll and deselectAll mark every loaded item.
 */
package com.zenvovel.bd.ui.team.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TeamMutipleAdapter;
import com.zenvovel.bd.adapter.team.TeamSearchAdapter;
import com.zenvovel.bd.bean.other.TeamDistributionBean;
import com.zenvovel.bd.bean.request.TrackStatusBean;
import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.bean.response.TrackQueryStatusBean;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.chad.library.adapter.base.BaseQuickAdapter;

import api.ApiService;
import api.AppDataHolder;

import app.util.DateUtils;
import app.util.JsonUtils;

import toast.ToastUtil;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TeamListView extends LinearLayout {

    /**
     * searchRecyclerView lists people and groupRecyclerView lists child groups; updateViews hides
     * each one when its source list on currentGroup is null.
     */
    public RecyclerView searchRecyclerView;
    public RecyclerView groupRecyclerView;
    public TeamSearchAdapter personAdapter; //具体人员树
    public TeamMutipleAdapter groupAdapter; //集团大区营业厅适配器
    public TeamGroupBean currentGroup;  //当前父节点集团

    /**
     * Both lists hold the same bean objects the adapters show, so setting check on a bean also
     * changes its row. getChooseNum compares their combined size with getListSize.
     */
    public List<TeamGroupBean> chosenGroups = new ArrayList<>();
    public List<TeamSearchUserBean> chosenPersons = new ArrayList<>();
    public ChooseCallback listener;

    public TeamListView(Context context) {
        super(context);
        initViews();
    }

    public TeamListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TeamListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public int getChooseNum() {
        return chosenGroups.size() + chosenPersons.size();
    }

    /**
     * Both adapters always exist here, because every constructor runs initViews.
     */
    public int getListSize() {
        return personAdapter.getData().size() + groupAdapter.getData().size();
    }

    public TeamMutipleAdapter getMutipleAdapter() {
        return groupAdapter;
    }

    public TeamSearchAdapter getSearchAdapter() {
        return personAdapter;
    }

    /**
     * Writes the adapters' current lists back into currentGroup before returning it, so the result
     * carries the check marks and track statuses set in this view. It throws if no group has been
     * bound yet.
     */
    public TeamGroupBean getTeamGroupBean() {
        currentGroup.personList = personAdapter.getData();
        currentGroup.children = groupAdapter.getData();
        return currentGroup;
    }

    //更新任务地区分布
    public final void syncAreaLists() {
        // Copies each chosen group into the distribution list for its level. Levels ONE and
        // BIG_AREA go to bigAreaList, PROVINCE goes to areaList and OFFICE goes to officeList; any
        // other level is skipped. It only adds entries, and the contains check relies on
        // TeamRequestList equality to avoid duplicates.
        for (int i = 0; i < chosenGroups.size(); i++) {
            TeamDistributionBean.TeamRequestList request = new TeamDistributionBean.TeamRequestList();
            TeamGroupBean groupBean = chosenGroups.get(i);
            request.areaName = groupBean.areaName;
            request.areaId = groupBean.areaId;
            request.level = groupBean.level;
            if (groupBean.level == TeamGroupBean.USER_LEVEL_ONE
                    || groupBean.level == TeamGroupBean.USER_LEVEL_BIG_AREA) {
                if (!AppDataHolder.teamDistribution.bigAreaList.contains(request)) {
                    AppDataHolder.teamDistribution.bigAreaList.add(request);
                }
            } else if (groupBean.level == TeamGroupBean.USER_LEVEL_PROVINCE) {
                if (!AppDataHolder.teamDistribution.areaList.contains(request)) {
                    AppDataHolder.teamDistribution.areaList.add(request);
                }
            } else if (groupBean.level == TeamGroupBean.USER_LEVEL_OFFICE) {
                if (!AppDataHolder.teamDistribution.officeList.contains(request)) {
                    AppDataHolder.teamDistribution.officeList.add(request);
                }
            }
        }
    }

    //更新列表
    public final void updateViews() {
        // 集团层级先默认勾选加入选中集合
        if (currentGroup.check == TeamGroupBean.CHECK_ALL) {
            // A fully checked parent forces every child group to CHECK_ALL and every person to
            // checked, adding each one to the chosen lists. Nothing is cleared here; bindGroup
            // empties the lists before this runs.
            if (currentGroup.children != null) {
                for (int i = 0; i < currentGroup.children.size(); i++) {
                    TeamGroupBean bean = currentGroup.children.get(i);
                    currentGroup.children.get(i).check = TeamGroupBean.CHECK_ALL;
                    chosenGroups.add(bean);
                }
            }
            if (currentGroup.personList != null) {
                for (int i = 0; i < currentGroup.personList.size(); i++) {
                    currentGroup.personList.get(i).check = true;
                    TeamSearchUserBean bean = currentGroup.personList.get(i);
                    chosenPersons.add(bean);
                }
            }
        } else if (currentGroup.check != TeamGroupBean.CHECK_NOTHING) {
            // Otherwise, unless the parent is marked nothing, only items already marked are
            // collected. A half-checked child group does not count as chosen.
            if (currentGroup.personList != null) {
                // Example: children in states ALL, HALF and NOTHING put only the first into
                // chosenGroups. Persons a (checked) and b (unchecked) put only a into
                // chosenPersons.
                for (int i = 0; i < currentGroup.personList.size(); i++) {
                    if (currentGroup.personList.get(i).check) {
                        chosenPersons.add(currentGroup.personList.get(i));
                    }
                }
            }
            if (currentGroup.children != null) {
                for (int i = 0; i < currentGroup.children.size(); i++) {
                    if (currentGroup.children.get(i).check == TeamGroupBean.CHECK_ALL) {
                        chosenGroups.add(currentGroup.children.get(i));
                    }
                }
            }
        }
        // A parent marked nothing clears the marks on all its children and persons, and adds
        // nothing to the chosen lists.
        if (currentGroup.check == TeamGroupBean.CHECK_NOTHING) {
            if (currentGroup.children != null) {
                for (int i = 0; i < currentGroup.children.size(); i++) {
                    currentGroup.children.get(i).check = TeamGroupBean.CHECK_NOTHING;
                }
            }
            if (currentGroup.personList != null) {
                for (int i = 0; i < currentGroup.personList.size(); i++) {
                    currentGroup.personList.get(i).check = false;
                }
            }
        }
        //有用户列表的层级
        if (currentGroup.personList != null) {
            // A null personList hides the people list, while an empty list keeps it visible with
            // no rows; the group list below follows the same rule.
            searchRecyclerView.setVisibility(View.VISIBLE);
            personAdapter.setList(currentGroup.personList);
            personAdapter.notifyDataSetChanged();
        } else {
            searchRecyclerView.setVisibility(View.GONE);
        }
        //有集团列表的层级
        if (currentGroup.children != null) {
            groupAdapter.setList(currentGroup.children);
            groupAdapter.notifyDataSetChanged();
            groupRecyclerView.setVisibility(View.VISIBLE);
        } else {
            groupRecyclerView.setVisibility(View.GONE);
        }
        // 更新结构对象能力范围和管理人列表
        syncManagerList();
        // The syncs run after the chosen lists are filled, so the shared distribution gets this
        // node's choices before the listener is told and reads the new counts.
        syncAreaLists();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * 同步用户列表
     */
    public final void syncManagerList() {
        // Adds a name-and-uid entry to managerList for each chosen person not already present by
        // TeamRequestList equality. Unticked persons are not removed here; updateSingleChoice
        // removes them.
        for (int i = 0; i < chosenPersons.size(); i++) {
            TeamSearchUserBean bean = chosenPersons.get(i);
            TeamDistributionBean.TeamRequestList manager = new TeamDistributionBean.TeamRequestList();
            manager.name = bean.name;
            manager.uid = bean.uid;
            if (!AppDataHolder.teamDistribution.managerList.contains(manager)) {
                AppDataHolder.teamDistribution.managerList.add(manager);
            }
        }
    }

    /**
     * Collects the uids from bean's personList and posts them, with today's date in yyyy-MM-dd
     * form, to the track status query. Both the success and error callbacks end in updateViews, so
     * the list is drawn either way. With no persons it skips the request and draws at once.
     */
    public final void loadTrackStatus(TeamGroupBean bean) {
        List<Integer> userIds = new ArrayList<>();
        if (bean.personList != null && bean.personList.size() > 0) {
            for (int i = 0; i < bean.personList.size(); i++) {
                userIds.add(bean.personList.get(i).uid);
            }
            TrackStatusBean requestBean = new TrackStatusBean();
            requestBean.day = DateUtils.getCurrentTime("yyyy-MM-dd");
            requestBean.userIdList = userIds;
            AKRequestModel request = new AKRequestModel<>(requestBean);
            RetrofitManager.getInstance().create(ApiService.class)
                    .queryUserTrackStatus(JsonRequestBody.JsonRequestBody(request.toJsonString()))
                    .compose(BaseObserver.setThread())
                    .subscribe(new BaseObserver<List<TrackQueryStatusBean>>() {
                        @Override
                        public void onSuccees(AKResponseModel<List<TrackQueryStatusBean>> model) {
                            // Pairs each result with a person by position, so it relies on the
                            // response giving one status per uid in the order sent. bindGroup
                            // passes currentGroup as bean, so the redraw shows the new statuses.
                            for (int i = 0; i < model.body.size(); i++) {
                                bean.personList.get(i).trackStatus = model.body.get(i).trackStatus;
                            }
                            refreshViews(TeamListView.this);
                        }

                        @Override
                        public void onCodeError(AKResponseModel<List<TrackQueryStatusBean>> model, Throwable e) {
                            refreshViews(TeamListView.this);
                        }
                    });
        } else {
            updateViews();
        }
    }

    /**
     * Inflates with a null root, so the layout's root layout_ attributes are ignored and default
     * LinearLayout params apply. The group list is looked up on this view after addView has
     * attached the layout. Both adapters are created before bindListeners attaches handlers to
     * them.
     */
    public final void initViews() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_team_list, null);
        addView(view);
        searchRecyclerView = view.findViewById(R.id.mSelectList);
        groupRecyclerView = findViewById(R.id.mGroupList);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        personAdapter = new TeamSearchAdapter(R.layout.item_team_chooser_person);
        searchRecyclerView.setAdapter(personAdapter);
        groupAdapter = new TeamMutipleAdapter(R.layout.item_team_chooser_group);
        groupRecyclerView.setAdapter(groupAdapter);
        bindListeners();
    }

    /**
     * Derives the parent's tri-state from counts: with 3 persons and 2 groups loaded, 5 chosen
     * gives CHECK_ALL, 2 gives CHECK_HALF and 0 gives CHECK_NOTHING. An empty node with nothing
     * chosen compares 0 with 0 and becomes CHECK_ALL. Exceptions, such as having no bound group,
     * are printed and leave the state unchanged.
     */
    public final void updateCheckState(){
       try{
           if (getChooseNum() == getListSize()) {
               currentGroup.check = TeamGroupBean.CHECK_ALL;
           } else if (getChooseNum() < getListSize() && getChooseNum() != 0) {
               currentGroup.check = TeamGroupBean.CHECK_HALF;
           } else {
               currentGroup.check = TeamGroupBean.CHECK_NOTHING;
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    public final void bindListeners() {
        // Only taps on these two child views reach the handler below: mUserCheckBtn toggles the
        // group and mEnter opens its detail screen.
        groupAdapter.addChildClickViewIds(R.id.mUserCheckBtn, R.id.mEnter);
        groupAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TeamGroupBean groupBean = groupAdapterOf(TeamListView.this).getItem(position);
                switch (view.getId()) {
                    case R.id.mUserCheckBtn:
                        // The new state comes from membership in chosenGroups rather than from the
                        // current check value, so tapping a HALF group that is not in the list
                        // makes it CHECK_ALL.
                        groupBean.check = chosenGroupsOf(TeamListView.this).contains(groupBean) ? TeamGroupBean.CHECK_NOTHING : TeamGroupBean.CHECK_ALL;

                        if (groupBean.check == TeamGroupBean.CHECK_ALL) {
                            chosenGroupsOf(TeamListView.this).add(groupBean);
                        } else {
                            chosenGroupsOf(TeamListView.this).remove(groupBean);
                        }
                        // The parent state is recomputed before the row is redrawn and before
                        // onChoose, which receives the group with a null user.
                        refreshCheckState(TeamListView.this);
                        groupAdapterOf(TeamListView.this).setData(position, groupBean);
                        groupAdapterOf(TeamListView.this).notifyDataSetChanged();
                        if (listenerOf(TeamListView.this) != null) {
                            listenerOf(TeamListView.this).onDataChanged();
                            listenerOf(TeamListView.this).onChoose(groupBean, null);
                        }
                        break;
                    case R.id.mEnter:
                        // A group with a teamCount of zero only shows a toast and is not opened.
                        if (groupBean.teamCount == 0) {
                            ToastUtil.show(groupBean.areaName + "没有业务员");
                            return;
                        }
                        // The route depends on level, and ONE shares the office screen with
                        // OFFICE; levels outside these four do nothing. The group travels as a
                        // Serializable extra with request code 669, and getContext() is cast, so
                        // the host must be an Activity.
                        if (groupBean.level == TeamGroupBean.USER_LEVEL_PROVINCE) {
                            ARouter.getInstance().build("/home/teamFilterProvince").withSerializable("teamGroupBeans", groupBean)
                                    .navigation((Activity) getContext(), 669);
                        } else if (groupBean.level == TeamGroupBean.USER_LEVEL_BIG_AREA) {
                            ARouter.getInstance().build("/home/teamFilterArea").withSerializable("teamGroupBeans", groupBean)
                                    .navigation((Activity) getContext(), 669);
                        } else if (groupBean.level == TeamGroupBean.USER_LEVEL_ONE
                                || groupBean.level == TeamGroupBean.USER_LEVEL_OFFICE) {
                            ARouter.getInstance().build("/home/teamFilterOffice").withSerializable("teamGroupBeans", groupBean)
                                    .navigation((Activity) getContext(), 669);
                        }
                        break;
                }
            }
        });
        personAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // People toggle like groups: membership in chosenPersons decides the new check.
                // Then come the parent state, the row redraw and onChoose with a null group, in
                // that order.
                TeamSearchUserBean bean = personAdapterOf(TeamListView.this).getItem(position);
                bean.check = chosenPersonsOf(TeamListView.this).contains(bean) ? false : true;
                if (bean.check) {
                    chosenPersonsOf(TeamListView.this).add(bean);
                } else {
                    chosenPersonsOf(TeamListView.this).remove(bean);
                }
                refreshCheckState(TeamListView.this);
                personAdapterOf(TeamListView.this).setData(position, bean);
                adapter.notifyDataSetChanged();
                if (listenerOf(TeamListView.this) != null) {
                    listenerOf(TeamListView.this).onDataChanged();
                    listenerOf(TeamListView.this).onChoose(null, bean);
                }
            }
        });
    }

    /**
     * Marks every loaded person and group as checked, rebuilds both chosen lists from the adapters
     * and hands the adapters fresh lists holding the same beans. Each chosen list is cleared only
     * inside its loop at index 0, so an empty adapter leaves its chosen list as it was. The shared
     * distribution is not updated here.
     */
    public void selectAll() {
        if(currentGroup!=null){
            currentGroup.check = TeamGroupBean.CHECK_ALL;
        }
        List<TeamSearchUserBean> realPersons = new ArrayList<>();
        for (int i = 0; i < personAdapter.getData().size(); i++) {
            if(i==0){
                chosenPersons.clear();
            }
            TeamSearchUserBean bean = personAdapter.getItem(i);
            bean.check = true;
            chosenPersons.add(bean);
            realPersons.add(bean);
        }
        personAdapter.setList(realPersons);
        personAdapter.notifyDataSetChanged();
        List<TeamGroupBean> realGroups = new ArrayList<>();
        for (int i = 0; i < groupAdapter.getData().size(); i++) {
            if(i==0){
                chosenGroups.clear();
            }
            TeamGroupBean bean = groupAdapter.getItem(i);
            bean.check = TeamGroupBean.CHECK_ALL;
            chosenGroups.add(bean);
            realGroups.add(bean);
        }
        groupAdapter.setList(realGroups);
        groupAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Clears both chosen lists up front, then unmarks every loaded bean.
     * AppDataHolder.teamDistribution is left untouched.
     */
    public void deselectAll() {
        if(currentGroup!=null){
            currentGroup.check = TeamGroupBean.CHECK_NOTHING;
        }
        chosenPersons.clear();
        chosenGroups.clear();
        List<TeamSearchUserBean> realPersons = new ArrayList<>();
        for (int i = 0; i < personAdapter.getData().size(); i++) {
            TeamSearchUserBean bean = personAdapter.getItem(i);
            bean.check = false;
            realPersons.add(bean);
        }
        personAdapter.setList(realPersons);
        personAdapter.notifyDataSetChanged();
        List<TeamGroupBean> realGroups = new ArrayList<>();
        for (int i = 0; i < groupAdapter.getData().size(); i++) {
            TeamGroupBean bean = groupAdapter.getItem(i);
            bean.check = TeamGroupBean.CHECK_NOTHING;
            realGroups.add(bean);
        }
        groupAdapter.setList(realGroups);
        groupAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * The chosen lists are cleared first because updateViews only appends to them. needCache
     * decides whether track status is fetched first; on that path updateViews runs only after the
     * response or error arrives.
     */
    public void bindGroup(final TeamGroupBean currentGroup, boolean needCache) {
        this.currentGroup = currentGroup;
        chosenGroups.clear();
        chosenPersons.clear();
        if (needCache) {
            loadTrackStatus(currentGroup);
        }else{
            updateViews();
        }
    }

    /**
     * Applies one tapped group or person to the shared distribution: a CHECK_ALL group or a
     * checked user is added, and anything else is removed from its list. If both arguments are
     * given, only the group is used. The syncs that follow only add entries from chosenGroups and
     * chosenPersons, so a removal holds only when the bean has already left those lists. The tap
     * handlers remove it before they call onChoose.
     */
    public void updateSingleChoice(TeamGroupBean groupBean, TeamSearchUserBean userBean) {
        if (groupBean != null) {
            TeamDistributionBean.TeamRequestList request = new TeamDistributionBean.TeamRequestList();
            request.level = groupBean.level;
            request.areaId = groupBean.areaId;
            request.areaName = groupBean.areaName;
            if (groupBean.check == TeamGroupBean.CHECK_ALL) {
                if (groupBean.level == TeamGroupBean.USER_LEVEL_ONE
                        || groupBean.level == TeamGroupBean.USER_LEVEL_BIG_AREA) {
                    if (!AppDataHolder.teamDistribution.bigAreaList.contains(request)) {
                        AppDataHolder.teamDistribution.bigAreaList.add(request);
                    }
                } else if (groupBean.level == TeamGroupBean.USER_LEVEL_PROVINCE) {
                    if (!AppDataHolder.teamDistribution.areaList.contains(request)) {
                        AppDataHolder.teamDistribution.areaList.add(request);
                    }
                } else if (groupBean.level == TeamGroupBean.USER_LEVEL_OFFICE) {
                    if (!AppDataHolder.teamDistribution.officeList.contains(request)) {
                        AppDataHolder.teamDistribution.officeList.add(request);
                    }
                }
            } else {
                if (groupBean.level == TeamGroupBean.USER_LEVEL_ONE
                        || groupBean.level == TeamGroupBean.USER_LEVEL_BIG_AREA) {
                    if (AppDataHolder.teamDistribution.bigAreaList.contains(request)) {
                        AppDataHolder.teamDistribution.bigAreaList.remove(request);
                    }
                } else if (groupBean.level == TeamGroupBean.USER_LEVEL_PROVINCE) {
                    if (AppDataHolder.teamDistribution.areaList.contains(request)) {
                        AppDataHolder.teamDistribution.areaList.remove(request);
                    }
                } else if (groupBean.level == TeamGroupBean.USER_LEVEL_OFFICE) {
                    if (AppDataHolder.teamDistribution.officeList.contains(request)) {
                        AppDataHolder.teamDistribution.officeList.remove(request);
                    }
                }
            }
        } else if (userBean != null) {
            TeamDistributionBean.TeamRequestList request = new TeamDistributionBean.TeamRequestList();
            request.uid = userBean.uid;
            request.name = userBean.name;
            if (userBean.check) {
                if (!AppDataHolder.teamDistribution.managerList.contains(request)) {
                    AppDataHolder.teamDistribution.managerList.add(request);
                }
            } else {
                if (AppDataHolder.teamDistribution.managerList.contains(request)) {
                    AppDataHolder.teamDistribution.managerList.remove(request);
                }
            }
        }
        //更新同步结构对象
        syncAreaLists();
        syncManagerList();
        Log.d("setSingleChooseData~~~", JsonUtils.toJson(AppDataHolder.teamDistribution));
    }

    /**
     * Shows a flat list of groups and adds those already at CHECK_ALL to chosenGroups without
     * clearing it first, so calling it twice with the same list adds them twice. The list must be
     * non-null.
     */
    public void setData(List<TeamGroupBean> list) {
        groupAdapter.setList(list);
        groupAdapter.notifyDataSetChanged();
        for(int i=0;i<list.size();i++){
            if(list.get(i).check==TeamGroupBean.CHECK_ALL){
                chosenGroups.add(list.get(i));
            }
        }
        if(listener!=null){
            listener.onDataChanged();
        }
    }

    /**
     * Keeps a single callback, and a later call replaces it; null stops notifications because
     * every call site checks for null.
     */
    public void setOnRefreshBtnStatus(ChooseCallback listener) {
        this.listener = listener;
    }

    /**
     * These static accessors let the anonymous listeners reach this view's fields and methods
     * through an explicit instance.
     */
    public static void refreshViews(TeamListView teamListView) {
        teamListView.updateViews();
    }

    public static TeamMutipleAdapter groupAdapterOf(TeamListView teamListView) {
        return teamListView.groupAdapter;
    }

    public static List chosenGroupsOf(TeamListView teamListView) {
        return teamListView.chosenGroups;
    }

    public static void refreshCheckState(TeamListView teamListView) {
        teamListView.updateCheckState();
    }

    public static ChooseCallback listenerOf(TeamListView teamListView) {
        return teamListView.listener;
    }

    public static TeamSearchAdapter personAdapterOf(TeamListView teamListView) {
        return teamListView.personAdapter;
    }

    public static List chosenPersonsOf(TeamListView teamListView) {
        return teamListView.chosenPersons;
    }

    /**
     * onChoose gets either a group or a user, with the other null, after a single tap.
     * onDataChanged follows every change to the lists or the selection.
     */
    public interface ChooseCallback {
        void onChoose(TeamGroupBean groupBean, TeamSearchUserBean userBean);

        void onDataChanged();
    }
}
