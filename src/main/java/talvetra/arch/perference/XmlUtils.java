/*
 * Converts between a map of preference values and the XML layout shown below, using the platform
 * pull parser and serializer. Reading walks the document once and treats each child element of the
 * root as one entry, whose tag selects how readValue decodes it. Writing picks the tag from the
 * value's runtime type. Strings, ints, longs, floats, booleans, nulls and string sets are the only
 * types either side handles.
 */
package talvetra.arch.perference;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes a preferences map in the platform's shared_prefs XML form:
 * {@code <map><string name="k">v</string><int name="n" value="7" /><set name="s"><string>a</string></set></map>}.
 */
public class XmlUtils {

    public static HashMap<String, ?> readMapXml(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        HashMap<String, Object> map = new HashMap<>();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            // Depth 1 is the root map, so depth 2 picks out entries. String items inside a set sit
            // at depth 3 and are skipped here, since readValue has already consumed them. A
            // repeated name keeps the last value.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                String name = parser.getAttributeValue(null, "name");
                map.put(name, readValue(parser));
            }
        }
        return map;
    }

    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        // Read up front for the scalar tags. A missing value attribute makes int and long throw
        // NumberFormatException, and makes boolean read as false.
        String value = parser.getAttributeValue(null, "value");
        switch (tag) {
            case "string":
                return parser.nextText();
            case "int":
                return Integer.parseInt(value);
            case "long":
                return Long.parseLong(value);
            case "float":
                return Float.parseFloat(value);
            case "boolean":
                return Boolean.parseBoolean(value);
            case "null":
                return null;
            case "set":
                Set<String> set = new HashSet<>();
                int event;
                // Loops until the closing set tag, collecting each string child's text and
                // ignoring other elements; repeated items collapse in the HashSet.
                while ((event = parser.next()) != XmlPullParser.END_TAG || !"set".equals(parser.getName())) {
                    if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                        set.add(parser.nextText());
                    }
                }
                return set;
            default:
                throw new XmlPullParserException("unknown tag " + tag);
        }
    }

    public static void writeMapXml(Map<String, ?> map, OutputStream out) throws XmlPullParserException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "utf-8");
        serializer.startDocument(null, true);
        serializer.startTag(null, "map");
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            String tag;
            // Checked in this order. Any other type, such as Double, throws before its tag is
            // started, but entries already handled remain written to out.
            if (value == null) {
                tag = "null";
            } else if (value instanceof String) {
                tag = "string";
            } else if (value instanceof Integer) {
                tag = "int";
            } else if (value instanceof Long) {
                tag = "long";
            } else if (value instanceof Float) {
                tag = "float";
            } else if (value instanceof Boolean) {
                tag = "boolean";
            } else if (value instanceof Set) {
                tag = "set";
            } else {
                throw new IllegalArgumentException("cannot write " + value.getClass().getName());
            }
            serializer.startTag(null, tag);
            serializer.attribute(null, "name", entry.getKey());
            if (value instanceof String) {
                serializer.text((String) value);
            } else if (value instanceof Set) {
                for (Object item : (Set<?>) value) {
                    serializer.startTag(null, "string");
                    // Items are written with String.valueOf, so a set of non-string objects reads
                    // back as strings.
                    serializer.text(String.valueOf(item));
                    serializer.endTag(null, "string");
                }
            } else if (value != null) {
                // Scalars go into the value attribute through toString, a form the parse calls in
                // readValue accept again; for example Long 5 becomes value="5".
                serializer.attribute(null, "value", value.toString());
            }
            serializer.endTag(null, tag);
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
    }
}
