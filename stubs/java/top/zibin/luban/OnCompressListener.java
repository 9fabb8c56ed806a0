package top.zibin.luban;

import java.io.File;

/** Stands in for Luban's OnCompressListener (top.zibin:Luban, not on Maven Central); called on the main thread. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
