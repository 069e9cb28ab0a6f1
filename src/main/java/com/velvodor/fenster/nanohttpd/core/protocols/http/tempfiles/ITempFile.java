/*
 * Declares the single removal operation that temporary files offer to their manager.
 */
package com.velvodor.fenster.nanohttpd.core.protocols.http.tempfiles;

public interface ITempFile {
    void delete();
}
