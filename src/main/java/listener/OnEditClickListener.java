package listener;

/**
 * 点击（不可编辑的）输入框，参数为当前文字
 */
public interface OnEditClickListener {

    void onEditClick(String text);
}
