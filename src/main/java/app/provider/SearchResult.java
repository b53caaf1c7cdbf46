/*
 * Abstract result with code, value and type accessors; of() builds an AdBean from null, the value
 * and ParticleBase.DEFAULT.
 */
package app.provider;

public abstract class SearchResult {
    public abstract Integer getCode();
    public abstract Object getValue();
    public abstract ParticleBase getType();

    public static SearchResult of(Object value) {
        return new AdBean(null, value, ParticleBase.DEFAULT);
    }
}
