package com.fenvedor.postcron.social.socialnetwork.instagram;

/**
 * Instagram's place among the cores. SocialCore's Instagram case starts no login, so it holds no
 * method yet.
 */
public class InstagramCore {

    public InstagramCore() {
    }
}
