/*
 * A form view for recording a customer visit, with four multi-select option grids, text fields for
 * questions and training details, and two photo lists. setOptionsInfo fills the grids from option
 * groups keyed by optionKey, setVisitData restores a saved record into them, and buildVisitInfo
 * reads every control back into an EditVisitInfoBean. Goal selections whose text contains
 * trainKeyword or activityKeyword reveal the training and activity sections. Every selection
 * change, text edit and most photo picks call the one OnRefreshDataListener, so the host can
 * re-check the form. validateTrainInfo reads the training values cached by buildVisitInfo, so it
 * needs a prior build to see the current text.
 */
package com.zenvovel.bd.ui.visit.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;
import com.zenvovel.bd.bean.request.EditVisitInfoBean;
import com.zenvovel.bd.bean.response.VisitListBean;
import com.zenvovel.bd.bean.response.VisitOptionsBean;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import app.util.JsonUtils;

/**
 * Child views, adapters and selection state are public fields that the host reads directly; each
 * constructor calls initView, so they are all set once construction finishes.
 */
public class VisitOptionView extends RelativeLayout {

    public RecyclerView goalRecycler;
    public RecyclerView recommendProRecycler;
    public RecyclerView visitResultRecycler;
    public RecyclerView visitResultExtraRecycler;

    public EditText questionsEdit;
    public EditText trainThemeEdit;
    public EditText trainDurationEdit;
    public EditText trainPersonNumEdit;
    public LinearLayout trainLayout;
    public VisitActivityImgListView activityPhotoView;
    public VisitActivityImgListView trainPhotoView;
    public LinearLayout activityLayout;
    public LinearLayout trainPhotoLayout;

    public FilterDialogAdapter goalAdapter;
    public FilterDialogAdapter visitResultAdapter;
    public FilterDialogAdapter visitResultExtraAdapter;
    public FilterDialogAdapter recommendProAdapter;

    /**
     * Joined display texts; buildVisitInfo rebuilds all three from the adapters on each call, and
     * a goal tap also overwrites visitGoalText.
     */
    public String visitGoalText;
    public String recommendProText;
    public String visitResultText;
    /**
     * Copied from the three training EditTexts only inside buildVisitInfo, so they stay null until
     * the first build and then lag behind any later typing.
     */
    public String trainTheme;
    public String trainDuration;
    public String trainPersonNum;

    /**
     * String ids of the selected options. setVisitData swaps in the loaded record's own lists, so
     * the clear calls in buildVisitInfo then empty those lists too; the built summary holds these
     * same list objects.
     */
    public List<String> visitGoalIds = new ArrayList<>();
    public List<String> recommendProIds = new ArrayList<>();
    public List<String> visitResultIds = new ArrayList<>();

    /**
     * Set true when the activity photo list reports a permission grant and false when the training
     * list does, so it tells which of the two lists was granted last.
     */
    public boolean activityPhotoPending = false;
    public OnRefreshDataListener refreshListener;

    /**
     * Matched as plain substrings, against the JSON of the selected goal beans on a goal tap and
     * against the joined goal text when loading or building, to decide whether the training and
     * activity sections apply.
     */
    public String trainKeyword = "培训";
    public String activityKeyword = "活动";

    public VisitOptionView(Context context) {
        super(context);
        initView();
    }

