/*
 * Builds an XMLParser whose parse hands the whole string to XML.toJSONObject and returns the
 * resulting JSONObject.
 */
package ralsalix.loremar.lmvideodownloader.extractKit

import ralsalix.loremar.lmvideodownloader.extractKit.json.XML
import org.json.JSONObject

internal object XMLParserFactory {
    fun createParserFactory(): XMLParser {
        return object : XMLParser {
            override fun parse(xmlString: String): JSONObject {
                return XML.toJSONObject(xmlString)
            }
        }
    }
}
