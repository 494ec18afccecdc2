package aws.sdk.kotlin.services.transcribestreaming.serde

import aws.sdk.kotlin.services.transcribestreaming.model.MedicalAlternative
import aws.sdk.kotlin.services.transcribestreaming.model.MedicalResult
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeMedicalResultDocument(deserializer: Deserializer): MedicalResult {
    val builder = MedicalResult.Builder()
    val alternativesDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Alternatives"))
    val channelIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChannelId"))
    val endTimeDescriptor = SdkFieldDescriptor(SerialKind.Double, JsonSerialName("EndTime"))
    val isPartialDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("IsPartial"))
    val resultIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ResultId"))
    val startTimeDescriptor = SdkFieldDescriptor(SerialKind.Double, JsonSerialName("StartTime"))
    // The when branches below compare against each descriptor's index, so a descriptor must be
    // registered here for its branch to match.
    val objDescriptor = SdkObjectDescriptor.build {
        field(alternativesDescriptor)
        field(channelIdDescriptor)
        field(endTimeDescriptor)
        field(isPartialDescriptor)
        field(resultIdDescriptor)
        field(startTimeDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        // Fields may arrive in any order. A key that repeats overwrites the earlier value, because
        // each branch is a plain assignment.
        loop@while (true) {
            when (findNextFieldIndex()) {
                alternativesDescriptor.index -> builder.alternatives = deserializer.deserializeList(alternativesDescriptor) {
                    val col0 = mutableListOf<MedicalAlternative>()
                    while (hasNextElement()) {
                        // A null element inside Alternatives raises DeserializationException
                        // instead of being added, so the built list never holds nulls.
                        val el0 = if (nextHasValue()) {
                            deserializeMedicalAlternativeDocument(deserializer)
                        } else {
                            throw DeserializationException("Invalid server response, missing required field from 'Alternatives'.")
                        }
                        col0.add(el0)
                    }
                    col0
                }
                channelIdDescriptor.index -> builder.channelId = deserializeString()
                endTimeDescriptor.index -> builder.endTime = deserializeDouble()
                isPartialDescriptor.index -> builder.isPartial = deserializeBoolean()
                resultIdDescriptor.index -> builder.resultId = deserializeString()
                startTimeDescriptor.index -> builder.startTime = deserializeDouble()
                // A null index means the object has no fields left. Any index without a branch
                // falls to skipValue, so unknown keys are consumed without affecting the builder.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // Fields absent from the JSON are never assigned, so correctErrors and build see the builder's
    // own values for them.
    return builder.correctErrors()
        .build()
}
