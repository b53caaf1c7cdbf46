package ads2;

/**
 * Callbacks an AdBean sends about its ad. Each one receives the bean that raised it.
 */
public interface AdListener2 {

    /**
     * 广告打开的时候调用
     * @param adBean
     */
    public void onAdDisplayed(AdBean adBean);

    /**
     * 广告关闭的时候调用。
     * @param adBean
     */
    public void onAdDismissed(AdBean adBean);

    /**
     * 广告被点击的时候调用。
     * @param adBean
     */
    public void onAdClicked(AdBean adBean);

    /**
     * 广告加载好的时候，调用。
     * @param adBean
     */
    public void onAdLoaded(AdBean adBean);
}
