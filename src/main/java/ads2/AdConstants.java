/*
 * Holds the string keys that identify ad sources and ad types in the ad configuration, plus
 * DEFAULT_VALUE, the default read back for missing stored counters and days.
 */
package ads2;

public abstract class AdConstants {
    public final static int DEFAULT_VALUE = 0;  //表示默认值

    public static class AdSource {
        public final static String ZMOB = "zmob";  //应用推荐
        public final static String ADMOB = "admob";
        public final static String FACEBOOK = "fb";
    }

    public static class AdType {
        public final static String INTERSTITIAL = "interstitial";  //插页广告
        public final static String NATIVE_BANNER = "native_banner";  //信息流广告
        public final static String BANNER = "banner";
    }

}
