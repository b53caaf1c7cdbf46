/*
 * Empty abstract base: no state or methods beyond a no-argument constructor.
 */
package com.velmero.launcher.widget.custom;

public abstract class CustomWidgetBaseH {

  public CustomWidgetBaseH() {
  }
}
