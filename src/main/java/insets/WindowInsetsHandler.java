package insets;

import androidx.core.view.WindowInsetsCompat;

/**
 * 接收窗口 insets 的 ViewGroup，返回 true 表示已消费
 */
public interface WindowInsetsHandler {

    boolean onApplyWindowInsets(WindowInsetsCompat insets);
}
