// Replacement for the runtime's execution context: only what the serde package calls.
package aws.smithy.kotlin.runtime.operation

import kotlin.coroutines.CoroutineContext

class AttributeKey<T : Any>(val name: String)

/** The attributes of one operation call, and [coroutineContext], the caller's coroutine context. */
class ExecutionContext(val coroutineContext: CoroutineContext) {
    private val attributes = mutableMapOf<AttributeKey<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(key: AttributeKey<T>): T? = attributes[key] as T?

    operator fun <T : Any> set(key: AttributeKey<T>, value: T) {
        attributes[key] = value
    }
}
