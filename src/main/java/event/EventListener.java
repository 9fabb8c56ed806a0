package event;

/**
 * 刷新回调
 */
public interface EventListener {

    void onRefresh();
}
