/*
 * Exposes a ProductsResponseTask as the provider's typeSystem property.
 */
package app.comparison

import model.ProductsResponseTask

interface TypeSystemProvider {
    val typeSystem: ProductsResponseTask
}
