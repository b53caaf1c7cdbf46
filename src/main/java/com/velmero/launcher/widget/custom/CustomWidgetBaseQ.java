/*
 * Empty abstract base class holding no fields and only a no-argument constructor.
 */
package com.velmero.launcher.widget.custom;

public abstract class CustomWidgetBaseQ {

  public CustomWidgetBaseQ() {
  }
}
