/*
 * Holds an int kind and a byte array: c() adds per-field amounts from i7.b_2 to super.c(), stores
 * the total in a and returns it, i() writes both fields, and d() fills them from an i7.a_2 until
 * it reads tag 0.
 */
package app.records;

public final class Blob extends i7.e {
  public int kind;

  public byte[] data;

  public Blob() {
    reset();
  }

  @Override
  public int c() {
    int size = super.c();
    // Both fields are counted and written even at their reset values, unlike the guarded fields in
    // sibling classes.
    size += i7.b_2.f(1, kind);
    size += i7.b_2.d(2, data);
    a = size;
    return size;
  }

  @Override
  public void i(i7.b_2 output)
      throws i7.b_2.a_2 {
    output.w(1, kind);
    output.u(2, data);
  }

  @Override
  public Blob d(i7.a_2 input)
      throws i7.d_2 {
    while (true) {
      int tag = input.s();
      switch (tag) {
        case 0:
          return this;
        case 8:
          kind = input.i();
          break;
        case 18:
          data = input.h();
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

  public Blob reset() {
    kind = 0;
    data = i7.g_2.h;
    a = -1;
    return this;
  }
}
