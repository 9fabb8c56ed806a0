/*
 * Poster with a title, an image URL and a link; urlType is a String here.
 */
package com.zenvovel.bd.bean.response;

public class PosterBean {
    public String title;
    public String imgUrl;
    public String urlType;
    public String url;
}
