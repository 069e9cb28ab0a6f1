package format

/** An image of an extracted post, as the extractor's size helpers name it. */
typealias ImageFormat = com.ixrovel.video.downloader.extractKit.dataholders.ImageResource
