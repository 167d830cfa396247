package com.fenvedor.postcron.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextToURLString {

    private static final Pattern URL = Pattern.compile("(?i)(?<![\\w@/.])(?:https?://|www\\.)[^\\s]+");
    /**
     * Punctuation that closes a sentence rather than the address, as in "see http://a.example."
     */
    private static final Pattern TRAILING = Pattern.compile("[.,;:!?)\\]}'\"]+$");

    /**
     * Every http://, https:// or www. address in the text, in order and repeats included, each
     * exactly as written there. Never null: a text without addresses gives an empty list.
     */
    public static List<String> textToURLString(String text) {
        List<String> urls = new ArrayList<>();
        if (text == null) {
            return urls;
        }
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            String url = TRAILING.matcher(matcher.group()).replaceFirst("");
            if (url.length() > 0) {
                urls.add(url);
            }
        }
        return urls;
    }
}
