package listener;

/**
 * 输入框文字变化（搜索）回调，参数为当前文字
 */
public interface OnSearchEditListener {

    void onSearchTextChanged(String text);
}
