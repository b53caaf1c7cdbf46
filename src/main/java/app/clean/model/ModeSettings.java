/*
 * Carries the values that one power-saving mode applies, as a Serializable bean. Brightness is a
 * single LevelOption field with three ways to set it: a LevelOption, a ColorOption2 that unwraps
 * to its level, or setLevel. Vibrate and Wi-Fi each have two getter and setter pairs over one
 * field, so either pair reads what the other wrote. A fresh instance starts at AUTO brightness, a
 * 30-second timeout and every switch off.
 */
package app.clean.model;

import android.content.Context;

import com.velmero.launcher.R;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * What a power-saving mode sets: the screen brightness level, the screen-off timeout and five
 * switches (vibrate, Wi-Fi, Bluetooth, auto-sync, haptic feedback). The edit and detail screens
 * name the brightness "level" and read vibrate and Wi-Fi as vibration and Wi-Fi; rotation, sound
 * and the automatic timeout are kept with the mode only.
 */
public class ModeSettings implements Serializable {

    /** Screen brightness: automatic or a percentage. */
    public enum LevelOption {
        /**
         * AUTO holds -1 rather than a percentage, so getPercent and getValue return -1 for it.
         * getLabel tests for AUTO instead of printing that number.
         */
        AUTO(-1), PERCENT_5(5), PERCENT_10(10), PERCENT_50(50), PERCENT_80(80), PERCENT_100(100);

        private final int percent;

        LevelOption(int percent) {
            this.percent = percent;
        }

        public int getPercent() {
            return percent;
        }

        /**
         * Returns the same number as getPercent.
         */
        public int getValue() {
            return percent;
        }

        public String getLabel(Context context) {
            // AUTO shows the localized string mode_brightness_auto. Any other level shows its
            // number with a percent sign; for example, PERCENT_50 gives "50%".
            return this == AUTO ? context.getString(R.string.mode_brightness_auto) : percent + "%";
        }
    }

    /** The brightness choices of the edit screen's brightness dialog, one for each level. */
    public enum ColorOption2 {
        /**
         * Each constant wraps the LevelOption of the same name, so the label shown in the dialog
         * and the level stored always match.
         */
        AUTO(LevelOption.AUTO), PERCENT_5(LevelOption.PERCENT_5), PERCENT_10(LevelOption.PERCENT_10),
        PERCENT_50(LevelOption.PERCENT_50), PERCENT_80(LevelOption.PERCENT_80), PERCENT_100(LevelOption.PERCENT_100);

        private final LevelOption level;

        ColorOption2(LevelOption level) {
            this.level = level;
        }

        public LevelOption getLevel() {
            return level;
        }

        public String getLabel(Context context) {
            return level.getLabel(context);
        }
    }

    /** Screen-off timeouts. */
    public enum TimeoutOption {
        /**
         * Each constant stores its length in milliseconds; for example, SEC_15 holds 15000 and
         * MIN_02 holds 120000.
         */
        SEC_15(TimeUnit.SECONDS.toMillis(15)), SEC_30(TimeUnit.SECONDS.toMillis(30)),
        MIN_01(TimeUnit.MINUTES.toMillis(1)), MIN_02(TimeUnit.MINUTES.toMillis(2)),
        MIN_05(TimeUnit.MINUTES.toMillis(5)), MIN_10(TimeUnit.MINUTES.toMillis(10)),
        MIN_30(TimeUnit.MINUTES.toMillis(30));

        private final long millis;

        TimeoutOption(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    /**
     * Defaults for a new instance are brightness AUTO and timeout SEC_30; the boolean switches
     * below start false.
     */
    private LevelOption brightness = LevelOption.AUTO;
    private TimeoutOption timeout = TimeoutOption.SEC_30;
    private boolean vibrate;
    private boolean wifi;
    private boolean bluetooth;
    private boolean masterSync;
    private boolean haptic;
    /**
     * PrefsHelper keeps no key for autoTimeout, rotation or sound, so these three are not
     * persisted through it.
     */
    private boolean autoTimeout;
    private boolean rotation;
    private boolean sound;

    public LevelOption getBrightness() {
        return brightness;
    }

    public void setBrightness(LevelOption brightness) {
        this.brightness = brightness;
    }

    /**
     * Stores the wrapped level. After setBrightness(ColorOption2.PERCENT_80), both getBrightness
     * and getLevel return LevelOption.PERCENT_80. A null option throws NullPointerException.
     */
    public void setBrightness(ColorOption2 option) {
        this.brightness = option.getLevel();
    }

    /**
     * Alias of getBrightness; both read the same field.
     */
    public LevelOption getLevel() {
        return brightness;
    }

    public void setLevel(LevelOption level) {
        this.brightness = level;
    }

    public TimeoutOption getTimeout() {
        return timeout;
    }

    public void setTimeout(TimeoutOption timeout) {
        this.timeout = timeout;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Reads the same field as isVibrate.
     */
    public boolean isVibrationEnabled() {
        return vibrate;
    }

    public void setVibrationEnabled(boolean enabled) {
        this.vibrate = enabled;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    /**
     * Reads the same field as isWifi.
     */
    public boolean isWifiEnabled() {
        return wifi;
    }

    public void setWifiEnabled(boolean enabled) {
        this.wifi = enabled;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isMasterSync() {
        return masterSync;
    }

    public void setMasterSync(boolean masterSync) {
        this.masterSync = masterSync;
    }

    public boolean isHaptic() {
        return haptic;
    }

    public void setHaptic(boolean haptic) {
        this.haptic = haptic;
    }

    public boolean isAutoTimeoutEnabled() {
        return autoTimeout;
    }

    public void setAutoTimeoutEnabled(boolean enabled) {
        this.autoTimeout = enabled;
    }

    public boolean isRotationEnabled() {
        return rotation;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotation = enabled;
    }

    public boolean isSoundEnabled() {
        return sound;
    }

    public void setSoundEnabled(boolean enabled) {
        this.sound = enabled;
    }
}
