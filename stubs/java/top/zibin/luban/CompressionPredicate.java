package top.zibin.luban;

/** Stands in for Luban's CompressionPredicate (top.zibin:Luban, not on Maven Central): which paths to compress. */
public interface CompressionPredicate {
    boolean apply(String path);
}
