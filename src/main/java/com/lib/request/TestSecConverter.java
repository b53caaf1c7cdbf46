package com.lib.request;

/**
 * Turns the encrypted text bodies of the resource server back into plain text. The cipher is not
 * part of this build: decrypt answers null, and DecryptInterceptor then keeps the body as the
 * server sent it (the server stand-in serves plain text).
 */
public final class TestSecConverter {
    private TestSecConverter() {
    }

    public static byte[] decrypt(byte[] bytes) {
        return null;
    }
}
