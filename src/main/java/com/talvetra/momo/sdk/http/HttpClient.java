/*
 * Sends a hand-built multipart/form-data POST with java.net.HttpURLConnection and returns the
 * response body as one string. doPost turns each map entry into a form part and works out
 * Content-Length from those bytes. It applies fixed headers and then any caller headers, writes
 * the body only when there are parameters, and reads the response line by line. The connection is
 * disconnected whether the call succeeds or throws, and I/O errors go to the caller. The public
 * string constants are key names that doPost itself does not read.
 */
package com.talvetra.momo.sdk.http;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpClient {
    public static final String Action = "action";
    public static final String ArrayList = "list";
    public static final String Banners = "banners";
    public static final String Cookie = "cookie";
    public static final String Count = "count";
    public static final String Data = "data";
    public static final String Ec = "ec";
    public static final String Em = "em";
    public static final String ErrorCode = "errcode";
    /**
     * ErrorCode2 repeats Ec's value "ec", and ErrorMessage2 repeats Em's value "em".
     */
    public static final String ErrorCode2 = "ec";
    public static final String ErrorMessage2 = "em";
    public static final String ErrorMsg = "errmsg";
    public static final String Fields = "fields";
    public static final String From = "fr";
    public static final String Imei = "imei";
    public static final String Index = "index";
    public static final String Lat = "lat";
    public static final String Lng = "lng";
    public static final String Msg = "msg";
    public static final String Net = "net";
    public static final String No = "NO";
    public static final String OK = "ok";
    public static final String Remain = "remain";
    public static final String Send = "send";
    public static final String Status = "status";
    public static final String Timestamp = "timestamp";
    public static final String TotalCount = "total";
    public static final String Type = "type";
    public static final String Version = "version";
    public static final String Yes = "YES";
    private static final String LINE_END = "\r\n";
    /**
     * The closing delimiter is two dashes, then the boundary from the Content-Type header, then
     * the terminating two dashes and CRLF.
     */
    private static final String END_BOUNDARY = "-----------------------------7da2137580612--\r\n";

    public String doPost(String url, Map params) throws IOException {
        // Same request as the three-argument form, with no extra headers.
        return doPost(url, params, null);
    }

    public String doPost(String url, Map params, Map headers) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null) {
            // The caller's map is changed: any chattype entry is removed before sending.
            if (params.containsKey("chattype")) {
                params.remove("chattype");
            }
            Set<Map.Entry> entrySet = params.entrySet();
            for (Map.Entry entry : entrySet) {
                // Each entry becomes one part. For {a:"1"} the part is --boundary, CRLF,
                // Content-Disposition: form-data; name="a", a blank line, 1 and CRLF. Keys and
                // values are cast to String, so a non-String entry throws ClassCastException.
                stringBuilder.append("--");
                stringBuilder.append("---------------------------7da2137580612");
                stringBuilder.append(LINE_END);
                stringBuilder.append("Content-Disposition: form-data; name=\"" + ((String) entry.getKey()) + "\"\r\n\r\n");
                stringBuilder.append((String) entry.getValue());
                stringBuilder.append(LINE_END);
            }
        }
        // The length uses the same default-charset getBytes as the write below, so it matches the
        // body. The closing delimiter is counted only when there is content, so null or empty
        // params give Content-Length 0 and no body.
        long contentLength = stringBuilder.toString().getBytes().length;
        if (contentLength > 0) {
            contentLength += END_BOUNDARY.getBytes().length;
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        // The connect timeout is 3 seconds and the read timeout is 10 seconds.
        httpURLConnection.setConnectTimeout(3000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.3 (KHTML, like Gecko) Version/8.0 Mobile/12A4345d Safari/600.1.4");
        httpURLConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=---------------------------7da2137580612");
        httpURLConnection.setRequestProperty("Content-Length", contentLength + "");
        httpURLConnection.setRequestProperty("Accept-Language", "zh-CN");
        httpURLConnection.setRequestProperty("Expect", "100-continue");
        // Caller headers are set after the defaults, so a header with the same name replaces the
        // default value.
        if (headers != null) {
            Set<String> keySet = headers.keySet();
            for (String name : keySet) {
                httpURLConnection.setRequestProperty(name, (String) headers.get(name));
            }
        }
        try {
            if (!(params == null || params.isEmpty())) {
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                if (!(params == null || params.isEmpty())) {
                    bufferedOutputStream.write(stringBuilder.toString().getBytes());
                    bufferedOutputStream.flush();
                }
                bufferedOutputStream.write(END_BOUNDARY.getBytes());
                bufferedOutputStream.close();
            }
            // For an HTTP error status, getInputStream throws an IOException, which goes to the
            // caller after the finally block disconnects.
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String body = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    inputStream.close();
                    bufferedReader.close();
                    return body;
                }
                // Lines are joined without separators, so a body of "a\nb" comes back as "ab".
                body = body + readLine;
            }
        } finally {
            // Runs after a normal return as well as after an exception, releasing the connection
            // in both cases.
            httpURLConnection.disconnect();
        }
    }
}
