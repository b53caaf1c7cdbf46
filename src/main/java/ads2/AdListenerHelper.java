/*
 * Static hook called from AdListenerAdapter.onAdLoaded; its body takes no action.
 */
package ads2;

public abstract class AdListenerHelper {

    public static void notifyListener(AdListener2 listener,AdBean adBean) {
    }
}
