/*
 * Updates the subtitle action once its text is known. With text, it makes the action fully opaque
 * and hands the text, dialog, forAi and click count to the activity. With empty text, it dims the
 * action to 0.3 alpha and sets the badge in the container. forAi and count are shared mutable
 * references, so their values are read when invoked, not when constructed.
 */
package com.example.common_player.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.example.common_player.subtitle_translation.RewardedAdManager
import com.ixrovel.themelibrary.ThemeUtils
import kotlin.jvm.internal.Ref

internal class CommonPlayerMainActivityEnableSubtitleTranslation(
    private val text: String,
    private val actionView: View?,
    private val activity: CommonPlayerMainActivity,
    private val dialog: Dialog,
    private val forAi: Ref.BooleanRef,
    private val count: Ref.IntRef,
    private val container: View?,
) {

    operator fun invoke() {
        if (text.isNotEmpty()) {
            actionView?.alpha = 1f
            activity.forwardSubtitleAction(
                actionView = actionView,
                dialog = dialog,
                text = text,
                subtitleLangForAi = forAi.element,
                subtitleClickCount = count.element,
                subtitleActionToolBox = container
            )
        } else {
            actionView?.alpha = 0.3f

            val isPro = ThemeUtils.isPremiumUser(activity)
            // The lookup is null when the container is null or lacks the view, and the setters
            // below then do nothing.
            val freeTrialTextView =
                container?.findViewById<TextView>(com.example.common_player.R.id.pro_text)

            // For a non-premium user with rewarded ads on, a count of 1 or more shows the pro
            // label and a count of 0 shows free trial. Premium users, or users with rewarded ads
            // off, always see pro.
            if (count.element >= 1 && !isPro && RewardedAdManager.isRewardedAdEnabled()) {
                freeTrialTextView?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.action_button_bg)
                freeTrialTextView?.setText(com.ixrovel.themelibrary.R.string.pro)
            } else if (!isPro && RewardedAdManager.isRewardedAdEnabled()) {
                freeTrialTextView?.setBackgroundResource(com.velvodor.fenster.R.drawable.free_trial_bg)
                freeTrialTextView?.setText(com.velvodor.fenster.R.string.free_trial_sub)
            } else {
                freeTrialTextView?.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.action_button_bg)
                freeTrialTextView?.setText(com.ixrovel.themelibrary.R.string.pro)
            }
        }
    }
}
