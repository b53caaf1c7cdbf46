/*
 * OkHttp interceptor that rewrites successful responses in two ways, chosen by the request URL and
 * the body's media type. For a URL ending in ".arar" it reads the leading body bytes, inverts
 * their bits and returns the response with that value in a zip_password header. For a "text" media
 * type it reads the whole body, passes it to TestSecConverter.decrypt and swaps in the result, or
 * the raw bytes when the result is null or empty. Failed responses, a missing body or content
 * type, and any exception all return the response as it was.
 */
package com.lib.request.interceptor;

import android.text.TextUtils;

import com.lib.request.TestSecConverter;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response response = chain.proceed(originRequest);
        // A non-2xx response passes through untouched, so error bodies are never read or altered.
        if (!response.isSuccessful()) {
            return response;
        }

        ResponseBody wrappedShape = response.body();

        if (wrappedShape == null) return response;
        try {
            BufferedSource bufferedSource = wrappedShape.source();
            MediaType contentType = wrappedShape.contentType();
            if (contentType == null) return response;
            String passwordStr;
            // The test is on the full URL string, so a query string after ".arar" makes this
            // branch not match.
            if (originRequest.url().url().toString().endsWith(".arar")) {
                // The first 10 bytes hold the bit-inverted zip password
                bufferedSource.request(8192);
                InputStream inputStream = bufferedSource.inputStream();
                byte[] password = new byte[10];
                // The bytes are taken from the same source that the returned response keeps as its
                // body, so whoever reads that body starts after them.
                inputStream.read(password);
                for (int i = 0; i < 10; i++) {
                    // ~ flips every bit; for example, 0xF0 becomes 0x0F.
                    password[i] = (byte) (~password[i]);
                }
                // Converts the inverted bytes to the header value using the platform default
                // charset.
                passwordStr = new String(password);
                new StringBuilder().append(passwordStr).append("");
                return response.newBuilder()
                        .addHeader("zip_password", passwordStr)
                        .build();
            }
            if (TextUtils.equals("text", contentType.type())) {
                // Buffer the whole body so it can be decrypted
                bufferedSource.request(Long.MAX_VALUE);
                byte[] bytes = bufferedSource.readByteArray();
                byte[] decrypt = TestSecConverter.decrypt(bytes);
                // The original source has already been read to its end, so both branches must
                // build a new body, from the decrypted bytes or from the raw ones.
                if (decrypt != null && decrypt.length != 0) {
                    ResponseBody realResponseBody = ResponseBody.create(contentType, decrypt);
                    return response.newBuilder().body(realResponseBody).build();
                } else {
                    return response.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
                }
            }
            return response;
        } catch (Exception localException) {
            return response;
        }
    }
}
