/*
 * Converts between JSON objects and GameConfigDto in both directions, using thirteen fixed keys.
 * fromJson matches each incoming key against options by position and decodes it with the adapter
 * for its type. It stores the result in a local and clears that position's bit, while unknown keys
 * are skipped. After the object ends, the mask decides between the ordinary constructor and a
 * reflective one, which is looked up once and kept in constructorRef. toJson writes all thirteen
 * keys in the same order as options.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [GameConfigDto]. Each property that is read clears its bit
 * in a mask; when any property is missing, the DTO's synthetic default-arguments
 * constructor is called with that mask so the missing ones take their defaults.
 */
class GameConfigDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GameConfigDto>() {
    /**
     * The position of each name is both the index that selectName returns and the bit that
     * fromJson clears (index i clears 1 shl i). Reordering or adding names therefore has to be
     * matched in the when branches, in the all-present mask constant and in both constructor
     * calls.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "entryFees", "maxEntryFee", "currency", "currencySymbol", "modes",
        "modeDetails", "aiEnabled", "gameDuration2p", "gameDuration4p",
        "platformFeePercent", "turnTimeout", "disconnectGrace", "maxSkipLives",
    )
    /**
     * List elements are boxed Integer values, so the element type uses the object class, while the
     * single Int adapter below uses the primitive class.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "entryFees")
    /**
     * One Int adapter serves maxEntryFee, both game durations, turnTimeout, disconnectGrace and
     * maxSkipLives; the name passed here is that of the first property using it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxEntryFee")
    /**
     * Shared by currency and currencySymbol.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "modes")
    private val listOfModeDetailDtoAdapter: JsonAdapter<List<ModeDetailDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModeDetailDto::class.java), emptySet(), "modeDetails")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "aiEnabled")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "platformFeePercent")

    @Volatile
    private var constructorRef: Constructor<GameConfigDto>? = null

    /**
     * A JSON null for a known key throws from Util.unexpectedNull rather than falling back to a
     * default. A key that appears twice keeps its last value, and its bit simply stays cleared.
     */
    override fun fromJson(reader: JsonReader): GameConfigDto {
        // Primitive properties start at zero values so the defaults constructor
        // never receives null for a primitive parameter.
        var entryFees: List<Int>? = null
        var maxEntryFee: Int? = 0
        var currency: String? = null
        var currencySymbol: String? = null
        var modes: List<String>? = null
        var modeDetails: List<ModeDetailDto>? = null
        var aiEnabled: Boolean? = false
        var gameDuration2p: Int? = 0
        var gameDuration4p: Int? = 0
        var platformFeePercent: Double? = 0.0
        var turnTimeout: Int? = 0
        var disconnectGrace: Int? = 0
        var maxSkipLives: Int? = 0
        // Starts with every bit set; if bit i is still set at the end, the key at options index i
        // never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index into options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName then skipValue drop the unknown key and its whole value, including
                    // nested objects or arrays, so extra fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // entryFees -> entryFees
                    entryFees = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("entryFees", "entryFees", reader)
                    // Clears bit 0; each later branch clears the next power of two, up to 0x1000
                    // for index 12.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // maxEntryFee -> maxEntryFee
                    maxEntryFee = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxEntryFee", "maxEntryFee", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    // currency -> currency
                    currency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currency", "currency", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    // currencySymbol -> currencySymbol
                    currencySymbol = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currencySymbol", "currencySymbol", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    // modes -> modes
                    modes = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("modes", "modes", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // modeDetails -> modeDetails
                    modeDetails = listOfModeDetailDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("modeDetails", "modeDetails", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    // aiEnabled -> aiEnabled
                    aiEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("aiEnabled", "aiEnabled", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    // gameDuration2p -> gameDuration2p
                    gameDuration2p = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gameDuration2p", "gameDuration2p", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    // gameDuration4p -> gameDuration4p
                    gameDuration4p = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gameDuration4p", "gameDuration4p", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    // platformFeePercent -> platformFeePercent
                    platformFeePercent = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platformFeePercent", "platformFeePercent", reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    // turnTimeout -> turnTimeout
                    turnTimeout = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("turnTimeout", "turnTimeout", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    // disconnectGrace -> disconnectGrace
                    disconnectGrace = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("disconnectGrace", "disconnectGrace", reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    // maxSkipLives -> maxSkipLives
                    maxSkipLives = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxSkipLives", "maxSkipLives", reader)
                    mask = mask and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // Clearing thirteen bits from -1 leaves the inverse of 0x1FFF, which is -8192. If even one
        // key is missing, the reflective path below runs instead; for example, sending only
        // currency gives -1 and the inverse of 0x4, which is -5.
        if (mask == -8192) {
            // All mask bits cleared → every property was present.
            return GameConfigDto(
                entryFees = entryFees!!,
                maxEntryFee = maxEntryFee!!,
                currency = currency!!,
                currencySymbol = currencySymbol!!,
                modes = modes!!,
                modeDetails = modeDetails!!,
                aiEnabled = aiEnabled!!,
                gameDuration2p = gameDuration2p!!,
                gameDuration4p = gameDuration4p!!,
                platformFeePercent = platformFeePercent!!,
                turnTimeout = turnTimeout!!,
                disconnectGrace = disconnectGrace!!,
                maxSkipLives = maxSkipLives!!,
            )
        }
        // The parameter types must match the synthetic constructor exactly: the thirteen property
        // types in declaration order, then an Int for the mask, then the marker class. Primitives
        // use javaPrimitiveType because the constructor takes int, boolean and double rather than
        // their boxed forms.
        val localConstructor: Constructor<GameConfigDto> = constructorRef
            ?: GameConfigDto::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Reflection unboxes the Int, Boolean and Double locals into the primitive parameters.
        // Reference locals for absent keys are passed as null, and their still-set mask bits make
        // the constructor ignore them.
        return localConstructor.newInstance(
            entryFees,
            maxEntryFee,
            currency,
            currencySymbol,
            modes,
            modeDetails,
            aiEnabled,
            gameDuration2p,
            gameDuration4p,
            platformFeePercent,
            turnTimeout,
            disconnectGrace,
            maxSkipLives,
            mask,
            null, // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, value_: GameConfigDto?) {
        // Rejects null outright; writing a JSON null needs the adapter returned by nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including ones equal to their defaults, so this output read
        // back by fromJson always takes the all-present path.
        writer.beginObject()
        writer.name("entryFees")
        listOfIntAdapter.toJson(writer, value_.entryFees)
        writer.name("maxEntryFee")
        intAdapter.toJson(writer, value_.maxEntryFee)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("currencySymbol")
        stringAdapter.toJson(writer, value_.currencySymbol)
        writer.name("modes")
        listOfStringAdapter.toJson(writer, value_.modes)
        writer.name("modeDetails")
        listOfModeDetailDtoAdapter.toJson(writer, value_.modeDetails)
        writer.name("aiEnabled")
        booleanAdapter.toJson(writer, value_.aiEnabled)
        writer.name("gameDuration2p")
        intAdapter.toJson(writer, value_.gameDuration2p)
        writer.name("gameDuration4p")
        intAdapter.toJson(writer, value_.gameDuration4p)
        writer.name("platformFeePercent")
        doubleAdapter.toJson(writer, value_.platformFeePercent)
        writer.name("turnTimeout")
        intAdapter.toJson(writer, value_.turnTimeout)
        writer.name("disconnectGrace")
        intAdapter.toJson(writer, value_.disconnectGrace)
        writer.name("maxSkipLives")
        intAdapter.toJson(writer, value_.maxSkipLives)
        writer.endObject()
    }

    /**
     * Identifies the adapter by its target type when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(GameConfigDto)"
}
