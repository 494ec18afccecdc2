/*
 * Turns a MedicalScribeConfigurationEvent into JSON payload bytes holding a ChannelDefinitions
 * array. The example's configuration event carries channel 0 as clinician and channel 1 as
 * patient.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalScribeConfigurationEvent
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeMedicalScribeConfigurationEventPayload(input: MedicalScribeConfigurationEvent): ByteArray {
    val serializer = JsonSerializer()
    val channelDefinitionsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ChannelDefinitions"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(channelDefinitionsDescriptor)
    }
    serializer.serializeStruct(objDescriptor) {
        // A null list writes no key. Each element is written by the channel definition's own
        // document serializer.
        input.channelDefinitions?.let { channelDefinitions ->
            listField(channelDefinitionsDescriptor) {
                for (el0 in channelDefinitions) {
                    // The element writer receives the same serializer that holds the open array,
                    // so its output lands inside ChannelDefinitions in list order.
                    serializeMedicalScribeChannelDefinitionDocument(serializer, el0)
                }
            }
        }
    }
    return serializer.toByteArray()
}
