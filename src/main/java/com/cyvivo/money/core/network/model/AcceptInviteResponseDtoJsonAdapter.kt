/*
 * Moshi adapter that reads and writes AcceptInviteResponseDto, with roomId required and room
 * parsed as any JSON value. Only room has a mask bit, because it is the one property with a
 * default.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AcceptInviteResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AcceptInviteResponseDto>() {
    private val options = JsonReader.Options.of("roomId", "room")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "roomId")
    /**
     * Requested as Any, so room becomes whatever Moshi's generic object adapter yields, such as
     * maps, lists, strings, numbers or booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "room")
    @Volatile
    private var constructorRef: Constructor<AcceptInviteResponseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AcceptInviteResponseDto)"

    override fun fromJson(reader: JsonReader): AcceptInviteResponseDto {
        var roomId: String? = null
        var room: Any? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null roomId fails here; a missing one is caught after the loop by
                // missingProperty.
                0 -> roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "roomId", reader)
                // The bit is cleared even for a JSON null, so an explicit null still counts as
                // present.
                1 -> { room = nullableAnyAdapter.fromJson(reader); mask = mask and 0x0002.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -3 is -1 with bit 1 cleared, meaning room appeared and the plain constructor can be
        // used. With room absent the mask stays -1 and the defaults constructor fills room in.
        if (mask == -3) {
            return AcceptInviteResponseDto(roomId ?: throw Util.missingProperty("roomId", "roomId", reader), room)
        }
        val ctor = constructorRef ?: AcceptInviteResponseDto::class.java.getDeclaredConstructor(
            String::class.java, Object::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        return ctor.newInstance(roomId ?: throw Util.missingProperty("roomId", "roomId", reader), room, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AcceptInviteResponseDto?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("roomId"); stringAdapter.toJson(writer, value_.roomId)
        writer.name("room"); nullableAnyAdapter.toJson(writer, value_.room)
        writer.endObject()
    }
}
