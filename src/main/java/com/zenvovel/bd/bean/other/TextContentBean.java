/*
 * Selected tag content: title, link, image address and urlType.
 */
package com.zenvovel.bd.bean.other;

/**
 * CMS新闻(文章)保存时选择的其中一个标签的实体
 *
 */
public class TextContentBean {
    public String title;
    public String url;
    public String imgUrl;
    public int urlType;
}
