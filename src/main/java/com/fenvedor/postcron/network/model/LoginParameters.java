/*
 * Holds a network name and a token and renders them as a JSON object by hand: ("facebook", "abc")
 * gives {"social_network":"facebook", "token":"abc"}.
 */
package com.fenvedor.postcron.network.model;

public class LoginParameters {

    String social_network;
    String token;

    public LoginParameters(String social_network, String token) {
        this.social_network = social_network;
        this.token = token;
    }


    @Override
    public String toString() {
        return "{" +
                "\"social_network\":\"" + social_network + "\", " +
                "\"token\":\"" + token + "\"" +
                '}';
    }
}
