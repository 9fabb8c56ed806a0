package callback;

/**
 * ResultListener.onEntryRemoved 传递的记录。除 ResultListener 外没有代码使用，故不带成员。
 */
public interface Record {
}
