/*
 * Holds one chosen picture as path, File and Bitmap together with an optional title; the
 * no-argument constructor leaves all four null.
 */
package com.zenvovel.bd.bean.other;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 选择图片Bean
 *
 */
public class ChoosePicBean {
    public String imgPath;
    public File file;
    public Bitmap bitmap;

    public String title;



    //初始化图片路径、文件和位图
    public ChoosePicBean(String imgPath, File file, Bitmap bitmap) {
        this.imgPath = imgPath;
        this.file = file;
        this.bitmap = bitmap;
    }

    public ChoosePicBean() {
    }
}
