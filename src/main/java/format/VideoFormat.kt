package format

/** A video stream of an extracted post, as the extractor's size helpers name it. */
typealias VideoFormat = com.ixrovel.video.downloader.extractKit.dataholders.VideoResource
