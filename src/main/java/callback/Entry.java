package callback;

/**
 * ResultListener.onEntryChanged 传递的条目。除 ResultListener 外没有代码使用，故不带成员。
 */
public interface Entry {
}