    public VisitOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VisitOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated with a null parent and then added as the only child, so the inflated
     * root's own layout_ attributes are not applied. All other methods rely on the fields found
     * here, so this must run before any of them.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_visit_option, null);
        addView(view);

        goalRecycler = (RecyclerView) findViewById(R.id.recycler_gao_chun);
        recommendProRecycler = (RecyclerView) findViewById(R.id.recycler_other);
        visitResultRecycler = (RecyclerView) findViewById(R.id.recycler_by_phone);
        visitResultExtraRecycler = (RecyclerView) findViewById(R.id.recycler_by_phone_extra);

        questionsEdit = (EditText) findViewById(R.id.edit_question_detail);
        trainThemeEdit = (EditText) findViewById(R.id.edit_train_subject);
        trainDurationEdit = (EditText) findViewById(R.id.edit_train_duration);
        trainPersonNumEdit = (EditText) findViewById(R.id.edit_train_persons);
        trainLayout = (LinearLayout) findViewById(R.id.layout_train);
        activityPhotoView = (VisitActivityImgListView) findViewById(R.id.layout_activity_img);
        activityLayout = (LinearLayout) findViewById(R.id.layout_activity);
        trainPhotoView = (VisitActivityImgListView) findViewById(R.id.layout_train_img);
        trainPhotoLayout = (LinearLayout) findViewById(R.id.layout_train_photo);

        // The first results grid has three columns, matching the first three result options that
        // setOptionsInfo places in it; the other grids use four.
        goalRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recommendProRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        visitResultRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        visitResultExtraRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));

        goalAdapter = new FilterDialogAdapter();
        goalAdapter.setMultiSelect(true);
        goalRecycler.setAdapter(goalAdapter);

        recommendProAdapter = new FilterDialogAdapter();
        recommendProAdapter.setMultiSelect(true);
        recommendProRecycler.setAdapter(recommendProAdapter);

        visitResultAdapter = new FilterDialogAdapter();
        visitResultAdapter.setMultiSelect(true);
        visitResultRecycler.setAdapter(visitResultAdapter);

        visitResultExtraAdapter = new FilterDialogAdapter();
        visitResultExtraAdapter.setMultiSelect(true);
        visitResultExtraRecycler.setAdapter(visitResultExtraAdapter);

        // A picked activity photo triggers a refresh only when the serialized selected goals
        // contain activityKeyword. An empty serialization never triggers it.
        activityPhotoView.setOnChoosePicSucListener(new VisitActivityImgListView.OnChoosePicListener() {
            @Override
            public void onChoosePicSuccess() {
                List<CustomerFilterBean> goalSelectList = goalAdapter.getSelectedBeans();
                String goalJson = JsonUtils.toJson(goalSelectList);
                if (!TextUtils.isEmpty(goalJson)) {
                    if (goalJson.indexOf(activityKeyword) != -1) {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }
            }

            // Only records which list was granted; no picture is chosen here.
            @Override
            public void onPermissionGranted() {
                activityPhotoPending = true;
            }
        });

        // Unlike the activity list, a picked training photo calls onRefresh whatever goals are
        // selected.
        trainPhotoView.setOnChoosePicSucListener(new VisitActivityImgListView.OnChoosePicListener() {
            @Override
            public void onChoosePicSuccess() {
                List<CustomerFilterBean> goalSelectList = goalAdapter.getSelectedBeans();
                JsonUtils.toJson(goalSelectList);

                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onPermissionGranted() {
                activityPhotoPending = false;
            }
        });

        // A goal tap recomputes section visibility from the full current selection rather than
        // from the tapped item alone.
        goalAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                List<CustomerFilterBean> goalSelectList = goalAdapter.getSelectedBeans();
                String goalJson = JsonUtils.toJson(goalSelectList);

                // Hiding all three first lets a deselected goal close its section, since the
                // checks below only turn sections on. With nothing selected, no keyword matches
                // and all three stay hidden.
                trainLayout.setVisibility(View.GONE);
                activityLayout.setVisibility(View.GONE);
                trainPhotoLayout.setVisibility(View.GONE);

                if (goalJson.indexOf(trainKeyword) != -1) {
                    trainLayout.setVisibility(View.VISIBLE);
                    trainPhotoLayout.setVisibility(View.VISIBLE);
                }

                if (goalJson.indexOf(activityKeyword) != -1) {
                    activityLayout.setVisibility(View.VISIBLE);
                }

                // Appends each bean's string form with no separator; buildVisitInfo later replaces
                // this with the values joined by the list separator.
                visitGoalText = "";
                for (int index = 0; index < goalSelectList.size(); index++) {
                    CustomerFilterBean bean = goalSelectList.get(index);
                    visitGoalText += bean;
                }

                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        // The recommended-product and both result grids keep no state of their own here; a tap
        // only asks the host to refresh.
        recommendProAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        visitResultAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        visitResultExtraAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        // The four text watchers likewise only forward changes. setText in setVisitData fires
        // onTextChanged as well, so loading a record also triggers refreshes.
        questionsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        trainThemeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        trainDurationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        trainPersonNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reflects the last goal tap or setVisitData call, whichever ran most recently.
     */
    public boolean isActivityVisible() {
        return activityLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isTrainVisible() {
        return trainLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Checks the cached theme, duration and person count in that order, shows a message for the
     * first empty or null one and returns false without checking the rest. Before any
     * buildVisitInfo call the theme is null, so it fails on the first check.
     */
    public boolean validateTrainInfo() {
        if (TextUtils.isEmpty(trainTheme)) {
            ToastUtil.show("请输入培训主题");
            return false;
        }

        if (TextUtils.isEmpty(trainDuration)) {
            ToastUtil.show("请输入培训时长");
            return false;
        }

        if (TextUtils.isEmpty(trainPersonNum)) {
            ToastUtil.show("请输入参训人数");
            return false;
        }

        return true;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        refreshListener = listener;
    }

    /**
     * Each option's id is turned into a String key for a new CustomerFilterBean, and the group's
     * list replaces the matching adapter's data. A group whose optionKey matches none of the three
     * cases is built and then dropped, and a repeated key replaces the earlier data.
     */
    public void setOptionsInfo(List<VisitOptionsBean> options) {
        for (int index = 0; index < options.size(); index++) {
            VisitOptionsBean option = options.get(index);
            List<CustomerFilterBean> filterBeans = new ArrayList<>();
            List<CustomerFilterBean> filterBeans2 = new ArrayList<>();
            for (int index1 = 0; index1 < option.visitOptionList.size(); index1++) {
                CustomerFilterBean dto = option.visitOptionList.get(index1);
                // optionKey must be non-null: both this equals call and the switch below
                // dereference it and would throw on null.
                if (option.optionKey.equals("visitResult")) {
                    // visit results after the first three go to the second list
                    if (index1 >= 3) {
                        // For a result group of five options, indices 0 to 2 go to the first grid
                        // and indices 3 and 4 go to the extra grid.
                        filterBeans2.add(new CustomerFilterBean(dto.id + "", dto.value));
                    } else {
                        filterBeans.add(new CustomerFilterBean(dto.id + "", dto.value));
                    }
                } else {
                    filterBeans.add(new CustomerFilterBean(dto.id + "", dto.value));
                }

            }

            switch (option.optionKey) {
                case "visitGoal":
                    goalAdapter.setNewInstance(filterBeans);
                    goalAdapter.notifyDataSetChanged();
                    break;
                case "recommendPro":
                    recommendProAdapter.setNewInstance(filterBeans);
                    recommendProAdapter.notifyDataSetChanged();
                    break;
                case "visitResult":
                    visitResultAdapter.setNewInstance(filterBeans);
                    visitResultAdapter.notifyDataSetChanged();
                    visitResultExtraAdapter.setNewInstance(filterBeans2);
                    visitResultExtraAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Needs visitSummary, its three id lists, visitGoal and activityPhotoList to be non-null. Each
     * id must parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    public void setVisitData(VisitListBean visitListBean) {
        // 设置数据
        visitGoalIds = visitListBean.visitSummary.visitGoalIdList;
        recommendProIds = visitListBean.visitSummary.recommendProIdList;
        visitResultIds = visitListBean.visitSummary.visitResultIdList;

        List<Integer> ids = new ArrayList<>();
        for (int index = 0; index < visitGoalIds.size(); index++) {
            String id = visitGoalIds.get(index);
            ids.add(Integer.valueOf(id));
        }
        goalAdapter.addSelectedKeys(ids);

        List<Integer> ids1 = new ArrayList<>();
        for (int index = 0; index < recommendProIds.size(); index++) {
            String id = recommendProIds.get(index);
            ids1.add(Integer.valueOf(id));
        }
        recommendProAdapter.addSelectedKeys(ids1);

        // ids up to 3 belong to the first result list, the rest to the second
        List<Integer> ids2 = new ArrayList<>();
        List<Integer> ids3 = new ArrayList<>();
        for (int index = 0; index < visitResultIds.size(); index++) {
            String id = visitResultIds.get(index);
            int id1 = Integer.valueOf(id);
            // For saved ids "2" and "7", 2 is marked in visitResultAdapter and 7 in
            // visitResultExtraAdapter.
            if (id1 <= 3) {
                ids2.add(id1);
            } else {
                ids3.add(id1);
            }
        }
        visitResultAdapter.addSelectedKeys(ids2);
        visitResultExtraAdapter.addSelectedKeys(ids3);

        // Setting the text fires the questions watcher, which calls onRefresh if a listener is
        // set.
        questionsEdit.setText(visitListBean.visitSummary.questions);

        // Visibility comes from the saved goal text, not from the adapters' selection. Training
        // photos are loaded whenever the training keyword is present, and activity photos only
        // when the saved list is non-empty.
        if (visitListBean.visitSummary.visitGoal.indexOf(trainKeyword) != -1) {
            trainLayout.setVisibility(View.VISIBLE);
            trainPhotoLayout.setVisibility(View.VISIBLE);
            trainThemeEdit.setText(visitListBean.visitSummary.trainTheme);
            trainDurationEdit.setText(visitListBean.visitSummary.trainDuration);
            trainPersonNumEdit.setText(visitListBean.visitSummary.trainPersonNum);
            trainPhotoView.setValueList(visitListBean.trainingPhotoList);
        } else {
            trainLayout.setVisibility(View.GONE);
            trainPhotoLayout.setVisibility(View.GONE);
        }

        // Hidden first so that a record without the activity keyword leaves the section closed,
        // even if an earlier call opened it; the training section gets the same effect from its
        // else branch.
        activityLayout.setVisibility(View.GONE);
        if (visitListBean.visitSummary.visitGoal.indexOf(activityKeyword) != -1) {
            activityLayout.setVisibility(View.VISIBLE);
            if (visitListBean.activityPhotoList.size() > 0) {
                activityPhotoView.setValueList(visitListBean.activityPhotoList);
            }
        }
    }

    /**
     * Rebuilds the texts, id lists and training values from the controls, then gates the result.
     * With validateForm false it returns null when no goal is selected, when a training goal lacks
     * any of the three training fields, or when a selected section has no chosen photos. With
     * validateForm true those gates are all skipped and a bean is always built.
     */
    public EditVisitInfoBean buildVisitInfo(boolean validateForm) {
        EditVisitInfoBean visitInfo = new EditVisitInfoBean();
        EditVisitInfoBean.VisitSummaryBean visitSummary = new EditVisitInfoBean.VisitSummaryBean();

        List<CustomerFilterBean> goalSelectList = goalAdapter.getSelectedBeans();
        List<CustomerFilterBean> recommendProSelectList = recommendProAdapter.getSelectedBeans();
        List<CustomerFilterBean> visitResultList = visitResultAdapter.getSelectedBeans();
        List<CustomerFilterBean> visitResultExtraList = visitResultExtraAdapter.getSelectedBeans();

        visitGoalText = "";
        recommendProText = "";
        visitResultText = "";

        visitGoalIds.clear();
        recommendProIds.clear();
        visitResultIds.clear();
        // Goal values are joined with the separator between items and none after the last, so
        // values A and B give "A、B"; product text is built the same way below.
        for (int index = 0; index < goalSelectList.size(); index++) {
            CustomerFilterBean bean = goalSelectList.get(index);
            visitGoalIds.add(bean.key + "");

            if (index + 1 == goalSelectList.size()) {
                visitGoalText += bean.value;
            } else {
                visitGoalText += bean.value + "、";
            }
        }

        for (int index = 0; index < recommendProSelectList.size(); index++) {
            CustomerFilterBean bean = recommendProSelectList.get(index);
            recommendProIds.add(bean.key + "");

            if (index + 1 == recommendProSelectList.size()) {
                recommendProText += bean.value;
            } else {
                recommendProText += bean.value + "、";
            }
        }

        // Ids and texts from both result grids go into one list and one string, with the separator
        // after every item; for X and Y the text is "X、Y、" until it is trimmed below.
        for (int index = 0; index < visitResultList.size(); index++) {
            CustomerFilterBean bean = visitResultList.get(index);
            visitResultIds.add(bean.key + "");

            visitResultText += bean.value + "、";
        }

        for (int index = 0; index < visitResultExtraList.size(); index++) {
            CustomerFilterBean bean = visitResultExtraList.get(index);
            visitResultIds.add(bean.key + "");

            visitResultText += bean.value + "、";
        }

        // Cached here so validateTrainInfo can check them after this call.
        trainTheme = trainThemeEdit.getText().toString();
        trainDuration = trainDurationEdit.getText().toString();
        trainPersonNum = trainPersonNumEdit.getText().toString();

        // An empty goal text means no goal is selected, since each selected bean's value is
        // appended to it.
        if (TextUtils.isEmpty(visitGoalText) && !validateForm) {
            return null;
        }
        // Only a selected training goal makes the three training fields required; without one this
        // flag stays true.
        boolean canContinueTrain = true;
        if (visitGoalText.indexOf(trainKeyword) != -1) {
            if (TextUtils.isEmpty(trainTheme)) {
                canContinueTrain = false;
            }
            if (TextUtils.isEmpty(trainDuration)) {
                canContinueTrain = false;
            }
            if (TextUtils.isEmpty(trainPersonNum)) {
                canContinueTrain = false;
            }
        }

        if (canContinueTrain == false && !validateForm) {
            return null;
        }

        // Each selected section must have at least one chosen photo, checked only when
        // validateForm is false.
        if (visitGoalText.indexOf(activityKeyword) != -1) {
            if (activityPhotoView.getChoosePicList().size() == 0 && validateForm == false) {
                return null;
            }
        }
        if (visitGoalText.indexOf(trainKeyword) != -1) {
            if (trainPhotoView.getChoosePicList().size() == 0 && validateForm == false) {
                return null;
            }
        }

        visitSummary.questions = questionsEdit.getText().toString();
        visitSummary.recommendPro = recommendProText;
        visitSummary.visitGoal = visitGoalText;
        // drop the trailing separator
        String visitResult = visitResultText;
        // The guard keeps an empty result text from reaching substring(0, -1), which would throw
        // StringIndexOutOfBoundsException.
        if (visitResultText.length() > 0) {
            visitResult = visitResultText.substring(0, visitResultText.length() - 1);
        }
        visitSummary.visitResult = visitResult;
        // Training values are sent only when a training goal is selected; otherwise they are
        // blanked even if the fields still hold text.
        visitSummary.trainTheme = visitGoalText.indexOf(trainKeyword) != -1 ? trainTheme : "";
        visitSummary.trainPersonNum = visitGoalText.indexOf(trainKeyword) != -1 ? trainPersonNum : "";
        visitSummary.trainDuration = visitGoalText.indexOf(trainKeyword) != -1 ? trainDuration : "";
        // These are the view's own lists, so the next buildVisitInfo call clears and refills them,
        // changing the summary already returned.
        visitSummary.recommendProIdList = recommendProIds;
        visitSummary.visitGoalIdList = visitGoalIds;
        visitSummary.visitResultIdList = visitResultIds;

        visitInfo.visitSummary = visitSummary;
        // A section's photos are included only when its goal is selected; otherwise a new empty
        // list is sent.
        visitInfo.activityPhotoList = visitGoalText.indexOf(activityKeyword) != -1 ? activityPhotoView.getChoosePicList() : new ArrayList<>();
        visitInfo.trainingPhotoList = visitGoalText.indexOf(trainKeyword) != -1 ? trainPhotoView.getChoosePicList() : new ArrayList<>();
        return visitInfo;
    }

    /**
     * The host's single callback, set through setOnRefreshDataListener; every call site here
     * checks it for null first, so leaving it unset is allowed.
     */
    public interface OnRefreshDataListener {
        void onRefresh();
    }
}
