/*
 * Exposes one shared ComparisonFactory in DEFAULT, which createDefault takes from
 * TypeRefinerContext.Holder after checking that TypeRefinerContext.DEFAULTS is non-null.
 */
package app.comparison;

import java.util.Objects;

import tasks.ProductsResponseTask;

public interface ComparisonFactory
{
    /**
     * Decides whether two ProductsResponseTask values count as equal.
     */
    interface PairEquality
    {
        boolean areEqual(ProductsResponseTask first, ProductsResponseTask second);
    }

    ComparisonFactory DEFAULT = createDefault();

    static ComparisonFactory createDefault()
    {
        Objects.requireNonNull(TypeRefinerContext.DEFAULTS);
        return TypeRefinerContext.Holder.INSTANCE;
    }
}
