/*
 * Groups a version, start and end times, a mode and an array of Sample entries. version and
 * startTime are always emitted, and endTime and mode only when nonzero. Each non-null entry is
 * emitted separately under number 5, and null slots are skipped. d() extends the entries array as
 * runs of tag 42 arrive, so parsing twice without reset() appends to the array instead of
 * replacing it.
 */
package app.records;

import java.io.UnsupportedEncodingException;

public final class RecordBatch extends i7.e {
  public int version;

  public long startTime;

  public long endTime;

  public int mode;

  public Sample[] entries;

  public RecordBatch() {
    reset();
  }

  @Override
  public int c() {
    int size = super.c();
    size += i7.b_2.f(1, version);
    size += i7.b_2.h(2, startTime);
    if (this.endTime != 0L) {
      size += i7.b_2.h(3, this.endTime);
    }
    if (this.mode != 0) {
      size += i7.b_2.f(4, this.mode);
    }
    if (this.entries != null && this.entries.length > 0) {
      for (int i = 0; i < this.entries.length; i++) {
        Sample element = this.entries[i];
        if (element != null) {
          size += i7.b_2.j(5, element);
        }
      }
    }
    a = size;
    return size;
  }

  @Override
  public void i(i7.b_2 output)
      throws i7.b_2.a_2, UnsupportedEncodingException {
    output.w(1, version);
    output.y(2, startTime);
    if (this.endTime != 0L) {
      output.y(3, this.endTime);
    }
    if (this.mode != 0) {
      output.w(4, this.mode);
    }
    if (this.entries != null && this.entries.length > 0) {
      for (int i = 0; i < this.entries.length; i++) {
        Sample element = this.entries[i];
        if (element != null) {
          output.A(5, element);
        }
      }
    }
  }

  @Override
  public RecordBatch d(i7.a_2 input)
      throws i7.d_2, UnsupportedEncodingException {
    while (true) {
      int tag = input.s();
      switch (tag) {
        case 0:
          return this;
        case 8:
          version = input.i();
          break;
        case 16:
          startTime = input.j();
          break;
        case 24:
          endTime = input.j();
          break;
        case 32:
          mode = input.i();
          break;
        case 42:
          {
            // Append the run of repeated entries to the existing array,
            // consuming the tag that precedes each following entry.
            int arrayLength = i7.g_2.a(input, 42);
            // i starts at the current length, so new elements land after the kept ones. For
            // example, 2 existing entries and an arrayLength of 3 give a 5-slot array, with slots
            // 2 to 4 read from input.
            int i = this.entries == null ? 0 : this.entries.length;
            Sample[] newArray = new Sample[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.entries, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Sample();
              input.k(newArray[i]);
              input.s();
            }
            // The last new element is read here with no input.s() call after it, which leaves the
            // tag following the run to the outer loop's input.s().
            newArray[i] = new Sample();
            input.k(newArray[i]);
            this.entries = newArray;
            break;
          }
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
   * entries gets the shared zero-length array from Sample.emptyArray() instead of null, so d()
   * skips the copy and starts appending at index 0.
   */
  public RecordBatch reset() {
    version = 0;
    startTime = 0L;
    endTime = 0L;
    mode = 0;
    entries = Sample.emptyArray();
    a = -1;
    return this;
  }
}
