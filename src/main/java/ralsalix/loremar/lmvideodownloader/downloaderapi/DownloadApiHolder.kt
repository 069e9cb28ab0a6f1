package ralsalix.loremar.lmvideodownloader.downloaderapi

import ralsalix.loremar.lmvideodownloader.databinding.VideoModelItemApiBinding

/**
 * A row of DownloadApiAdapter.
 */
class DownloadApiHolder(val binding: VideoModelItemApiBinding) : BaseHolder(binding.root)
