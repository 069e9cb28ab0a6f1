/*
 * Declares an empty public interface JSONString with no methods for implementers to provide.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.json;

public interface JSONString {
}
