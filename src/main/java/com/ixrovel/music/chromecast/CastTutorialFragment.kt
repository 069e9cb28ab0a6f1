/*
 * Shows a three-step tutorial screen for either casting or screen mirroring, chosen by a boolean
 * kept in the fragment arguments. newInstance writes the flag into a Bundle, and onCreate reads it
 * back into castOrMirror. onViewCreated then uses it to pick the title, the second step's text,
 * and whether the cast layout or the mirror image is visible. Steps one and three use the same
 * strings in both modes. The back button pops the parent fragment manager's back stack.
 */
package com.ixrovel.music.chromecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixrovel.music.videoplayer.databinding.FragmentCastTutorialBinding
import com.ixrovel.themelibrary.R

class CastTutorialFragment(): Fragment() {

    private var binding: FragmentCastTutorialBinding? = null

    /**
     * True selects the cast variant and false the mirror variant. It stays false when arguments
     * are missing.
     */
    private var castOrMirror:Boolean = false


    companion object{
        fun newInstance(isMirrorOrCast: Boolean):CastTutorialFragment{
            val fragment = CastTutorialFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCastOrMirror",isMirrorOrCast)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the flag from arguments instead of a constructor parameter keeps it when the
        // system recreates the fragment through its no-argument constructor.
        castOrMirror = arguments?.getBoolean("isCastOrMirror", false) ?: false

    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCastTutorialBinding.inflate(inflater)
        return binding?.root
    }


    private fun onBackClicked(view: View) {
        parentFragmentManager.popBackStack()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.backButton?.setOnClickListener(this::onBackClicked)

        if (castOrMirror){
            binding?.tvTitle?.text = getString(R.string.connecting)
            binding?.tvStep1?.text = getString(R.string.cast_txt_1)
            binding?.tvStep2?.text = getString(R.string.cast_txt_2)
            binding?.tvStep3?.text = getString(R.string.cast_txt_3)

            binding?.castLayout?.visibility = View.VISIBLE
            binding?.mirrorImage?.visibility = View.GONE
        }else{
            binding?.tvTitle?.text = getString(R.string.screen_mirroring)
            binding?.tvStep1?.text = getString(R.string.cast_txt_1)
            binding?.tvStep2?.text = getString(R.string.mirror_txt_2)
            binding?.tvStep3?.text = getString(R.string.cast_txt_3)

            binding?.castLayout?.visibility = View.GONE
            binding?.mirrorImage?.visibility = View.VISIBLE
        }
    }








}
