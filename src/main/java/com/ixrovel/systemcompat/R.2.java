/*
 * Holds the module's bool, attr and id resource ints in nested classes that cannot be
 * instantiated.
 */
package com.ixrovel.systemcompat;

/** Resource ids of the "systemcompat" module. */
public final class R {

 public static final class bool {
  public static int systemcompat_theme_fits_system_windows=0x7f05000c;
  private bool(){}
 }

 public static final class attr {
  public static int systemcompatLegacyFitsSystemWindows=0x7f04071a;
  private attr(){}
 }

 /**
  * SystemBarsCompat uses these ids as tag keys on a window's decor view.
  */
 public static final class id {
  public static int systemcompat_installed=0x7f0a1365;
  public static int systemcompat_nav_color=0x7f0a1366;
  public static int systemcompat_scrims=0x7f0a1367;
  public static int systemcompat_status_color=0x7f0a1368;
  private id(){}
 }

 private R(){}
}
