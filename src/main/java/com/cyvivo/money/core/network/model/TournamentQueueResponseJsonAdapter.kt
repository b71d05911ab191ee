/*
 * Converts TournamentQueueResponse to and from JSON. fromJson walks the object's keys through the
 * options table and decodes each value with a per-type adapter. It clears one mask bit for each
 * optional key it sees. After the loop it calls the constructor directly when every optional key
 * appeared; otherwise it passes the mask to a defaults constructor that is found by reflection and
 * cached in constructorRef. toJson writes all six keys in declaration order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "NonAsciiCharacters", "PropertyName")
class TournamentQueueResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TournamentQueueResponse>() {
    /**
     * The order of these names fixes the index that selectName returns, and the when branches
     * below rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "roomId", "players",
        "message", "queuePosition", "mode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    /**
     * Shared by roomId, message and mode, since all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "roomId")

    /**
     * The parameterized List<Any> type lets Moshi pick its collection adapter; element types
     * inside players are not checked.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
            "players")

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts JSON null where the
     * primitive one would reject it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "queuePosition")

    @Volatile
    private var constructorRef: Constructor<TournamentQueueResponse>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("TournamentQueueResponse").append(')') }

    override fun fromJson(reader: JsonReader): TournamentQueueResponse {
        var success: Boolean? = null
        var roomId: String? = null
        var players: List<Any>? = null
        var message: String? = null
        var queuePosition: Int? = null
        var mode: String? = null
        // Bits 1 to 5 follow the parameter positions of roomId, players, message, queuePosition
        // and mode; bit 0 for success is never cleared because success has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws at once, whereas a missing success key is only
                    // reported after the loop.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                }
                1 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    // Cleared even for JSON null, so an explicit null is passed through rather
                    // than replaced by the default.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    players = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    queuePosition = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    mode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC1 is -1 with bits 1 to 5 (0x3E) cleared. For example,
        // {"success":true,"roomId":"r1"} leaves mask0 at 0xFFFFFFFD, so this test fails and the
        // reflective path defaults the other four fields.
        if (mask0 == 0xFFFFFFC1.toInt()) {
            // All parameters with defaults are provided, evaluate the constructor directly.
            return TournamentQueueResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                roomId = roomId,
                players = players,
                message = message,
                queuePosition = queuePosition,
                mode = mode
            )
        }
        // Reflectively invoke the synthetic defaults constructor. It is looked up lazily.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
            TournamentQueueResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, List::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker slot; the mask decides which of the passed values are
        // ignored in favour of defaults.
        return localConstructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            roomId,
            players,
            message,
            queuePosition,
            mode,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TournamentQueueResponse?) {
        if (value_ == null) {
            // Null values are rejected here; nullSafe() wraps this adapter to handle them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("roomId")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("players")
        nullableListOfAnyAdapter.toJson(writer, value_.players)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("queuePosition")
        // Nullable fields are written even when null, and whether their keys survive depends on
        // the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.queuePosition)
        writer.name("mode")
        nullableStringAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }
}
