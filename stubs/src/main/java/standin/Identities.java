// Stand-in support: reads the stand-in identities that the sign-in stand-ins hand back.
package standin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * /standin/identities.json on the class path: a JSON array of {"social_network": "facebook" |
 * "twitter" | "google" | "linkedin" | "pinterest" | "instagram", "token": "..."} that the API
 * stand-in also knows.
 */
public final class Identities {

    public static final String RESOURCE = "/standin/identities.json";

    private Identities() {
    }

    /**
     * The token of the first identity of the network, or null when the file has none (or is
     * missing or unreadable).
     */
    public static String token(String socialNetwork) {
        try (InputStream in = Identities.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray identities = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < identities.length(); i++) {
                JSONObject identity = identities.getJSONObject(i);
                if (socialNetwork.equals(identity.optString("social_network"))) {
                    return identity.optString("token", null);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Runs the sign-in's answer later on the main thread, as the SDKs answer once their own
     * screen has closed.
     */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
