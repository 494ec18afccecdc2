// Replacement for the runtime's Serializer: only the members that the serde package calls.
package aws.smithy.kotlin.runtime.serde

interface Serializer {
    /** Writes an object; inside a list, one element of it. */
    fun serializeStruct(descriptor: SdkObjectDescriptor, block: Serializer.() -> Unit)
    /** Writes the member [descriptor] as a list whose elements [block] writes. */
    fun listField(descriptor: SdkFieldDescriptor, block: Serializer.() -> Unit)
    fun field(descriptor: SdkFieldDescriptor, value: Int)
    fun field(descriptor: SdkFieldDescriptor, value: String)
}
