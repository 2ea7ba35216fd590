// Small working replacement of the wallpaper site that the app reads, which can't be reached
// here. JDK classes only. Every answer is computed from catalogue.txt and the request.
// Start: java stubs/site/WallpaperSite.java <port> [catalogue]   (from the project's root)
// The app reaches it through the JVM's proxy settings: http.proxyHost=127.0.0.1,
// http.proxyPort=<port>. See README.
package site;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class WallpaperSite {

    public static final String HOST = "http://www.superbwallpapers.com";
    static final int PAGE_SIZE = 36, PAGE_SIZE_SEARCH = 30;

    /** One wallpaper of the catalogue: its category, subcategory ("-" for none), slug and id. */
    static final class Wallpaper {
        final String category, tag, slug, id;

        Wallpaper(String category, String tag, String slug, String id) {
            this.category = category;
            this.tag = tag;
            this.slug = slug;
            this.id = id;
        }

        String thumbnail() {
            return HOST + "/wallpapers/" + category + "/" + slug + "-" + id + "-200x125.jpg";
        }
    }

    /** Subcategory names by category, then by tag, in catalogue order. */
    final Map<String, Map<String, String>> tags = new LinkedHashMap<>();
    final List<Wallpaper> wallpapers = new ArrayList<>();

    /**
     * Lines of the catalogue: "category CATEGORY", "tag CATEGORY TAG Name words" and
     * "wp CATEGORY TAG SLUG ID"; blank lines and lines starting with # are skipped.
     */
    public WallpaperSite(Path catalogue) throws Exception {
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 4);
            if (f[0].equals("category")) {
                tags.put(f[1], new LinkedHashMap<>());
            } else if (f[0].equals("tag")) {
                tags.get(f[1]).put(f[2], f[3]);
            } else if (f[0].equals("wp")) {
                String[] slugId = f[3].split("\\s+");
                wallpapers.add(new Wallpaper(f[1], f[2], slugId[0], slugId[1]));
            }
        }
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and answers on daemon threads. */
    public int start(int port) throws Exception {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket));
                    t.setDaemon(true);
                    t.start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            String header;
            while ((header = in.readLine()) != null && !header.isEmpty()) {
                // headers are not needed
            }
            // The target is all between the method and the HTTP version, spaces included.
            Matcher m = Pattern.compile("(\\S+) (.*) HTTP/\\d\\.\\d").matcher(requestLine);
            Object[] answer = m.matches() && m.group(1).equals("GET") ? answer(path(m.group(2))) : null;
            OutputStream out = s.getOutputStream();
            if (answer == null) {
                answer = new Object[] {"text/plain", "Not Found".getBytes(StandardCharsets.UTF_8)};
                out.write("HTTP/1.1 404 Not Found\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                out.write("HTTP/1.1 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            byte[] body = (byte[]) answer[1];
            out.write(("Content-Type: " + answer[0] + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The path of an absolute-form or origin-form target, decoded. */
    static String path(String target) throws Exception {
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', "http://".length());
            target = slash < 0 ? "/" : target.substring(slash);
        }
        return URLDecoder.decode(target.replace("+", "%2B"), "UTF-8");
    }

    /** {content type, body} for a path, or null for 404. */
    Object[] answer(String path) throws Exception {
        Matcher image = Pattern.compile("/wallpapers/[^/]+/(.+)-(\\d+)x(\\d+)\\.jpg").matcher(path);
        if (image.matches()) {
            return new Object[] {"image/jpeg", image(image.group(1),
                    Integer.parseInt(image.group(2)), Integer.parseInt(image.group(3)))};
        }
        Matcher search = Pattern.compile("/search/([^/]+)/(\\d+)\\.html").matcher(path);
        if (search.matches()) {
            String keyword = search.group(1).toLowerCase(Locale.ROOT).trim();
            List<Wallpaper> found = new ArrayList<>();
            for (Wallpaper w : wallpapers) {
                if (w.slug.replace('-', ' ').contains(keyword)) {
                    found.add(w);
                }
            }
            return html(list(found, Integer.parseInt(search.group(2)), PAGE_SIZE_SEARCH));
        }
        Matcher listing = Pattern.compile("/([^/]+)/(?:([^/]+)/)?(\\d+)\\.html").matcher(path);
        if (listing.matches() && tags.containsKey(listing.group(1))) {
            List<Wallpaper> found = new ArrayList<>();
            for (Wallpaper w : wallpapers) {
                if (w.category.equals(listing.group(1))
                        && (listing.group(2) == null || w.tag.equals(listing.group(2)))) {
                    found.add(w);
                }
            }
            return html(list(found, Integer.parseInt(listing.group(3)), PAGE_SIZE));
        }
        Matcher category = Pattern.compile("/([^/]+)/?").matcher(path);
        if (category.matches() && tags.containsKey(category.group(1))) {
            StringBuilder ul = new StringBuilder("<ul id=\"tags\" class=\"list2\">");
            for (Map.Entry<String, String> tag : tags.get(category.group(1)).entrySet()) {
                ul.append("<li><a href=\"/").append(category.group(1)).append('/').append(tag.getKey())
                        .append("/\" title=\"").append(tag.getValue()).append("\">")
                        .append(tag.getValue()).append("</a></li>");
            }
            return html(ul.append("</ul>").toString());
        }
        return null;
    }

    /** Page n (from 1) of the wallpapers, size a page; empty past the last page. */
    static String list(List<Wallpaper> found, int n, int size) {
        StringBuilder ul = new StringBuilder("<ul class=\"wpl\">");
        for (int i = (n - 1) * size; i >= 0 && i < Math.min(found.size(), n * size); i++) {
            Wallpaper w = found.get(i);
            ul.append("<li><a href=\"/").append(w.category).append('/').append(w.slug).append('-')
                    .append(w.id).append("\"><img src=\"").append(w.thumbnail()).append("\" alt=\"")
                    .append(w.slug.replace('-', ' ')).append("\"></a></li>");
        }
        return ul.append("</ul>").toString();
    }

    static Object[] html(String body) {
        String page = "<!DOCTYPE html>\n<html>\n<head><title>Wallpapers</title></head>\n<body>\n"
                + body + "\n</body>\n</html>\n";
        return new Object[] {"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    /** A width by height JPEG in one plain colour computed from the name. */
    static byte[] image(String name, int width, int height) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.6f, 0.85f);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/site/catalogue.txt");
        System.out.println("Wallpaper site stand-in on 127.0.0.1:" + new WallpaperSite(catalogue).start(port));
        Thread.currentThread().join();
    }
}
