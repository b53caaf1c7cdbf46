package promotion;

/**
 * The second interstitial ("CP") channel that AppLaunchUtil.showPremiumDialog asks in turn with
 * AdManager (see AdManager.isAdmobFirst). No source for this channel exists in the launcher, so
 * it never has an ad ready and showing one does nothing; AdManager's interstitials stay the only
 * ones.
 */
public final class SettingsObserver {
    private static final SettingsObserver INSTANCE = new SettingsObserver();

    private SettingsObserver() {
    }

    public static SettingsObserver getInstance() {
        return INSTANCE;
    }

    public boolean hasCpAd() {
        return false;
    }

    public void showCpAd() {
    }
}
