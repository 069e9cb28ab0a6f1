package format

/** An audio stream of an extracted post, as the extractor's size helpers name it. */
typealias AudioFormat = com.ixrovel.video.downloader.extractKit.dataholders.AudioResource
