package result

/** A repository call's result; failures reach the caller as exceptions. */
sealed class CloudResult<out T>

class CloudResultSuccess<out T>(val data: T) : CloudResult<T>()
