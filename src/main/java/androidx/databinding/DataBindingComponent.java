package androidx.databinding;

/**
 * The app's binding-adapter component (the Android build generates it for an app). The app
 * declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
