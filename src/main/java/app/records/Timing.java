/*
 * Pairs a long offset with an int sizeBytes. offset is always measured and written, while c() and
 * i() both leave out sizeBytes when it is zero, and d() reads either field back by its tag.
 */
package app.records;

public final class Timing extends i7.e {
  public long offset;

  public int sizeBytes;

  public Timing() {
    reset();
  }

  @Override
  public int c() {
    int size = super.c();
    size += i7.b_2.h(1, offset);
    if (this.sizeBytes != 0) {
      size += i7.b_2.f(2, this.sizeBytes);
    }
    a = size;
    return size;
  }

  @Override
  public void i(i7.b_2 output)
      throws i7.b_2.a_2 {
    output.y(1, offset);
    if (this.sizeBytes != 0) {
      output.w(2, this.sizeBytes);
    }
  }

  @Override
  public Timing d(i7.a_2 input)
      throws i7.d_2 {
    while (true) {
      int tag = input.s();
      switch (tag) {
        case 0:
          return this;
        case 8:
          offset = input.j();
          break;
        case 16:
          sizeBytes = input.i();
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
   * Besides restoring the field defaults, this sets a to -1; each call to c() overwrites a with
   * the new total.
   */
  public Timing reset() {
    offset = 0L;
    sizeBytes = 0;
    a = -1;
    return this;
  }
}
