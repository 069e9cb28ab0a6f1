package com.ixrovel.systemcompat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
* Edge-to-edge handling for SDK 35+: pads the content view of the app's own activities for
* the system bars and draws scrim views in place of the platform bar colors.
*/
public final class SystemBarsCompat {

  private SystemBarsCompat() {}

  /**
   * This threshold gates install, applyTo, dialog padding and the color accessors alike.
   */
  private static final int SDK_EDGE_TO_EDGE = 35;
  /**
   * Empty until install runs, so isOwn matches no activity before then; each install call replaces
   * it.
   */
  private static String[] ownPackagePrefixes = new String[0];

  /** Marker — an Activity implementing this manages its own system bars and is never auto-handled. */
  public interface SelfManaged {
  }

  /**
   * No-op below SDK 35. Each call registers another callback; the installed tag in applyTo keeps a
   * window from being set up twice.
   */
  public static void install(@NonNull Application application, @NonNull String... ownPackagePrefixes) {
        if (Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) {
              return;
        }
        SystemBarsCompat.ownPackagePrefixes = ownPackagePrefixes;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
              // Runs after the activity's onCreate, so the content view set there is already in
              // place.
              @Override
              public void onActivityPostCreated(@NonNull Activity activity,
                                                         @Nullable Bundle savedInstanceState) {
                    // A failure here must never take the app down.
                    try {
                          if (shouldHandle(activity)) {
                                applyTo(activity);
                          } else if (isOwn(activity) && usesLegacyThemeFits(activity)) {
                                // Own activities not handled above still get their direct
                                // content children fitted when the theme asks for it.
                                View content = activity.findViewById(android.R.id.content);
                                if (content instanceof ViewGroup) {
                                      fitDirectChildren((ViewGroup) content);
                                }
                          }
                    } catch (Throwable ignored) {
                    }
              }

              @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
              }

              @Override public void onActivityStarted(@NonNull Activity activity) {
              }

              @Override public void onActivityResumed(@NonNull Activity activity) {
              }

              @Override public void onActivityPaused(@NonNull Activity activity) {
              }

              @Override public void onActivityStopped(@NonNull Activity activity) {
              }

