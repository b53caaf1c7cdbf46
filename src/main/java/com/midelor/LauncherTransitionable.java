package com.midelor;

/** A view that follows the launcher's switch between the home screen and the drawer. */
public interface LauncherTransitionable {

    void onTransitionChanged(boolean animate, boolean reveal);

    void onTransitionProgress(float progress);
}
