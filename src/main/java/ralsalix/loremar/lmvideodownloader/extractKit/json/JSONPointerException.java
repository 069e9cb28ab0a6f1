/*
 * An unchecked exception type whose only member is a fixed serialization version identifier.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.json;

public class JSONPointerException extends RuntimeException {
    private static final long serialVersionUID = 8872944667561856751L;
}
