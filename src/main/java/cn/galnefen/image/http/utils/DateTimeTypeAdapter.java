/*
 * Gson adapter for java.util.Date that writes the pattern string in local time and reads null,
 * epoch-millisecond numbers or pattern strings.
 */
package cn.galnefen.image.http.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as "yyyy-MM-dd HH:mm:ss"; milliseconds since the epoch are read too.
 */
public class DateTimeTypeAdapter extends TypeAdapter<Date> {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A new SimpleDateFormat per call because that class is not thread-safe; the device's
            // default time zone applies, and milliseconds are dropped on write.
            out.value(new SimpleDateFormat(PATTERN, Locale.CHINA).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.NUMBER) {
            // A number is taken as milliseconds since the epoch, so 0 reads as the epoch itself.
            return new Date(in.nextLong());
        }
        String text = in.nextString();
        try {
            // parse reads from the start and ignores trailing text; a string that does not match
            // raises ParseException, rethrown as IOException so Gson reports a read failure.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new IOException(e);
        }
    }
}
