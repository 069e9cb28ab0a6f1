/*
 * Shows one full-size image, loaded with Glide from the path given to newInstance, and turns it a
 * quarter turn each time the rotate control is tapped. The angle is kept in the fragment and grows
 * with every tap.
 */
package com.ixrovel.music.chromecast.photos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ixrovel.music.videoplayer.R

class PhotoPagerFragment : Fragment() {
    companion object {
        fun newInstance(imgUrl: String?): PhotoPagerFragment {
            val fragment = PhotoPagerFragment()
            val args = Bundle()
            args.putString("img_url", imgUrl)
            fragment.arguments = args
            return fragment
        }
    }

    private var imageUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes "", which onViewCreated skips, leaving the image view empty.
        imageUrl = arguments?.getString("img_url") ?: ""
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photo_pager, container, false)
    }
    private var rotation=0f
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.fullImage)
        val imageRotate: View? = view.findViewById<ImageView>(R.id.rotationImg)
        // The image loads only while the fragment is attached to an activity.
        activity?.let {
            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(it).load(imageUrl).placeholder(R.drawable.cast_photo_placeholder)
                    .into(imageView)
            }
        }
        imageRotate?.setOnClickListener {
            rotateImage(imageView)
        }


    }
    private fun rotateImage(image: ImageView?) {
        // The angle grows as 90, 180, 270, 360 and so on. Each animation runs to that absolute
        // angle over 300 ms, so every tap adds one quarter turn clockwise.
        rotation+=90F
        image?.animate()?.rotation(rotation)?.setDuration(300)?.start()
    }

}
