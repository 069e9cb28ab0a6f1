/*
 * Turns a Data payload of recommended games into cards. Each card gets a palette colour chosen by
 * its position, a Glide-loaded icon and a trimmed title. A tap logs an analytics event and then
 * passes the item's fields to the registered OnGameClickListener. Each ViewHolder runs its own
 * shine sweep, which starts when its view attaches to a window and is cancelled when it detaches,
 * so only attached cards animate. A shared interpolator shapes the sweep so it moves during the
 * early part of each cycle and then holds.
 */
package com.example.game_lib

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.game_lib.dataclass.Data

/**
 * The activity is nullable, and when it is null both icon loading and click handling are skipped.
 */
internal class RecommendedGameAdapter(
    private var activity: FragmentActivity?,
    private val gameData: Data
) : RecyclerView.Adapter<RecommendedGameAdapter.ViewHolder>() {
    /**
     * This listener is optional, and when it is unset a tap still logs the analytics event but
     * nothing else happens.
     */
    private var clickListener: OnGameClickListener? = null

    fun setOnGameClickListener(listener: OnGameClickListener) {
        this.clickListener = listener
    }

    /**
     * A null item list counts as zero cards.
     */
    override fun getItemCount(): Int = gameData.item?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull makes an out-of-range position bind nothing, which leaves whatever the holder
        // showed before.
        gameData.item?.getOrNull(position)?.let { item ->
            val palette = GameHomeStyle.palette
            // The colour index wraps by the palette size, so with four colours position 5 uses
            // colour 1.
            holder.itemView.background = GameHomeStyle.createRoundedDrawable(
                holder.itemView.context,
                palette[position % palette.size],
                14f
            )
            activity?.let {
                Glide.with(it)
                    .load(item.imgIcon)
                    .placeholder(R.drawable.game_placeholder)
                    .into(holder.imageView)
            }
            holder.titleView.text = item.title?.trim()

            // The listener is set again on every bind so the lambda captures the item at this
            // position, not the one the holder first showed.
            holder.itemView.setOnClickListener {
                activity?.let { act ->
                    FirebaseAnalyticsUtils.sendGameEvent(act, "game_card_click",
                        "game_name" to item.title?.trim(),
                        "section_type" to "recommended")
                    // The title is passed untrimmed here, unlike the displayed text and the
                    // analytics value.
                    clickListener?.onGameClick(
                        act,
                        item.url.orEmpty(),
                        item.title.orEmpty(),
                        item.imgIcon.orEmpty(),
                        item.id.orEmpty(),
                        item.zipFile.orEmpty(),
                        item.version.orEmpty(),
                        false
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.game_home_recommend_item, parent, false)
        // This forces every card to the width GameHomeStyle computes for this parent, whatever the
        // layout file says.
        view.layoutParams?.width = GameHomeStyle.getCardWidthForPeek(parent.context)
        val holder = ViewHolder(view)
        // The art background does not depend on position, so it is applied once per holder rather
        // than on every bind.
        GameHomeStyle.applyRoundedBackground(holder.artView, Color.parseColor("#33000000"), 11f)
        // One listener per view ties the animation's life to the window: attaching starts it and
        // detaching cancels it.
        view.addOnAttachStateChangeListener(ViewHolderAttachListener(holder))
        return holder
    }
    private class ViewHolderAttachListener(val holder: ViewHolder) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = holder.startShineAnimation()
        override fun onViewDetachedFromWindow(v: View) = holder.stopAnimation()
    }
    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val artView: View = itemView.findViewById(R.id.recArt)
        val imageView: ImageView = itemView.findViewById(R.id.recImg)
        private val shineView: View = itemView.findViewById(R.id.recShine)
        val titleView: TextView = itemView.findViewById(R.id.recTitle)

        private var animator: ValueAnimator? = null

        /**
         * stopAnimation runs first so a second attach never leaves two animators driving the same
         * shine view.
         */
        fun startShineAnimation() {
            stopAnimation()
            // The shine is parked far off to the side while the start delay runs and while
            // updateShine skips frames because no widths are known yet.
            shineView.translationX = -10000f
            // Stagger the shine so neighbouring cards don't sweep together
            val delay = (adapterPosition.coerceAtLeast(0) % 6) * 150L
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 3500L
                startDelay = delay
                repeatCount = ValueAnimator.INFINITE
                interpolator = RECOMMEND_SHINE_INTERPOLATOR
                addUpdateListener { va ->
                    updateShine(this@ViewHolder, va)
                }
                start()
            }
        }
        /**
         * It can be called with no animator running, and clearing the field lets a cancelled
         * animator be collected.
         */
        fun stopAnimation() {
            animator?.cancel()
            animator = null
        }
        companion object {
            /**
             * Maps the animated value from 0 to 1 onto a path that starts left of the image and
             * ends past its right edge. For example, with an image width of 300 and a shine width
             * of 50, startX is -90 and endX is 340, so a value of 0.5 gives -90 + 430 × 0.5 = 125.
             */
            private fun updateShine(holder: ViewHolder, animator: ValueAnimator) {
                val artWidth = holder.imageView.width
                val shineWidth = holder.shineView.width
                // Frames that arrive before layout has measured both views are skipped.
                if (artWidth <= 0 || shineWidth <= 0) return
                val startX = -shineWidth * 1.8f
                val endX = artWidth + shineWidth * 0.8f
                holder.shineView.translationX =
                    startX + (endX - startX) * (animator.animatedValue as Float)
            }
        }
    }
    companion object {
        /**
         * A single stateless instance is shared by every holder's interpolator.
         */
        private val interpolator = AccelerateDecelerateInterpolator()

        // Sweeps during the first part of each cycle, then rests at the end until the next repeat
        private val RECOMMEND_SHINE_INTERPOLATOR = TimeInterpolator { input ->
            val hold = 0.32f
            // Input is rescaled so the full ease happens by 0.32. For example, input 0.16 maps to
            // getInterpolation(0.5), which is 0.5. From 0.32 onward the output is 1, so the shine
            // waits past the image for 68% of the 3500 ms cycle, about 2380 ms.
            if (input >= hold) 1f else interpolator.getInterpolation(input / hold)
        }
    }
}
