/*
 * Declares an interface with no members.
 */
package async

interface Done {

}
