package ralsalix.loremar.lmvideodownloader.extractKit.json;

/**
 * A helper interface to provide custom conversion of a string value.
 *
 */
public interface XMLXsiTypeConverter<T> {

    /**
     * Converts the given string value.
     *
     */
    Object convert(String value);
}
