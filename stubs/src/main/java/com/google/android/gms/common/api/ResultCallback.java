// Stand-in for Google Play services' ResultCallback (Play services are not used here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
