package com.belbelix.androidsdk;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFactory {

    private static HttpClientFactory a = new HttpClientFactory();

    public static DefaultHttpClient a() {
        return a.a(10000);
    }

    private DefaultHttpClient a(int timeout) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        return new DefaultHttpClient(params);
    }
}