              @Override
              public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
              }

              @Override public void onActivityDestroyed(@NonNull Activity activity) {
              }
        });
  }

  /**
   * SelfManaged activities and floating (dialog-themed) windows are left alone.
   */
  private static boolean shouldHandle(Activity activity) {
        if (activity instanceof SelfManaged) {
              return false;            // Activity opted out; it manages its own system bars.
        }
        Window window = activity.getWindow();
        if (window == null || window.isFloating()) {
              return false;
        }
        return isOwn(activity);
  }

  @SuppressWarnings("ForLoopReplaceableByForEach")
  private static boolean isOwn(Activity activity) {
        String name = activity.getClass().getName();
        for (int i = 0; i < ownPackagePrefixes.length; i++) {
              if (name.startsWith(ownPackagePrefixes[i])) return true;
        }
        return false;
  }

  /** Reads the theme's systemcompatLegacyFitsSystemWindows marker (false when absent). */
  private static boolean usesLegacyThemeFits(Activity activity) {
        // Recycled in finally so the TypedArray is released even if the read throws.
        TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[]{R.attr.systemcompatLegacyFitsSystemWindows});
        try {
              return a.getBoolean(0, false);
        } finally {
              a.recycle();
        }
  }

  /**
   * Only direct children get the flag; deeper descendants keep their own setting.
   */
  private static void fitDirectChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
              group.getChildAt(i).setFitsSystemWindows(true);
        }
  }

  /*
       Returns the scrims already attached to the decor, or adds new ones colored with the
       current bar colors.*/
  private static Scrims ensureScrims(Window window, FrameLayout decor) {
        // The decor tag keeps one set of scrims per window. Colors are read only at creation;
        // later changes go through the color setters.
        Object tag = decor.getTag(R.id.systemcompat_scrims);
        if (tag instanceof Scrims) {
              return (Scrims) tag;
        }
        Scrims scrims = new Scrims(
          decor,
          getStatusBarColor(window),
          getNavigationBarColor(window));
        decor.setTag(R.id.systemcompat_scrims, scrims);
        return scrims;
  }

 /*
       Four views along the top, bottom, left and right edges of the decor, sized to the bar
       insets and colored in place of the platform bar colors.*/
  private static final class Scrims {
  /**
   * All four start at 0x0 and get their size only from update.
   */
  @NonNull private final View top, bottom, left, right;

        Scrims(FrameLayout parent, int statusColor, int navColor) {
              top = add(parent, Gravity.TOP | Gravity.FILL_HORIZONTAL, statusColor);
              bottom = add(parent, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, navColor);
              // Left and right share the navigation color with the bottom strip; setNavColor
              // repaints all three.
              left = add(parent, Gravity.START | Gravity.FILL_VERTICAL, navColor);
              right = add(parent, Gravity.END | Gravity.FILL_VERTICAL, navColor);
        }

        private static View add(FrameLayout parent, int gravity, int color) {
              final View v = new View(parent.getContext());
              v.setFitsSystemWindows(false);
              v.setClickable(false);
              v.setFocusable(false);
              v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
              v.setBackgroundColor(color);
              // Added after the existing decor children, so the FrameLayout draws them over the
              // content.
              parent.addView(v, new FrameLayout.LayoutParams(0, 0, gravity));
              return v;
        }

        private static void size(View v, int w, int h) {
              final ViewGroup.LayoutParams lp = v.getLayoutParams();
              // Skips setLayoutParams, and the layout request it triggers, when an insets pass
              // leaves the size unchanged.
              if (lp.width == w && lp.height == h) return;
              lp.width = w;
              lp.height = h;
              v.setLayoutParams(lp);
        }

        void setStatusColor(int color) {
              top.setBackgroundColor(color);
        }

        void setNavColor(int color) {
              bottom.setBackgroundColor(color);
              left.setBackgroundColor(color);
              right.setBackgroundColor(color);
        }

        /**
         * Example: insets top 63, bottom 126, left 0, right 0 give a full-width 63px top strip, a
         * 126px bottom strip and zero-width sides. Insets.NONE collapses all four.
         */
        void update(@NonNull Insets sb) {
              size(top, ViewGroup.LayoutParams.MATCH_PARENT, sb.top);
              size(bottom, ViewGroup.LayoutParams.MATCH_PARENT, sb.bottom);
              size(left, sb.left, ViewGroup.LayoutParams.MATCH_PARENT);
              size(right, sb.right, ViewGroup.LayoutParams.MATCH_PARENT);
        }
  }

 /*
       Bar colors. Below SDK 35 they go straight to the window; from SDK 35 on they are kept
       as decor tags and painted by the scrims, falling back to the theme's bar colors.*/
  @ColorInt
  public static int getStatusBarColor(@Nullable Window window) {
        // A stored tag wins over the theme; a null window or an unset theme attribute yields
        // transparent.
        if (window == null) return Color.TRANSPARENT;
        if (Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) return window.getStatusBarColor();
        Object tag = window.getDecorView().getTag(R.id.systemcompat_status_color);
        if (tag instanceof Integer) return (int) tag;
        return themeColor(window, android.R.attr.statusBarColor);
  }

  @ColorInt
  public static int getNavigationBarColor(@Nullable Window window) {
        if (window == null) return Color.TRANSPARENT;
        if (Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) return window.getNavigationBarColor();
        Object tag = window.getDecorView().getTag(R.id.systemcompat_nav_color);
        if (tag instanceof Integer) return (int) tag;
        return themeColor(window, android.R.attr.navigationBarColor);
  }

  public static void setStatusBarColor(@Nullable Window window, @ColorInt int color) {
        if (window == null) return;
        if (Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) {
              window.setStatusBarColor(color);
              return;
        }
        View decor = window.getDecorView();
        // Stored even when no scrims exist yet, so ensureScrims uses this color when it creates
        // them.
        decor.setTag(R.id.systemcompat_status_color, color);
        Object tag = decor.getTag(R.id.systemcompat_scrims);
        if (tag instanceof Scrims) ((Scrims) tag).setStatusColor(color);
  }

  public static void setNavigationBarColor(@Nullable Window window, @ColorInt int color) {
        if (window == null) return;
        if (Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) {
              window.setNavigationBarColor(color);
              return;
        }
        View decor = window.getDecorView();
        // Kept on the decor for scrims created later, as with the status color.
        decor.setTag(R.id.systemcompat_nav_color, color);
        Object tag = decor.getTag(R.id.systemcompat_scrims);
        if (tag instanceof Scrims) ((Scrims) tag).setNavColor(color);
  }

  @ColorInt
  private static int themeColor(Window window, int attr) {
        // Resolved against the theme of the window's context.
        TypedArray a = window.getContext().obtainStyledAttributes(new int[]{attr});
        try {
              return a.getColor(0, Color.TRANSPARENT);
        } finally {
              a.recycle();
        }
  }

  /*
       Pads a full-screen dialog's content for the system bars, the display cutout and the
       keyboard on SDK 35+.*/
  public static void padFullScreenDialog(@Nullable Dialog dialog) {
        // Unlike applyTo, this pads for the keyboard whatever the soft input mode.
        if (dialog == null || Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        View content = window.getDecorView().findViewById(android.R.id.content);
        if (content == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
              Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                      | WindowInsetsCompat.Type.displayCutout());
              Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
              // Example: bar bottom 48, keyboard 700 gives bottom padding 700; with the keyboard
              // hidden it is 48.
              v.setPadding(sb.left, sb.top, sb.right, Math.max(sb.bottom, ime.bottom));
              // Consumed so views inside the dialog do not pad for the same insets again.
              return WindowInsetsCompat.CONSUMED;
        });
        // Triggers a pass now instead of waiting for the next insets change.
        ViewCompat.requestApplyInsets(content);
  }

  /* True when the window's soft input mode is adjustResize. */
  private static boolean resizesForKeyboard(Window window) {
        // Only the adjust bits are compared; adjustPan or unspecified returns false.
        return (window.getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
  }

 /*
       True when the window already lays out behind or hides the system bars, through window
       flags or legacy system UI flags on the decor.*/
  private static boolean drawsBehindSystemBars(Window window, View decor) {
        // Checked on every insets pass, so flags set after applyTo still switch the behavior.
        final int windowFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if ((window.getAttributes().flags & windowFlags) != 0) {
              return true;
        }
        final int uiLayoutFull = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        final int vis = decor.getSystemUiVisibility();
        return (vis & uiLayoutFull) != 0;
  }

 /*
       Pads the activity's content view for the system bars (and the keyboard under
       adjustResize) and sizes the scrims to match. Installed once per window.*/
  public static void applyTo(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < SDK_EDGE_TO_EDGE) return;

        Window window = activity.getWindow();
        if (window == null) return;

        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) return;
        View decor = window.getDecorView();
        if (!(decor instanceof FrameLayout) || decor.getTag(R.id.systemcompat_installed) != null) {
              return; // other decor shape, or this window is already installed
        }
        // Marked before the listener is set, so a later call for the same window returns early.
        decor.setTag(R.id.systemcompat_installed, Boolean.TRUE);

        // Ancestors between content and decor must not consume the insets first.
        ViewParent spine = content.getParent();
        // Stops at the decor, whose own flag is left unchanged.
        while (spine instanceof View && spine != decor) {
              ((View) spine).setFitsSystemWindows(false);
              spine = spine.getParent();
        }
        Scrims scrims = ensureScrims(window, (FrameLayout) decor);
        // Read once here; the listener does not see later theme changes.
        boolean legacyWalk = usesLegacyThemeFits(activity);
        // Keeps the system from adding its own contrast scrim, leaving the navigation area to the
        // scrims.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) window.setNavigationBarContrastEnforced(false);

        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
              if (drawsBehindSystemBars(window, decor)) {
                    // The window handles the bars itself: no padding, no scrims, insets passed on.
                    v.setPadding(0, 0, 0, 0);
                    scrims.update(Insets.NONE);
                    if (legacyWalk && v instanceof ViewGroup) {
                          fitDirectChildren((ViewGroup) v);
                    }
                    // Passed on unconsumed so the children fitted above still receive the insets.
                    return insets;
              } else {
                    Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());
                    int bottom = sb.bottom;
                    if (resizesForKeyboard(window)) {
                          Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                          // Example: bar bottom 48, keyboard 700 under adjustResize gives 700; in
                          // other modes the keyboard is ignored and padding stays 48.
                          bottom = Math.max(bottom, ime.bottom);
                    }
                    Insets padding = Insets.of(sb.left, sb.top, sb.right, bottom);
                    v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                    // Scrims follow the bar and cutout insets only, never the keyboard height.
                    scrims.update(sb);
                    // Consumed so descendants do not pad for the same insets again.
                    return WindowInsetsCompat.CONSUMED;
              }
        });
        // Triggers a pass now instead of waiting for the next insets change.
        ViewCompat.requestApplyInsets(content);
  }
}
