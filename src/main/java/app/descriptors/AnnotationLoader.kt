/*
 * Loads annotations by name; the nested object always returns an empty list.
 */
package app.descriptors

interface AnnotationLoader {
    fun loadAnnotations(name: String): List<String>

    object EmptyAnnotationLoader : AnnotationLoader {
        override fun loadAnnotations(name: String): List<String> =
            emptyList()
    }
}
