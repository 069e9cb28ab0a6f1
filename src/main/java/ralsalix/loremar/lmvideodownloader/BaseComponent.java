/*
 * Declares an empty abstract base class with no fields or methods.
 */
package ralsalix.loremar.lmvideodownloader;

public abstract class BaseComponent {
}
