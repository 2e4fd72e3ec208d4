/*
 * Decodes a color string from serialized data into a Compose Color, one way only: the descriptor
 * declares a primitive string, decoding parses it, and encoding is refused.
 */
package com.moloco.sdk.internal.ortb.model

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorSerializer : KSerializer<Color> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    /**
     * The string goes through the Android color parser, so an unrecognized format throws
     * IllegalArgumentException; the parsed ARGB int becomes the Compose Color.
     */
    override fun deserialize(decoder: Decoder): Color = Color(android.graphics.Color.parseColor(decoder.decodeString()))

    override fun serialize(encoder: Encoder, value: Color) {
        // Any attempt to encode a Color fails here, so this serializer can only be used for
        // reading.
        throw NotImplementedError("Color encoding is not supported")
    }
}
