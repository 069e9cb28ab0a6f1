/*
 * An abstract class with no members, so subclasses inherit nothing from it.
 */
package ralsalix.loremar.lmvideodownloader.history_feature;

public abstract class HistoryBase {
}
