package com.vallanex.sniffing.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HttpRequestUtil {

    public static class HeadRequestResponse {
        private final String realUrl;
        private final Map<String, List<String>> headerMap;

        public HeadRequestResponse(String realUrl, Map<String, List<String>> headerMap) {
            this.realUrl = realUrl;
            this.headerMap = headerMap;
        }

        public String getRealUrl() {
            return realUrl;
        }

        public Map<String, List<String>> getHeaderMap() {
            return headerMap;
        }
    }

    /**
     * HEAD request following redirects. Header names come back in their usual form
     * ("Content-Type", "Content-Length") whatever case the server sent.
     */
    public static HeadRequestResponse performHeadRequest(String url, String referer) throws IOException {
        String current = url;
        for (int i = 0; i < 5; i++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (StringUtils.isNotBlank(referer)) conn.setRequestProperty("Referer", referer);
            try {
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    current = new URL(new URL(current), location).toString();
                    continue;
                }
                Map<String, List<String>> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null) headers.put(headerName(e.getKey()), e.getValue());
                }
                return new HeadRequestResponse(current, headers);
            } finally {
                conn.disconnect();
            }
        }
        throw new IOException("too many redirects: " + url);
    }

    private static String headerName(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.toLowerCase(Locale.ROOT).split("-")) {
            if (sb.length() > 0) sb.append('-');
            sb.append(StringUtils.capitalize(part));
        }
        return sb.toString();
    }
}
