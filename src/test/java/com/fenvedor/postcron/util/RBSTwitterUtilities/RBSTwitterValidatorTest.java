package com.fenvedor.postcron.util.RBSTwitterUtilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RBSTwitterValidatorTest {

    @Test
    public void everyUrlCountsAs23() {
        // 50 characters holding one 40-character URL: 280 - 50 + (40 - 23).
        String url = "https://www.example.com/posts/2016/12/ab";
        String tweet = "012345678 " + url;
        assertEquals(50, tweet.length());
        assertEquals(247, RBSTwitterValidator.getTweetLength(tweet, false));

        assertEquals(280 - 12, RBSTwitterValidator.getTweetLength("no link here", true));

        // A www. address and a repeated one each count as 23; the closing period is not part of it.
        String two = "see www.example.com/a/very/long/path/x and " + url + " " + url + ".";
        int urls = "www.example.com/a/very/long/path/x".length() + 2 * url.length();
        assertEquals(280 - two.length() + urls - 3 * 23, RBSTwitterValidator.getTweetLength(two, false));
    }
}
