// Replacement for the runtime's Deserializer: only the members that the serde package calls.
package aws.smithy.kotlin.runtime.serde

class DeserializationException(message: String) : RuntimeException(message)

/** Reads one document in order; nested objects and lists are read through the same instance. */
interface Deserializer {
    fun beginStruct(descriptor: SdkObjectDescriptor): FieldIterator
    fun beginList(descriptor: SdkFieldDescriptor): ElementIterator

    interface FieldIterator {
        /** The index of the next key's descriptor, one no descriptor has for an unknown key, null at the object's end. */
        fun findNextFieldIndex(): Int?
        fun skipValue()
        fun deserializeString(): String
        fun deserializeInt(): Int
        fun deserializeLong(): Long
        fun deserializeDouble(): Double
        fun deserializeBoolean(): Boolean
    }

    interface ElementIterator {
        /** False once the list has ended. */
        fun hasNextElement(): Boolean
        /** False when the next element is null. */
        fun nextHasValue(): Boolean
    }
}

fun <T> Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: Deserializer.FieldIterator.() -> T): T =
    beginStruct(descriptor).block()

fun <T> Deserializer.deserializeList(descriptor: SdkFieldDescriptor, block: Deserializer.ElementIterator.() -> T): T =
    beginList(descriptor).block()
