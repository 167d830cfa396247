// Stand-in for Google Play services' OptionalPendingResult (Play services are not used here).
package com.google.android.gms.common.api;

import standin.Identities;

/**
 * A result that is worked out when it is asked for and answered later on the main thread.
 */
public class OptionalPendingResult<R> {

    public interface Producer<R> {
        R produce();
    }

    private final Producer<R> producer;

    public OptionalPendingResult(Producer<R> producer) {
        this.producer = producer;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        Identities.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(producer.produce());
            }
        });
    }
}
