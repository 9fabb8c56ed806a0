/*
 * Displays a shop's basic details as labelled rows and offers navigation to its edit form and its
 * head store. setData stores the bean and fills every row. It then uses chainStore, headStoreId,
 * status, isUnderUser and isDietitian to decide which optional rows and whether the edit button
 * are visible. The two click handlers read the stored shopInfo at click time, so they act on
 * whatever bean setData last received. setMemberInfo separately fills the contract sign date row
 * and reveals it.
 */
package com.zenvovel.bd.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.response.CustomerInfoBean;

import customer.StarLevels;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @Description: 客户基本信息
 */
public class CustomerBasicInfo extends RelativeLayout {

    public TextView editButton;
    //店铺名称
    public CustomerInfoItemView shopNameItem;
    //业务回传的店铺名称
    public CustomerInfoItemView businessShopNameItem;
    //客户姓名
    public CustomerInfoItemView customerNameItem;
    //联系客户职位
    public CustomerInfoItemView customerPositionItem;
    //客户星级
    public CustomerInfoItemView customerLevelItem;
    //客户电话
    public CustomerInfoItemView customerPhoneItem;
    //所在商圈
    public CustomerInfoItemView areaItem;
    //客户类型
    public CustomerInfoItemView customerTypeItem;
    //门店面积
    public CustomerInfoItemView storeSizeItem;
    //门店属性
    public CustomerInfoItemView storeAttrItem;
    //跟进人
    public CustomerInfoItemView followUserItem;
    //创建时间
    public CustomerInfoItemView createTimeItem;
    //创建地址
    public CustomerInfoItemView addressItem;
    //维护服务内容
    public CustomerInfoItemView serviceItem;
    //所属总部
    public CustomerInfoItemView headStoreNameItem;
    //签约时间
    public CustomerInfoItemView contractSignDateItem;
    //所属总部栏
    public RelativeLayout headStoreLayout;

    /**
     * Bean last passed to setData; both click handlers read it when clicked.
     */
    public ShopBaseInfoBean shopInfo;

    public CustomerBasicInfo(Context context) {
        super(context);
        initView();
    }

    public CustomerBasicInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerBasicInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Called by every constructor, so all row references are bound before setData or setMemberInfo
     * can use them.
     */
    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View view = layoutInflater.inflate(R.layout.layout_customer_basic_info, null);

        this.addView(view);

        editButton = view.findViewById(R.id.customer_basic_info_edit);
        shopNameItem = view.findViewById(R.id.customer_basic_info_item_name);
        customerNameItem = view.findViewById(R.id.customer_basic_info_item_customer_name);
        customerPositionItem = view.findViewById(R.id.customer_basic_info_item_position);
        customerLevelItem = view.findViewById(R.id.customer_basic_info_item_level);
        customerPhoneItem = view.findViewById(R.id.customer_basic_info_item_phone);
        areaItem = view.findViewById(R.id.customer_basic_info_item_area);
        customerTypeItem = view.findViewById(R.id.customer_basic_info_item_type);
        storeSizeItem = view.findViewById(R.id.customer_basic_info_item_store_size);
        storeAttrItem = view.findViewById(R.id.customer_basic_info_item_store_attr);
        followUserItem = view.findViewById(R.id.customer_basic_info_item_follow);
        createTimeItem = view.findViewById(R.id.customer_basic_info_item_create_time);
        addressItem = view.findViewById(R.id.customer_basic_info_item_address);
        serviceItem = view.findViewById(R.id.customer_basic_info_item_service);
        businessShopNameItem = view.findViewById(R.id.customer_basic_info_item_business_shop);
        headStoreLayout = view.findViewById(R.id.item_customer_basic_info_head_store_layout);
        headStoreNameItem = view.findViewById(R.id.customer_basic_info_item_head_store);
        contractSignDateItem = view.findViewById(R.id.customer_basic_info_item_contract);

        headStoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for the head store recorded in the current bean, passing
                // its id as "id".
                ARouter.getInstance().build("/customer/detailInfo")
                        .withInt("id", shopInfo.headStoreId)
                        .navigation();
            }
        });

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores clicks before any data has been set.
                if (shopInfo == null) {
                    return;
                }
                // Opens the add-customer screen in edit mode for this shop, passing its id as
                // "customerId" and "isEdit" as true.
                ARouter.getInstance().build("/home/addCustomer")
                        .withInt("customerId", shopInfo.id)
                        .withBoolean("isEdit", true)
                        .navigation();
            }
        });
    }

    public void setData(ShopBaseInfoBean shopInfo) {
        //店铺的基本信息
        this.shopInfo = shopInfo;

        // Each row receives the bean's value as is; only the star row receives a value converted
        // from customerLevel through StarLevels.
        shopNameItem.setContent(shopInfo.shopName);
        businessShopNameItem.setContent(shopInfo.businessShopName);

        customerNameItem.setContent(shopInfo.customerName);
        customerPhoneItem.setContent(shopInfo.customerPhone);
        //联系人职位
        customerPositionItem.setContent(shopInfo.customerPosition);
        //客户星级
        customerLevelItem.setContent(StarLevels.getFilledStars(shopInfo.customerLevel));
        //客户所在商圈
        areaItem.setContent(shopInfo.area);
        //客户类型
        customerTypeItem.setContent(shopInfo.customerType);
        //门店面积
        storeSizeItem.setContent(shopInfo.storeSize);
        //门店属性
        storeAttrItem.setContent(shopInfo.storeAttr);
        //跟进人
        followUserItem.setContent(shopInfo.followUserName);
        //提供服务内容
        serviceItem.setContent(shopInfo.serviceItem);
        //创建时间
        createTimeItem.setContent(shopInfo.createTime);
        //创建地址
        addressItem.setContent(shopInfo.address);


        //设置vip状态和连锁店状态
        shopNameItem.setStoreTypes(shopInfo.member, shopInfo.chainStore);

        //连锁店类型为2且有所属总部时，显示所属总部
        if (shopInfo.chainStore == 2 && shopInfo.headStoreId > 0) {
            // For example, chainStore 2 with headStoreId 15 shows the head-store row, while
            // chainStore 2 with headStoreId 0, or chainStore 1, hides it.
            headStoreNameItem.setContent(shopInfo.headStoreName);
            headStoreLayout.setVisibility(View.VISIBLE);
        } else {
            headStoreLayout.setVisibility(View.GONE);
        }

        //状态为0或1时不显示业务回传的店铺名称
        if (shopInfo.status != 0 && shopInfo.status != 1) {
            // For example, status 2 shows the business shop name row, while status 0 or 1 hides
            // it.
            businessShopNameItem.setVisibility(VISIBLE);
        } else {
            businessShopNameItem.setVisibility(GONE);
        }

        //营养师且不是下属客户时，隐藏编辑按钮
        if (shopInfo.isUnderUser == 0 && shopInfo.isDietitian == 1) {
            // The button is only ever hidden here, never shown, so once hidden it stays hidden
            // across later setData calls on this view.
            editButton.setVisibility(GONE);
        }

    }

    public void setMemberInfo(CustomerInfoBean.MemberManageInfoBean memberInfo) {

        // The contract date row becomes visible only through this call; memberInfo must not be
        // null.
        contractSignDateItem.setContent(memberInfo.contractSignDate);
        contractSignDateItem.setVisibility(VISIBLE);
    }

}
