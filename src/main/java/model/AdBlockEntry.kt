package model

/** One extracted post entry (title, page, thumbnail and its media lists). */
typealias AdBlockEntry = ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Formats

/** A progress report of an extraction: Progress, Success or Failed. */
typealias AdBlockConverters = ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result
