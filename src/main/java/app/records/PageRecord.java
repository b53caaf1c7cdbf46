/*
 * Carries eighteen int, long, String and byte-array fields through the same c(), i() and d() cycle
 * as the other records here. Only timestamp and priority are always emitted. Every other field is
 * skipped in both c() and i() while it holds its reset value, so a freshly reset record leads i()
 * to make just two calls. d() maps each tag back to one field and leaves fields whose tags never
 * arrive unchanged.
 */
package app.records;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class PageRecord extends i7.e {
  public long timestamp;

  public int priority;

  public String label;

  public int startOffset;

  public int endOffset;

  public int retryCount;

  public int errorCode;

  public int statusCode;

  public int sessionId;

  public int userId;

  public int flags;

  public String url;

  public String host;

  public String path;

  public int port;

  public String token;

  public String region;

  public byte[] payload;

  public PageRecord() {
    reset();
  }

  @Override
  public int c() {
    // Each field type has its own helper pair: longs use h here and y in i(), ints use f and w,
    // strings use n and I, and byte arrays use d and u. A new field needs the matching pair and
    // the same guard in both methods, or c() and i() cover different field sets.
    int size = super.c();
    size += i7.b_2.h(1, timestamp);
    size += i7.b_2.f(2, priority);
    // Every String field must stay non-null, because each of these equals calls throws
    // NullPointerException on null.
    if (!label.equals("")) {
      size += i7.b_2.n(3, this.label);
    }
    if (this.startOffset != 0) {
      size += i7.b_2.f(4, this.startOffset);
    }
    if (this.endOffset != 0) {
      size += i7.b_2.f(5, this.endOffset);
    }
    if (this.retryCount != 0) {
      size += i7.b_2.f(6, this.retryCount);
    }
    if (this.errorCode != 0) {
      size += i7.b_2.f(7, this.errorCode);
    }
    if (this.statusCode != 0) {
      size += i7.b_2.f(8, this.statusCode);
    }
    if (this.sessionId != 0) {
      size += i7.b_2.f(9, this.sessionId);
    }
    if (this.userId != 0) {
      size += i7.b_2.f(10, this.userId);
    }
    if (this.flags != 0) {
      size += i7.b_2.f(11, this.flags);
    }
    if (!this.url.equals("")) {
      size += i7.b_2.n(12, this.url);
    }
    if (!this.host.equals("")) {
      size += i7.b_2.n(13, this.host);
    }
    if (!this.path.equals("")) {
      size += i7.b_2.n(14, this.path);
    }
    if (this.port != 0) {
      size += i7.b_2.f(15, this.port);
    }
    if (!this.token.equals("")) {
      size += i7.b_2.n(16, this.token);
    }
    if (!this.region.equals("")) {
      size += i7.b_2.n(17, this.region);
    }
    // Arrays.equals compares contents, so any payload whose contents equal i7.g_2.h is skipped,
    // not only that exact array.
    if (!Arrays.equals(payload, i7.g_2.h)) {
      size += i7.b_2.d(18, this.payload);
    }
    a = size;
    return size;
  }

  @Override
  public void i(i7.b_2 output)
      throws i7.b_2.a_2, UnsupportedEncodingException {
    output.y(1, timestamp);
    output.w(2, priority);
    if (!label.equals("")) {
      output.I(3, this.label);
    }
    if (this.startOffset != 0) {
      output.w(4, this.startOffset);
    }
    if (this.endOffset != 0) {
      output.w(5, this.endOffset);
    }
    if (this.retryCount != 0) {
      output.w(6, this.retryCount);
    }
    if (this.errorCode != 0) {
      output.w(7, this.errorCode);
    }
    if (this.statusCode != 0) {
      output.w(8, this.statusCode);
    }
    if (this.sessionId != 0) {
      output.w(9, this.sessionId);
    }
    if (this.userId != 0) {
      output.w(10, this.userId);
    }
    if (this.flags != 0) {
      output.w(11, this.flags);
    }
    if (!this.url.equals("")) {
      output.I(12, this.url);
    }
    if (!this.host.equals("")) {
      output.I(13, this.host);
    }
    if (!this.path.equals("")) {
      output.I(14, this.path);
    }
    if (this.port != 0) {
      output.w(15, this.port);
    }
    if (!this.token.equals("")) {
      output.I(16, this.token);
    }
    if (!this.region.equals("")) {
      output.I(17, this.region);
    }
    if (!Arrays.equals(payload, i7.g_2.h)) {
      output.u(18, payload);
    }
  }

  @Override
  public PageRecord d(i7.a_2 input)
      throws i7.d_2, UnsupportedEncodingException {
    while (true) {
      int tag = input.s();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Long fields are read with input.j() and int fields with input.i(), matching the long
          // and int writers used in i().
          timestamp = input.j();
          break;
        case 16:
          priority = input.i();
          break;
        case 26:
          label = input.r();
          break;
        case 32:
          startOffset = input.i();
          break;
        case 40:
          endOffset = input.i();
          break;
        case 48:
          retryCount = input.i();
          break;
        case 56:
          errorCode = input.i();
          break;
        case 64:
          statusCode = input.i();
          break;
        case 72:
          sessionId = input.i();
          break;
        case 80:
          userId = input.i();
          break;
        case 88:
          flags = input.i();
          break;
        case 98:
          url = input.r();
          break;
        case 106:
          host = input.r();
          break;
        case 114:
          path = input.r();
          break;
        case 120:
          port = input.i();
          break;
        case 130:
          token = input.r();
          break;
        case 138:
          region = input.r();
          break;
        case 146:
          this.payload = input.h();
          break;
        default:
          {
            // An unmatched tag is passed to i7.g_2.e. A false result ends parsing with only the
            // fields read so far, while true goes on to the next tag.
            if (!i7.g_2.e(input, tag)) {
              return this;
            }
            break;
          }
      }
    }
  }

  /**
   * Sets each field to the value that c() and i() treat as absent and sets a to -1. Because the
   * constructor calls this, no String field starts null.
   */
  public PageRecord reset() {
    timestamp = 0L;
    priority = 0;
    label = "";
    startOffset = 0;
    endOffset = 0;
    retryCount = 0;
    errorCode = 0;
    statusCode = 0;
    sessionId = 0;
    userId = 0;
    flags = 0;
    url = "";
    host = "";
    path = "";
    port = 0;
    token = "";
    region = "";
    payload = i7.g_2.h;
    a = -1;
    return this;
  }
}
