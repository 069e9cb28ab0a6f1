package com.ixrovel.music.videoplayer;

import androidx.databinding.BindingBuildInfo;

/**
 * This class only exists to trigger data binding.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
