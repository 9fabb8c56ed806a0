/*
 * Computes server hosts and page URLs once, at class load, from the "bd.server" system property or
 * per-host defaults. All three hosts read that one property, so setting it points all of them at a
 * single server.
 */
package api;

public class UrlConfig {
    public static String akHost = System.getProperty("bd.server", "http://portal.example");
    public static String oaHost = System.getProperty("bd.server", "http://oa.example");
    public static String bdHost = System.getProperty("bd.server", "https://bd.example");
    /**
     * Derived URLs are concatenated once during class initialization, so reassigning bdHost later
     * leaves them unchanged.
     */
    public static String trackOnlineUrl = bdHost + "/trackOnlineList";
    public static String policyDetailUrl = bdHost + "/policyDetail?policyId=";
    public static final String mobileUrl = oaHost + "/m";
    public static final String accountApplyUrl = akHost + "/accountApply";
    public static final String accountSearchUrl = akHost + "/accountSearchList";
}
