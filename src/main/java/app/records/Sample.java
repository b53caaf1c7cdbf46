/*
 * Holds a kind, a name and two long times, using the same c(), i() and d() cycle as its sibling
 * records. It adds a shared empty array and a parseFrom entry point. RecordBatch keeps these
 * objects in its entries array.
 */
package app.records;

import java.io.UnsupportedEncodingException;

public final class Sample extends i7.e {
  public int kind;

  public String name;

  public long createdAt;

  public long lastSeen;

  public Sample() {
    reset();
  }

  /**
   * Double-checked lazy creation: the volatile field is first read without locking. Only while it
   * is still null does the code lock i7.c_2.a and check again, so all calls get one shared
   * zero-length array.
   */
  public static Sample[] emptyArray() {
    if (cachedEmpty == null) {
      synchronized (i7.c_2.a) {
        if (cachedEmpty == null) {
          cachedEmpty = new Sample[0];
        }
      }
    }
    return cachedEmpty;
  }

  private static volatile Sample[] cachedEmpty;

  @Override
  public int c() {
    int size = super.c();
    // kind is always counted, and reset() sets it to 1, not 0.
    size += i7.b_2.f(1, kind);
    if (!name.equals("")) {
      size += i7.b_2.n(2, this.name);
    }
    if (this.createdAt != 0L) {
      size += i7.b_2.h(3, this.createdAt);
    }
    if (this.lastSeen != 0L) {
      size += i7.b_2.h(4, this.lastSeen);
    }
    a = size;
    return size;
  }

  @Override
  public void i(i7.b_2 output)
      throws i7.b_2.a_2, UnsupportedEncodingException {
    output.w(1, kind);
    if (!name.equals("")) {
      output.I(2, this.name);
    }
    if (this.createdAt != 0L) {
      output.y(3, this.createdAt);
    }
    if (this.lastSeen != 0L) {
      output.y(4, this.lastSeen);
    }
  }

  @Override
  public Sample d(i7.a_2 input)
      throws i7.d_2, UnsupportedEncodingException {
    while (true) {
      int tag = input.s();
      switch (tag) {
        case 0:
          return this;
        case 8:
          kind = input.i();
          break;
        case 18:
          name = input.r();
          break;
        case 24:
          createdAt = input.j();
          break;
        case 32:
          lastSeen = input.j();
          break;
        default:
          {
            if (!i7.g_2.e(input, tag)) {
              return this;
            }
            break;
          }
      }
    }
  }

  public Sample reset() {
    kind = 1;
    name = "";
    createdAt = 0L;
    lastSeen = 0L;
    a = -1;
    return this;
  }

  /**
   * Hands a new Sample and the bytes to i7.e.e, then casts the result back to Sample.
   */
  public static Sample parseFrom(byte[] bytes) throws i7.d_2 {
    return (Sample) i7.e.e(new Sample(), bytes);
  }
}
