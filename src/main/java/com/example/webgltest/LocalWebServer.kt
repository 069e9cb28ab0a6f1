/*
 * Serves files under rootPath over HTTP on port 8080. serve picks a content type from the request
 * path, openFile joins that path to the root and rejects anything resolving outside it, and a
 * rejected or missing file becomes a 404 reply.
 */
package com.example.webgltest

import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class LocalWebServer(private val rootPath: String) : NanoHTTPD(8080) {

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        // Tests use contains and run in order, so /data.json matches ".js" and is sent as
        // application/javascript.
        val mimeType = when {
            uri.contains(".html") -> "text/html"
            uri.contains(".js") -> "application/javascript"
            uri.contains(".css") -> "text/css"
            else -> "text/plain"
        }

        val file = openFile(rootPath, uri)
        return file?.let {
            newFixedLengthResponse(Response.Status.OK, mimeType, it, -1)
        } ?: newFixedLengthResponse(Response.Status.NOT_FOUND, mimeType, "File not found")
    }

    private fun openFile(path: String, uri: String): InputStream? {
        val file = File(path + uri)
        // Only serve files that lie inside the root directory
        val root = File(path).canonicalFile
        // The added separator keeps a sibling such as /rootX from passing as /root; the root
        // itself fails too.
        if (!file.canonicalPath.startsWith(root.path + File.separator)) {
            return null
        }
        return if (file.exists()) {
            FileInputStream(file)
        } else {
            null
        }
    }
}
