/*
 * Converts TournamentPrizeDto to and from a JSON object with the keys rank, prize and description.
 * fromJson matches keys against the options table and decodes each value with a per-type adapter.
 * It records in a bit mask whether description was seen, and that mask picks either the plain
 * constructor or a defaults constructor that is found by reflection and cached. toJson writes all
 * three keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "NonAsciiCharacters", "PropertyName")
class TournamentPrizeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TournamentPrizeDto>() {
    /**
     * The position of each name is the index selectName returns, so the branch numbers in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rank", "prize",
        "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rank")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "prize")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    @Volatile
    private var constructorRef: Constructor<TournamentPrizeDto>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("TournamentPrizeDto").append(')') }

    override fun fromJson(reader: JsonReader): TournamentPrizeDto {
        var rank: Int? = null
        var prize: Double? = null
        var description: String? = null
        // All bits start set; bit 2 stands for description, while rank and prize get no bit
        // because they are required.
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
                    // An explicit JSON null throws here, while an absent rank is caught only after
                    // the loop.
                    rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank",
                            "rank", reader)
                }
                1 -> {
                    prize = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prize",
                            "prize", reader)
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // Cleared even for a JSON null, so an explicit null is passed as null instead
                    // of the default.
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFB is -1 with only bit 2 cleared; e.g. {"rank":1,"prize":5.0} leaves mask0 at -1
        // and goes to the reflective path.
        if (mask0 == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are provided, evaluate the constructor directly.
            return TournamentPrizeDto(
                rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
                prize = prize ?: throw Util.missingProperty("prize", "prize", reader),
                description = description
            )
        }
        // Reflectively invoke the synthetic defaults constructor. It is looked up lazily.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
            TournamentPrizeDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Set mask bits tell this constructor which parameters take their declared defaults.
        return localConstructor.newInstance(
            rank ?: throw Util.missingProperty("rank", "rank", reader),
            prize ?: throw Util.missingProperty("prize", "prize", reader),
            description,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TournamentPrizeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("prize")
        doubleAdapter.toJson(writer, value_.prize)
        writer.name("description")
        // A null description becomes a JSON null, which the writer may drop depending on its
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
