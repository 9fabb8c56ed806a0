/*
 * One entry of the diamond entry list: id, image, name, position, and an int red-dot flag.
 */
package com.zenvovel.bd.bean.response;

public class DiamondVoListBean {
    public int id;
    public String image;
    /** 表示是否显示红点 */
    public int isRed;
    public String name;
    public int position;
}
