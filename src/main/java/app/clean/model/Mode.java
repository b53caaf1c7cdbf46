/*
 * Holds one power-saving mode for listing. The id, icon resource and subtitle are fixed at
 * construction, while the name and the ModeSettings can be replaced later. Being Serializable, it
 * can be serialized together with its ModeSettings, which is Serializable too.
 */
package app.clean.model;

import java.io.Serializable;

/** A power-saving mode as listed: id, icon, name, summary and the settings it applies. */
public class Mode implements Serializable {
    private final int id;
    private final int iconRes;
    private String name;
    private final String subtitle;
    /**
     * Null until setSettings is called; the constructor never sets it.
     */
    private ModeSettings settings;

    public Mode(int id, int iconRes, String name, String subtitle) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.subtitle = subtitle;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ModeSettings getSettings() {
        return settings;
    }

    public void setSettings(ModeSettings settings) {
        this.settings = settings;
    }
}
