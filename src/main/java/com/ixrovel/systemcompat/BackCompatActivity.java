/*
 * Sends back events from the OnBackPressedDispatcher to onBackPressed, so subclass overrides of
 * onBackPressed still run. The callback is registered in onCreate.
 */
package com.ixrovel.systemcompat;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BackCompatActivity extends AppCompatActivity {

  private final OnBackPressedCallback legacyBackCallback =
        new OnBackPressedCallback(true) {
              @Override
              public void handleOnBackPressed() {
                    onBackPressed();
              }
        };

  @Override
  public void onBackPressed() {
        boolean previous = legacyBackCallback.isEnabled();
        // Turning the callback off during the super call lets the dispatcher skip it and reach
        // other handlers instead of re-entering this method; finally restores the previous state.
        legacyBackCallback.setEnabled(false);
        try {
              super.onBackPressed();
        } finally {
              legacyBackCallback.setEnabled(previous);
        }
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, legacyBackCallback);
  }
}
