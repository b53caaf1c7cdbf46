package com.midelor;

/** A view that shows (shakes) its edit state while the drawer or home screen is in edit mode. */
public interface ShakeEditMode {
    void setEditMode(boolean enable, boolean animated);
}
