/*
 * Drives RequestClient against StandIn over HTTP. The first test opens and decodes the captcha
 * stream, logs in with the captcha code, then fetches the office list on the same client. The
 * other two cover giving connections back after error replies and turning an unreachable server
 * into ErrorCodeException. Those two swap the private static baseUrl by reflection and put it back
 * in a finally block, so later tests see the original address.
 */
package com.tallevia.pss.skyone.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.pss.skyone.StandIn;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListResult;
import com.tallevia.pss.skyone.login.model.LoginResult;
import com.tallevia.pss.skyone.stub.LoginApi;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    @Test
    public void captchaLoginAndOfficeListGoThroughTheStandIn() throws Exception {
        // Each test calls StandIn.start() before its first request.
        StandIn.start();

        InputStream captcha = RequestClient.openStream(ExtendedRequestType.CAPTCHA,
                new BasicNameValuePair("airline", "SKYONE"));
        // The captcha reply is read as an image, and its width of 80 shows the stream carried a
        // whole picture.
        Bitmap image = BitmapFactory.decodeStream(captcha);
        // The stream is closed once decoded, before the next request is made.
        IoUtils.closeQuietly(captcha);
        assertEquals(80, image.getWidth());

        // The code parameter is the captcha value LoginApi accepts; a code of 0 in the result
        // means the login succeeded.
        LoginResult login = RequestClient.fetchObject(ExtendedRequestType.LOGIN,
                new BasicNameValuePair("uname", "admin"), new BasicNameValuePair("pwd", "123456"),
                new BasicNameValuePair("code", LoginApi.CAPTCHA_CODE), new BasicNameValuePair("client", "android"));
        assertEquals(0, login.getCode());
        assertEquals("李雷", login.getData().getUserInfo().getEmployeeName());

        // Needs the session cookie of the login.
        BlackScreenOfficeListResult offices = RequestClient.fetchObject(ExtendedRequestType.ETERM_GET_OFFICELIST);
        assertEquals(0, offices.getCode());
        assertFalse(offices.getData().getTapiSessionVos().isEmpty());
    }

    @Test
    public void errorRepliesGiveTheirConnectionsBack() throws Exception {
        StandIn.start();
        // The captcha stream is opened and closed first, in the same order the first test uses,
        // before the address is swapped.
        InputStream captcha = RequestClient.openStream(ExtendedRequestType.CAPTCHA,
                new BasicNameValuePair("airline", "SKYONE"));
        IoUtils.closeQuietly(captcha);
        Field baseUrl = RequestClient.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        // The current address is read before the swap so the finally block can restore it;
        // otherwise every later request would also go to the unknown path.
        Object standIn = baseUrl.get(null);
        // the stand-in answers an unknown path with 404 and a body; as many as the pool's 10 connections
        baseUrl.set(null, standIn + "/nowhere");
        try {
            // Ten failing calls match the ten connections named above. If an error reply kept its
            // connection, none would be left for the login that follows.
            for (int i = 0; i < 10; i++) {
                try {
                    RequestClient.fetchObject(ExtendedRequestType.LOGOUT);
                    fail("no error for an unknown path");
                } catch (ErrorCodeException expected) {
                    // The HTTP status of the error reply is carried in the exception as its error
                    // code.
                    assertEquals(404, expected.getErrorCode());
                }
            }
        } finally {
            baseUrl.set(null, standIn);
        }
        // the next request gets a connection at once
        long start = System.nanoTime();
        // The address is back to normal here, so this login must succeed, and within the time
        // bound.
        LoginResult login = RequestClient.fetchObject(ExtendedRequestType.LOGIN,
                new BasicNameValuePair("uname", "admin"), new BasicNameValuePair("pwd", "123456"),
                new BasicNameValuePair("code", LoginApi.CAPTCHA_CODE), new BasicNameValuePair("client", "android"));
        assertEquals(0, login.getCode());
        // 5_000_000_000 ns is 5 s; the assertion fails if the login had to wait that long, as it
        // would while waiting for a free connection.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
    }

    @Test
    public void unreachableServerEndsInErrorCodeException() throws Exception {
        StandIn.start();
        Field baseUrl = RequestClient.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        Object standIn = baseUrl.get(null);
        // Nothing is expected to listen on port 9 of the loopback address, so the request cannot
        // be answered.
        baseUrl.set(null, "http://127.0.0.1:9/skyone");
        try {
            RequestClient.fetchObject(ExtendedRequestType.LOGOUT);
            fail("no error for an unreachable server");
        } catch (ErrorCodeException expected) {
            // the retries are used up and the cause is thrown
        } finally {
            // Restored even when the assertion fails, so the other tests keep their server
            // address.
            baseUrl.set(null, standIn);
        }
    }
}
