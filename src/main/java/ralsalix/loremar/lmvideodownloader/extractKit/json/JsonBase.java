/*
 * An abstract class with no members, so subclasses inherit no state or behavior from it.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.json;

public abstract class JsonBase {
}
