/*
 * Defines an empty public class CookieList that declares no fields or methods.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.json;

public class CookieList {
}
