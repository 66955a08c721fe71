package com.vallanex.sniffing.utils;

import com.vallanex.sniffing.bean.VideoFormat;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells videos apart by the address's file extension and by the server's Content-Type.
 */
public class VideoFormatUtil {

    private static final List<VideoFormat> FORMATS = Arrays.asList(
            new VideoFormat("m3u8", Arrays.asList("application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/x-mpegurl", "audio/mpegurl")),
            new VideoFormat("mp4", Arrays.asList("video/mp4", "application/mp4", "video/h264")),
            new VideoFormat("flv", Arrays.asList("video/x-flv")),
            new VideoFormat("webm", Arrays.asList("video/webm")),
            new VideoFormat("mkv", Arrays.asList("video/x-matroska")),
            new VideoFormat("mov", Arrays.asList("video/quicktime")),
            new VideoFormat("avi", Arrays.asList("video/x-msvideo", "video/avi")),
            new VideoFormat("3gp", Arrays.asList("video/3gpp")),
            new VideoFormat("wmv", Arrays.asList("video/x-ms-wmv")),
            new VideoFormat("mpeg", Arrays.asList("video/mpeg")));

    /**
     * Page resources that are never videos (scripts, styles, fonts, pages) are not checked.
     */
    private static final List<String> SKIP = Arrays.asList("js", "css", "html", "htm", "ico", "woff", "woff2",
            "ttf", "otf", "eot", "svg", "json", "xml", "txt", "php", "ts");

    private static String extension(String url) {
        String path = url.split("[?#]")[0];
        int slash = path.lastIndexOf('/');
        String last = slash >= 0 ? path.substring(slash + 1) : path;
        int dot = last.lastIndexOf('.');
        return dot >= 0 ? last.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static boolean isVideoUrl(String url) {
        String ext = extension(url);
        for (VideoFormat format : FORMATS) {
            if (format.getName().equals(ext)) return true;
        }
        return false;
    }

    /**
     * Whether a request made by a page is worth a HEAD request: http(s) addresses other than
     * page resources.
     */
    public static boolean isCheckUrl(String url) {
        if (url == null || !url.startsWith("http")) return false;
        return !SKIP.contains(extension(url));
    }

    /**
     * The content type decides first (a segment's video/mp2t is no video on its own), then the
     * extension. Null when neither names a video.
     */
    public static VideoFormat detectVideoFormat(String url, String contentTypeListString) {
        String type = contentTypeListString == null ? "" : contentTypeListString.toLowerCase(Locale.ROOT);
        for (VideoFormat format : FORMATS) {
            for (String mime : format.getMimeList()) {
                if (type.contains(mime)) return format;
            }
        }
        if (type.contains("text/") || type.contains("image/") || type.contains("mp2t")) return null;
        String ext = extension(url);
        for (VideoFormat format : FORMATS) {
            if (format.getName().equals(ext)) return format;
        }
        return null;
    }

    public static boolean isImage(String contentTypeListString) {
        return contentTypeListString != null && contentTypeListString.toLowerCase(Locale.ROOT).contains("image/");
    }
}
