/*
 * A JSONTokener subclass whose only constructor is protected and passes null to the superclass
 * constructor.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.json;

import org.json.JSONTokener;

public class HTTPTokener extends JSONTokener {
    protected HTTPTokener() {
        super(null);
    }
}
