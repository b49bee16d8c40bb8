/*
 * Asserts the HTTP parameters of the client the factory returns: 10000 ms to connect, a 10000 ms
 * socket read timeout and an 8192-byte socket buffer.
 */
package com.belbelix.androidsdk;

import static org.junit.Assert.assertEquals;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.junit.Test;

public class HttpClientFactoryTest {

    @Test
    public void clientHasTenSecondTimeoutsAndAnEightKilobyteBuffer() {
        HttpParams params = HttpClientFactory.a().getParams();
        assertEquals(10000, HttpConnectionParams.getConnectionTimeout(params));
        assertEquals(10000, HttpConnectionParams.getSoTimeout(params));
        assertEquals(8192, HttpConnectionParams.getSocketBufferSize(params));
    }
}
