package com.fenvedor.postcron.network;

/**
 * Interface used to receive the api response.
 *
 * Use <p> mRepository.login(social_network, token, new ApiCallBack() { <p> public void success(Object result) {<p> } <p> public void failure(Object result) { <p> } <p> }
 */
public interface ApiCallBack {

    /**
     * Receives the response. MyGcmListenerService calls toString() on it and parses the text as
     * JSON.
     */
    void success(Object object);

    void failure(Object object);
}
