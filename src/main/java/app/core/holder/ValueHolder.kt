package app.core.holder

/**
 * A simple holder for a lambda that produces a value of type [T].
 *
 * This class extends [Holder] and represents a token used for resolving values.
 * It wraps a lambda function ([value]) which is invoked to obtain the value when needed.
 *
 * @param T The type of the value produced by the lambda.
 * @property value A lambda function that returns a value of type [T].
 */
class ValueHolder <T> (value: () -> T) : Holder<T>(value)
