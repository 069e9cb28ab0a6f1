package com.ixrovel.systemcompat;

import android.app.Dialog;
import android.os.Build;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

public final class DialogBackCompat {

  private DialogBackCompat() {
  }

  /** Routes this dialog's system-back gesture to {@code onBack} via the predictive-back dispatcher. */
  public static void setOnBackPressed(@NonNull Dialog dialog, @NonNull Runnable onBack) {
    // Below SDK 33 nothing is registered and the dialog keeps its default back handling.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      dialog.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_OVERLAY, onBack::run);
    }
  }
}
