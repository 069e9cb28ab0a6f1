/*
 * Declares CreateBitmap as a class with no members, state or behavior.
 */
package ralsalix.loremar.lmvideodownloader

class CreateBitmap
