package callback;

import java.util.Map;

/**
 * 填写原因后提交的回调，map 中带填写的原因
 */
public interface ApplyBanListener {

    void onApply(Map<String, Object> map);
}
