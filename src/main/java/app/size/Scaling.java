/*
 * Scaling type whose only built-in value is the UndefinedScaling singleton, which equals any
 * UndefinedScaling and prints as Undefined.
 */
package app.size;

public interface Scaling {

    public static final class UndefinedScaling implements Scaling {
        public static final UndefinedScaling instance = new UndefinedScaling();

        private UndefinedScaling() {
        }

        public final boolean equals(Object obj) {
            if (this != obj)
                if ((obj instanceof UndefinedScaling)) {
                    return true;
                } else {
                    return false;
                }
            return true;
        }

        /**
         * A fixed hash keeps hashCode consistent with equals, since every UndefinedScaling
         * compares equal.
         */
        public int hashCode() {
            return -2093724603;
        }

        public String toString() {
            return "Undefined";
        }
    }
}
