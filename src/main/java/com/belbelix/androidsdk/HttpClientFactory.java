/*
 * Builds Apache HTTP clients with fixed timeouts and socket buffer size through one static factory
 * instance. Each call to a() builds a fresh client, so callers share no connection state through
 * it.
 */
package com.belbelix.androidsdk;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFactory {

    private static HttpClientFactory instance = new HttpClientFactory();

    /**
     * 10000 ms, so both connecting and waiting for data give up after 10 seconds.
     */
    public static DefaultHttpClient a() {
        return instance.create(10000);
    }

    private DefaultHttpClient create(int timeout) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        // 8192 bytes gives an 8 KB socket buffer.
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        return new DefaultHttpClient(params);
    }
}
