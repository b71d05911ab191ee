/*
 * Reads and writes HistoryPaginationDto with Moshi; all four properties are non-null ints with
 * defaults. fromJson collects each key into a local and clears that key's mask bit. If all four
 * keys arrived, it calls the constructor directly; otherwise it calls a cached defaults
 * constructor that fills in the missing ones according to the mask. toJson writes the four keys in
 * the same order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HistoryPaginationDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryPaginationDto>() {
    /**
     * Order matters here, because the branch for option n clears bit 1 shl n, and the final mask
     * comparison depends on these four positions.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "page",
            "limit",
            "total",
            "totalPages",
        )

    /**
     * One primitive int adapter serves all four properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "page",
        )

    /**
     * Found on the first read that misses a key and reused afterwards; a race between threads only
     * causes the lookup to run twice.
     */
    @Volatile
    private var constructorRef: Constructor<HistoryPaginationDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HistoryPaginationDto)"

    override fun fromJson(reader: JsonReader): HistoryPaginationDto {
        // These placeholders are 0, not the real defaults of 1 and 20. They reach the defaults
        // constructor only when their mask bit is set, so they are ignored there, and being
        // non-null they can still be passed to its int parameters.
        var page: Int? = 0
        var limit: Int? = 0
        var total: Int? = 0
        var totalPages: Int? = 0
        // An empty object {} leaves mask at -1, so every property takes its default: page 1, limit
        // 20, total 0, totalPages 0.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    page = intAdapter.fromJson(reader)
                    // An explicit null is rejected rather than replaced by the default; only an
                    // absent key gets the default.
                    if (page == null) {
                        throw Util.unexpectedNull(
                            "page",
                            "page",
                            reader,
                        )
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull(
                            "limit",
                            "limit",
                            reader,
                        )
                    }
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    total = intAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull(
                            "total",
                            "total",
                            reader,
                        )
                    }
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    totalPages = intAdapter.fromJson(reader)
                    if (totalPages == null) {
                        throw Util.unexpectedNull(
                            "totalPages",
                            "totalPages",
                            reader,
                        )
                    }
                    mask = mask and 0x8.inv()
                }
                -1 -> {
                    // An unknown key is consumed, name and value, so the loop can move on to the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, so all four keys were read. A body of
        // {"page":3} alone gives 0xfffffffe and goes to the else branch.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HistoryPaginationDto(
                page!!,
                limit!!,
                total!!,
                totalPages!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor =
                this.constructorRef ?: HistoryPaginationDto::class.java
                    .getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The lookup above takes five ints (the four properties, then the mask) plus the
            // marker. In the {"page":3} example, mask 0xfffffffe has bits 1 to 3 set, so the
            // result has page 3, limit 20, total 0 and totalPages 0. The trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(
                    page,
                    limit,
                    total,
                    totalPages,
                    mask,
                    null,
                )
        }
    }

    /**
     * All four values are non-null ints, so every key is always written, and reading the output
     * back takes the direct constructor path.
     */
    override fun toJson(
        writer: JsonWriter,
        value: HistoryPaginationDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(
            writer,
            value.page,
        )
        writer.name("limit")
        intAdapter.toJson(
            writer,
            value.limit,
        )
        writer.name("total")
        intAdapter.toJson(
            writer,
            value.total,
        )
        writer.name("totalPages")
        intAdapter.toJson(
            writer,
            value.totalPages,
        )
        writer.endObject()
    }
}
