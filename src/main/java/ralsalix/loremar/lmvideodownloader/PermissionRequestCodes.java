/*
 * An empty interface declaring no constants or methods.
 */
package ralsalix.loremar.lmvideodownloader;

public interface PermissionRequestCodes {
}
