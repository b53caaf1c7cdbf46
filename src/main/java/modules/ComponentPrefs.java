package modules;

/** Preferences a module hands to the picker's components (ThemedIconPrefs is the one kind). */
public interface ComponentPrefs {
}
