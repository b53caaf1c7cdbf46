/*
 * Holds one catalog entry's id, title resource and lookup key, all set once in the constructor;
 * duration is fixed at 40 with no setter.
 */
package app.flower;

public class FlowerConfig {
  private int duration = 40;
  private int id, titleRes;
  private String key;

  public FlowerConfig(int specId, int titleResId, String key1) {
    id = specId;
    titleRes = titleResId;
    key = key1;
  }

  public int getDuration() {
    return duration;
  }

  public int getId() {
    return id;
  }

  public String getKey() {
    return key;
  }

  public int getTitleRes() {
    return titleRes;
  }
}
