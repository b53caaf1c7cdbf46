/*
 * Holds a title, a subtitle, a flag and up to two nested Blob objects, measured by c(), written by
 * i() and read back by d(). c() and i() test the same guards in the same order, so both leave out
 * the same optional fields: an empty subtitle, a false enabled and each null Blob reference. The
 * title is always passed on, even when empty.
 */
package app.records;

import java.io.UnsupportedEncodingException;

public final class ItemInfo2 extends i7.e {
  public String title;

  public String subtitle;

  public boolean enabled;

  public Blob primary;

  public Blob secondary;

  public ItemInfo2() {
    reset();
  }

  @Override
  public int c() {
    int size = super.c();
    size += i7.b_2.n(1, this.title);
    // subtitle must not be null here, since calling equals on a null reference throws
    // NullPointerException.
    if (!subtitle.equals("")) {
      size += i7.b_2.n(2, this.subtitle);
    }
    if (this.enabled) {
      size += i7.b_2.b(3, this.enabled);
    }
    if (this.primary != null) {
      size += i7.b_2.j(4, this.primary);
    }
    if (this.secondary != null) {
      size += i7.b_2.j(5, this.secondary);
    }
    a = size;
    return size;
  }

  @Override
  public void i(i7.b_2 output)
      throws i7.b_2.a_2, UnsupportedEncodingException {
    output.I(1, this.title);
    if (!subtitle.equals("")) {
      output.I(2, this.subtitle);
    }
    if (this.enabled) {
      output.s(3, this.enabled);
    }
    if (this.primary != null) {
      output.A(4, this.primary);
    }
    if (this.secondary != null) {
      output.A(5, this.secondary);
    }
  }

  @Override
  public ItemInfo2 d(i7.a_2 input)
      throws i7.d_2, UnsupportedEncodingException {
    while (true) {
      int tag = input.s();
      switch (tag) {
        case 0:
          return this;
        case 10:
          title = input.r();
          break;
        case 18:
          subtitle = input.r();
          break;
        case 24:
          enabled = input.g();
          break;
        case 34:
          // An existing Blob is reused, so a second occurrence of this tag is read into the same
          // object rather than into a new one.
          if (this.primary == null) {
            this.primary = new Blob();
          }
          input.k(this.primary);
          break;
        case 42:
          if (this.secondary == null) {
            this.secondary = new Blob();
          }
          input.k(this.secondary);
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

  /**
   * The constructor calls this. d() assigns only the fields whose tags it sees, so reset a reused
   * object before parsing again or its old values survive.
   */
  public ItemInfo2 reset() {
    title = "";
    subtitle = "";
    enabled = false;
    primary = null;
    secondary = null;
    a = -1;
    return this;
  }
}
