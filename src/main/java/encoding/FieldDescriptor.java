package encoding;

import j$.util.DesugarCollections;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Class that describes a field by name and a map of all annotations related to the field. */
public final class FieldDescriptor {

  private final String name;

  /**
   * Keyed by annotation type, so a field holds at most one annotation of each type.
   */
  private final Map properties;

  /**
   * A builder method to create a Builder
   *
   * @param name name of the field
   * @return a new Builder object
   */
  public static Builder builder(String name) {
    return new Builder(name);
  }

  /**
   * The factory method to create a field descriptor with a name only.
   *
   * @param name name of the field
   * @return a new FieldDescriptor
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  /** @return the field name */
  public String getName() {
    return name;
  }

  /**
   * @param type annotation's type
   * @return Annotation if it exists or null
   */
  @SuppressWarnings("unchecked")
  public Annotation getAnnotation(Class type) {
    // Returns null when no annotation of that type was added.
    return (Annotation) properties.get(type);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }

    FieldDescriptor that = (FieldDescriptor) o;

    // Two descriptors are equal only when both the name and every annotation match. A null name
    // fails here and in hashCode.
    return (name.equals(that.name)) && (properties.equals(that.properties));
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + properties.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Lists only the annotations, not their type keys.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }

  private FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  public static final class Builder {
    private final String name;
    private Map annotations = null;

    Builder(String name) {
      this.name = name;
    }

    /** @return creates an immutable FieldDescriptor object */
    public FieldDescriptor build() {
      // The map is copied, so later addAnnotation calls on this builder never change a descriptor
      // already built.
      Map properties = annotations == null ? Collections.emptyMap() : DesugarCollections.unmodifiableMap(new HashMap(annotations));
      return new FieldDescriptor(name, properties);
    }

    /**
     * @param annotation annotation object
     * @return Builder instance
     */
    public Builder addAnnotation(Annotation annotation) {
      if (annotations == null) {
        annotations = new HashMap<>();
      }
      // A second annotation of the same type replaces the first.
      annotations.put(annotation.annotationType(), annotation);
      return this;
    }
  }
}
