/*
 * Turns a MedicalScribeSessionControlEvent into JSON payload bytes with a single Type key holding
 * the enum's wire string. EndOfSession, the event the example sends last, gives Type
 * END_OF_SESSION, and an SdkUnknown type writes its stored string.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalScribeSessionControlEvent
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeMedicalScribeSessionControlEventPayload(input: MedicalScribeSessionControlEvent): ByteArray {
    val serializer = JsonSerializer()
    val typeDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("Type"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(typeDescriptor)
    }
    serializer.serializeStruct(objDescriptor) {
        // Writes the enum's wire string; a null type writes no key.
        input.type?.let { field(typeDescriptor, it.value) }
    }
    return serializer.toByteArray()
}
