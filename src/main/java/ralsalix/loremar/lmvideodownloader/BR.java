/*
 * An empty class with no fields, methods or state.
 */
package ralsalix.loremar.lmvideodownloader;

public class BR {

}
