/*
 * Reads and writes a QueueStatsDto as a JSON object with the integer keys queue2p and queue4p,
 * using one Int adapter from the supplied Moshi instance for both. fromJson reads the object once
 * and keeps a bit mask of which keys it has seen. If both keys were present, it calls the
 * two-argument constructor. If either was missing, it calls the Kotlin defaults constructor, which
 * it finds by reflection and caches in constructorRef. toJson always writes both keys, in a fixed
 * order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueueStatsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QueueStatsDto>() {
    /**
     * The index order here matches the branches in fromJson: selectName returns 0 for queue2p, 1
     * for queue4p and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "queue2p",
        "queue4p",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "queue2p")

    /**
     * This is filled on the first object that lacks a key and then reused. Two concurrent first
     * calls may each do the lookup, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<QueueStatsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(QueueStatsDto)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): QueueStatsDto {
        var queue2p: Int? = 0
        var queue4p: Int? = 0
        // A set bit means the key has not been seen. Bit 0 stands for queue2p and bit 1 for
        // queue4p, so with both keys present the mask ends as 0xfffffffc.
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
                    // A JSON null throws here instead of falling back to a default. If the key
                    // appears twice, the later value replaces the earlier one.
                    queue2p = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("queue2p",
                            "queue2p", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    queue4p = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("queue4p",
                            "queue4p", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return QueueStatsDto(
                queue2p = queue2p as Int,
                queue4p = queue4p as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<QueueStatsDto> = this.constructorRef ?:
                    QueueStatsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Any bit still set in mask0 makes the defaults constructor ignore the 0 passed for
            // that field and use the class default instead.
            return localConstructor.newInstance(
                queue2p,
                queue4p,
                mask0,
                null
            )
        }
    }

    /**
     * Fields are written without any null checks because both are non-null Int values.
     */
    override fun toJson(writer: JsonWriter, value: QueueStatsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("queue2p")
        intAdapter.toJson(writer, value.queue2p)
        writer.name("queue4p")
        intAdapter.toJson(writer, value.queue4p)
        writer.endObject()
    }
}
