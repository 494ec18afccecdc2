/*
 * Turns a ConfigurationEvent into the JSON bytes used as a message payload: a ChannelDefinitions
 * array of objects, each with ChannelId and ParticipantRole. The call-analytics body serializer
 * calls it for each ConfigurationEvent in the audio stream.
 */
package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.ConfigurationEvent
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeConfigurationEventPayload(input: ConfigurationEvent): ByteArray {
    val serializer = JsonSerializer()
    val channelDefinitionsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ChannelDefinitions"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(channelDefinitionsDescriptor)
    }
    // Each list element is a ChannelDefinition object.
    val channelIdDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("ChannelId"))
    val participantRoleDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ParticipantRole"))
    val channelDefinitionDescriptor = SdkObjectDescriptor.build {
        field(channelIdDescriptor)
        field(participantRoleDescriptor)
    }
    serializer.serializeStruct(objDescriptor) {
        // A null list writes no key.
        input.channelDefinitions?.let { channelDefinitions ->
            listField(channelDefinitionsDescriptor) {
                // Elements keep list order, so the example's definitions give ChannelId 0 with
                // AGENT, then ChannelId 1 with CUSTOMER. An empty list still writes the key, with
                // an empty array.
                for (el0 in channelDefinitions) {
                    serializeStruct(channelDefinitionDescriptor) {
                        field(channelIdDescriptor, el0.channelId)
                        // The role's value is written, so an SdkUnknown role sends its stored
                        // string unchanged.
                        field(participantRoleDescriptor, el0.participantRole.value)
                    }
                }
            }
        }
    }
    return serializer.toByteArray()
}
