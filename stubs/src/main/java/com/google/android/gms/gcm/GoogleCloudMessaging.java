// Stand-in for Google Play services' GoogleCloudMessaging (Play services are not used here).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
