package encoding;

import java.io.IOException;

/** Encodes values for fields described by a {@link FieldDescriptor}. */
public interface DataEncoder {

  /**
   * Encodes a value for the given field.
   *
   * @param field field's descriptor
   * @param value object to encode
   * @return a DataEncoder for chained calls
   */
  DataEncoder encode(FieldDescriptor field, Object value) throws IOException;

  /** Encodes a long value for the given field. */
  DataEncoder encodeLong(FieldDescriptor field, long value) throws IOException;
}
