/*
 * Lets the Google API client read and write JSON through Gson's streaming JsonReader and
 * JsonWriter, through the parser and generator of the google-http-client-gson library. Every
 * stream or string entry point turns its input into a Reader or Writer and funnels into the two
 * Reader and Writer overloads, so those are the only places that build them.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonGenerator;
import com.google.api.client.json.JsonParser;
import com.google.api.client.util.Beta;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GsonFactory extends JsonFactory {
    @Beta
    public static GsonFactory getDefaultInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getDefaultInstance first touches this
     * class, and class initialization makes that creation thread-safe.
     */
    @Beta
    static class InstanceHolder {
        static final GsonFactory INSTANCE = new GsonFactory();
    }

    @Override public JsonGenerator createJsonGenerator(
            OutputStream out, Charset charset) {
        return createJsonGenerator(new OutputStreamWriter(out, charset));
    }

    @Override public JsonParser createJsonParser(InputStream in) {
        // Streams that come without a charset are decoded as UTF-8.
        return createJsonParser(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public JsonGenerator createJsonGenerator(Writer writer) {
        return com.google.api.client.json.gson.GsonFactory.getDefaultInstance().createJsonGenerator(writer);
    }

    @Override public JsonParser createJsonParser(InputStream in, Charset charset) {
        // A null charset falls back to the UTF-8 overload instead of failing in InputStreamReader.
        if (charset == null) {
            return createJsonParser(in);
        }
        return createJsonParser(new InputStreamReader(in, charset));
    }

    @Override public JsonParser createJsonParser(String value) {
        return createJsonParser(new StringReader(value));
    }

    @Override public JsonParser createJsonParser(Reader reader) {
        return com.google.api.client.json.gson.GsonFactory.getDefaultInstance().createJsonParser(reader);
    }

}
