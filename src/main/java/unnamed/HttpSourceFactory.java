/*
 * Opens an HTTP GET as an input stream and sends the activity's current headers on every hop. It
 * follows redirects itself so that a change of protocol can be refused or allowed through
 * allowCrossProtocolRedirects.
 */
package unnamed;

import android.net.Uri;

import com.elteria.yourmedia_tv.NativePlayerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpSourceFactory {
    public final NativePlayerActivity activity;
    /**
     * Defaults to false; while false, a redirect between http and https ends in an IOException.
     */
    public boolean allowCrossProtocolRedirects;

    public HttpSourceFactory(NativePlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * GET with the activity's headers. Redirects are followed here, since HttpURLConnection never
     * follows one between http and https.
     */
    public InputStream open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        // hops runs from 0 to 20, so there are at most 21 requests, the first plus 20 redirects; a
        // 21st redirect leaves the loop and throws.
        for (int hops = 0; hops <= 20; hops++) {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // Automatic following is off so that every hop passes the protocol check below.
            c.setInstanceFollowRedirects(false);
            for (Map.Entry<String, String> h : activity.httpHeaders.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = c.getResponseCode();
            String location = c.getHeaderField("Location");
            if (code / 100 == 3 && location != null) {
                c.disconnect();
                URL next = new URL(url, location);
                if (!allowCrossProtocolRedirects && !next.getProtocol().equals(url.getProtocol())) {
                    throw new IOException("redirecionamento entre protocolos recusado: " + next);
                }
                url = next;
                continue;
            }
            // A 3xx without a Location header also ends here as an HTTP error.
            if (code / 100 != 2) {
                c.disconnect();
                throw new IOException("HTTP " + code);
            }
            // On success the connection is left open; closing the returned stream falls to the
            // caller.
            return c.getInputStream();
        }
        throw new IOException("demasiados redirecionamentos");
    }
}
