/*
 * Estimates how many of a tweet's 280 characters are left, counting each URL that TextToURLString
 * finds as 23 characters whatever its real length.
 */
package com.fenvedor.postcron.util.RBSTwitterUtilities;

import com.fenvedor.postcron.util.TextToURLString;

import java.util.List;

public class RBSTwitterValidator {
    private final static int TWEETSIZE = 280;
    private final static int TWEETLINKSIZE = 23;
    /**
     * With this set to 0, hasImage leaves the result unchanged in both branches.
     */
    private final static int TWEETPHOTOSIZE = 0;

    public static int getTweetLength(String tweet, boolean hasImage){
        List<String> urls = TextToURLString.textToURLString(tweet);
        int tweetLength = 0; //Tamanho previsto
        if(urls.size()>0){
            int total = urls.size() * TWEETLINKSIZE;
            int totalAndLength = 0;
            for (int i = 0; i < urls.size(); i++){
                totalAndLength += urls.get(i).length();
            }
            // Example: a 100-character tweet holding one 40-character URL gives 40 - 23 = 17, so
            // 280 - 100 + 17 = 197 characters remain. A negative result means the text is too
            // long.
            totalAndLength = totalAndLength - total;
            tweetLength = TWEETSIZE - tweet.length()+totalAndLength;
            if(hasImage) tweetLength = tweetLength+TWEETPHOTOSIZE;
        }else{
            tweetLength = TWEETSIZE - tweet.length();
            if(hasImage) tweetLength = tweetLength+TWEETPHOTOSIZE;
        }

        return tweetLength;
    }
}
