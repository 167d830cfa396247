// Stand-in helper of ApiServer (stand-in for the app's REST API): fetches pages and feeds over HTTP, scrapes HTML, parses RSS/Atom, draws placeholder PNGs.
package standin.api;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

final class Web {

    record Page(String url, String text) {}

    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");

    /** GETs an http(s) address, following redirects; anything but a 2xx answer is an IOException. */
    static Page fetch(String address) throws IOException {
        URL url = new URL(address);
        if (!url.getProtocol().startsWith("http")) throw new IOException("Not an http address: " + address);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " from " + address);
        try (InputStream in = c.getInputStream()) {
            return new Page(c.getURL().toString(), new String(in.readNBytes(2_000_000), StandardCharsets.UTF_8));
        }
    }

    /** Title, description and images (og: tags first, then title, meta description and img tags). */
    static JsonObject scrape(Page p) {
        Map<String, String> meta = new HashMap<>();
        for (Matcher m = META.matcher(p.text()); m.find(); ) {
            Map<String, String> a = attrs(m.group());
            String key = a.getOrDefault("property", a.get("name"));
            if (key != null && a.containsKey("content")) meta.putIfAbsent(key.toLowerCase(), a.get("content"));
        }
        Matcher t = TITLE.matcher(p.text());
        String title = meta.getOrDefault("og:title", t.find() ? unescape(t.group(1)).trim() : p.url());
        Set<String> images = new LinkedHashSet<>();
        if (meta.containsKey("og:image")) images.add(resolve(p.url(), meta.get("og:image")));
        for (Matcher m = IMG.matcher(p.text()); m.find(); ) {
            String src = attrs(m.group()).get("src");
            if (src != null) images.add(resolve(p.url(), src));
        }
        images.remove(null);
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("url", p.url());
        o.addProperty("description", meta.getOrDefault("og:description", meta.getOrDefault("description", "")));
        o.add("images", ApiServer.GSON.toJsonTree(new ArrayList<>(images)));
        return o;
    }

    /** The items of an RSS 2.0 or Atom document, each in the content gallery's search result shape. */
    static List<JsonObject> feed(Page p) throws Exception {
        DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        parser.setErrorHandler(new DefaultHandler());
        Element root = parser.parse(new InputSource(new StringReader(p.text()))).getDocumentElement();
        if (!root.getNodeName().matches("rss|feed|rdf:RDF")) throw new IOException("Not a feed: <" + root.getNodeName() + ">");
        NodeList items = root.getElementsByTagName(root.getNodeName().equals("feed") ? "entry" : "item");
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < items.getLength(); i++) {
            Map<String, Element> c = new HashMap<>();
            for (Node n = items.item(i).getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element e) c.putIfAbsent(e.getNodeName(), e);
            String description = text(c, "description", "summary", "content", "content:encoded");
            String link = text(c, "link");
            if ((link == null || link.isEmpty()) && c.containsKey("link")) link = c.get("link").getAttribute("href");
            String image = null;
            for (String k : new String[]{"enclosure", "media:content", "media:thumbnail"})
                if (image == null && c.containsKey(k) && !c.get(k).getAttribute("url").isEmpty()) image = c.get(k).getAttribute("url");
            Matcher img = IMG.matcher(description == null ? "" : description);
            if (image == null && img.find()) image = attrs(img.group()).get("src");
            JsonObject media = new JsonObject();
            media.addProperty("type", "link");
            media.addProperty("title", text(c, "title"));
            media.addProperty("description", description == null ? null : unescape(description.replaceAll("<[^>]*>", "")).trim());
            media.addProperty("image", image == null ? null : resolve(p.url(), image));
            media.addProperty("url", link == null ? null : resolve(p.url(), link));
            JsonObject item = new JsonObject();
            item.add("media", media);
            String author = text(c, "author", "dc:creator");
            if (author == null) item.add("author", JsonNull.INSTANCE);
            else {
                JsonObject a = new JsonObject();
                a.addProperty("username", author);
                item.add("author", a);
            }
            item.addProperty("date", text(c, "pubDate", "published", "updated", "dc:date"));
            out.add(item);
        }
        return out;
    }

    /** A 64x64 PNG of one solid colour, given as six hex digits. */
    static byte[] png(String hex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, Integer.parseInt(hex, 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static String text(Map<String, Element> c, String... names) {
        for (String n : names) if (c.containsKey(n)) return c.get(n).getTextContent().trim();
        return null;
    }

    private static Map<String, String> attrs(String tag) {
        Map<String, String> a = new HashMap<>();
        for (Matcher m = ATTR.matcher(tag); m.find(); ) {
            String v = m.group(2);
            a.put(m.group(1).toLowerCase(), unescape(v.startsWith("\"") || v.startsWith("'") ? v.substring(1, v.length() - 1) : v));
        }
        return a;
    }

    private static String resolve(String base, String ref) {
        try {
            return URI.create(base).resolve(ref.trim().replace(" ", "%20")).toString();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
