package callback;

/**
 * 取消回调
 */
public interface CancelListener {

    void onCancel();
}
