/*
 * Two Activity extension functions that build and show subtitle-translation dialogs. The first
 * lists every entry of Translation.languages in a RecyclerView, preselects the current language,
 * and passes the adapter's selection to onSelected when OK is tapped. The second offers either a
 * premium path or a rewarded ad. Both of its actions run only when ThemeUtils.isGameThemeEnabled()
 * is true; otherwise they show an offline bottom sheet. Each function shows its dialog right away,
 * and the first wires its list and buttons later from a lifecycleScope coroutine.
 */
package com.example.common_player.subtitle_translation

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common_player.databinding.DialogAiSubtitleTranslateForProBinding
import com.example.common_player.databinding.DialogLanguageSelectionBinding
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun AppCompatActivity.showLanguageDialog(
    current: LanguageOption,
    onSelected: (LanguageOption) -> Unit
) {
    val dialog = AppCompatDialog(this)
    val binding = DialogLanguageSelectionBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    // Build the language list and find the current selection in the background
    lifecycleScope.launch {

        val languageList = withContext(Dispatchers.Default) {
            Translation.languages.map {
                LanguageOption(it.key, it.value)
            }
        }

        // If current.code is not in the list, indexOfFirst returns -1 and takeIf turns that into
        // 0, so the first language is preselected instead.
        val initialIndex = withContext(Dispatchers.Default) {
            languageList.indexOfFirst { it.code == current.code }
                .takeIf { it >= 0 } ?: 0
        }

        // The click callback does nothing. The chosen language is read from the adapter only when
        // OK is tapped.
        val adapter = LanguageAdapter(
            items = languageList,
            selectedPos = initialIndex,
            onItemClick = {
            }
        )

        binding.rvLanguages.layoutManager = LinearLayoutManager(this@showLanguageDialog)
        binding.rvLanguages.adapter = adapter

        binding.btnCancel.setOnClickListener { dialog.dismiss() }

        binding.tvLanguage.text = current.name

        binding.btnOk.setOnClickListener {
            // If the adapter has no selection, onSelected is skipped but the dialog is still
            // dismissed.
            adapter.getSelectedLanguage()?.let { selected ->
                onSelected(selected)
            }
            dialog.dismiss()
        }
    }

    // This runs before the coroutine above finishes, so the dialog can appear briefly with an
    // empty list and buttons that have no listeners.
    dialog.show()
}
fun AppCompatActivity.showSubtitleDialogForPro(
    callback: () -> Unit,
    callbackPremium: () -> Unit,
    onShownAd: (() -> Unit)? = null
) {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    val binding = DialogAiSubtitleTranslateForProBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    val displayMetrics: DisplayMetrics = resources.displayMetrics
    val screenWidth = displayMetrics.widthPixels


    val maxDialogWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        420f,
        displayMetrics
    ).toInt()
    // The width is capped at 420dp. At density 3, 420dp is 1260px, so a 1080px-wide screen uses
    // 1080px. At density 2 on a 2560px screen, the width is 840px.
    val dialogWidth = minOf(screenWidth, maxDialogWidth)
    dialog.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)


    // Side margins are 8% of the screen width, for example 86px on a 1080px screen. They are
    // applied only if the root already has MarginLayoutParams.
    val sideMargin = (screenWidth * 0.08).toInt()
    val layoutParams = binding.root.layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.setMargins(sideMargin, 0, sideMargin, 0)


    binding.btnPremium.setOnClickListener {
        if (ThemeUtils.isGameThemeEnabled()) {
            callbackPremium.invoke()
            dialog.dismiss()
        } else {
            // The dialog stays open, so the user can retry after the bottom sheet.
            ThemeUtils.showOfflineBottomSheetWithBackground(this)
        }
    }


    binding.btnWatchAds.setOnClickListener {
        if (ThemeUtils.isGameThemeEnabled()) {

            lifecycleScope.launch {
                val rewardedId = withContext(Dispatchers.Default){ RemotConfigUtils.getSubtitleRewardAdId(this@showSubtitleDialogForPro) }
                // onShownAd fires in the load callback, before the ad is shown.
                RewardedAdManager.loadRewardedAd(this@showSubtitleDialogForPro, rewardedId) {
                    onShownAd?.invoke()
                    // Both outcomes run callback and close the dialog. Only an earned reward also
                    // calls setEnabled(false) on RewardedAdManager.
                    RewardedAdManager.showRewardedAd(
                        activity = this@showSubtitleDialogForPro,
                        onEarned = {
                            RewardedAdManager.setEnabled(false)
                            callback()
                            dialog.dismiss()
                        },
                        onFailed = {
                            callback()
                            dialog.dismiss()
                        }
                    )
                }
            }
        } else {
            ThemeUtils.showOfflineBottomSheetWithBackground(this)
        }
    }


    // Closing calls neither callback.
    binding.imgClose.setOnClickListener { dialog.dismiss() }

    dialog.show()
}
