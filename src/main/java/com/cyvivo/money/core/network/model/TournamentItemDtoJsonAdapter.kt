/*
 * Converts JSON objects to TournamentItemDto and back with Moshi, sharing one child adapter per
 * value type across all properties of that type. fromJson matches each key by its position in
 * options and keeps the value in a local. For each constructor parameter that has a default, it
 * also clears that parameter's bit in mask0. Unknown keys are skipped. When the object closes, the
 * plain constructor is called if every defaulted key was present; otherwise the Kotlin defaults
 * constructor is looked up once by reflection, cached in constructorRef and called with the mask.
 * toJson writes all 23 keys back in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TournamentItemDto>() {
    /**
     * selectName returns a name's index in this list, and fromJson's when branches on that index,
     * so adding, removing or reordering names means renumbering those branches; -1 means the key
     * is not listed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "description", "type", "gameMode", "status",
            "startTime", "endTime", "prizePool", "entryFee", "firstPrize", "secondPrize",
            "thirdPrize", "fourthPrize", "fifthPrize", "sixthPrize", "seventhPrize",
            "eighthPrize", "ninthPrize", "tenthPrize", "maxParticipants", "participantCount",
            "hasJoined")

    /**
     * Shared by every non-null String property, not only id; the ?: throw after each call turns a
     * null result into an error that names the property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Requested for the primitive int type and shared by the non-null Int properties prizePool,
     * entryFee, firstPrize and participantCount.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "prizePool")

    /**
     * Boxed Integer type, so a JSON null can be carried as null; shared by secondPrize through
     * tenthPrize and maxParticipants.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "secondPrize")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "hasJoined")

    /**
     * Holds the defaults constructor after the first reflective lookup; volatile so a thread's
     * write is seen by the others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TournamentItemDto>? = null

    /**
     * The capacity equals the built text's length: 21 characters for the prefix, 17 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TournamentItemDto").append(')')
    }

    /**
     * Missing required keys fail only after the object closes, with missingProperty; a required
     * key present as JSON null fails at once, with unexpectedNull. prizePool and firstPrize follow
     * the same split.
     */
    override fun fromJson(reader: JsonReader): TournamentItemDto {
        var id: String? = null

        var name: String? = null

        var description: String? = null

        var gameMode: String? = null

        var status: String? = null

        var startTime: String? = null

        var endTime: String? = null

        var firstPrize: Int? = null

        var secondPrize: Int? = null

        var thirdPrize: Int? = null

        var fourthPrize: Int? = null

        var fifthPrize: Int? = null

        var sixthPrize: Int? = null

        var seventhPrize: Int? = null

        var eighthPrize: Int? = null

        var ninthPrize: Int? = null

        var tenthPrize: Int? = null

        var maxParticipants: Int? = null

        // Non-null start values give the primitive boolean and int slots of the reflective call a
        // value when the key is absent; the still-set mask bit makes the constructor use the
        // property's own default instead.
        var hasJoined: Boolean? = false
        // All 32 bits start set. Bit n is cleared when the key for constructor parameter n
        // (0-based, id = 0) is read, but only for the 14 parameters that have defaults; for
        // example, description is parameter 2 and clears it with 0xfffffffb.
        var mask0 = -1

        var type: String? = null

        var prizePool: Int? = null

        var entryFee: Int? = 0

        reader.beginObject()
        var participantCount: Int? = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A required key given as JSON null throws here, before the rest of the object
                    // is read.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    continue
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                    continue
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // The value may be null, yet the bit is still cleared, so an explicit null
                    // overrides the class default instead of being replaced by it.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                    continue
                }
                4 -> {
                    gameMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameMode",
                            "gameMode", reader)
                    continue
                }
                5 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                    continue
                }
                6 -> {
                    startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                            "startTime", reader)
                    continue
                }
                7 -> {
                    endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                            "endTime", reader)
                    continue
                }
                8 -> {
                    prizePool = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prizePool",
                            "prizePool", reader)
                    continue
                }
                9 -> {
                    entryFee = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee",
                            "entryFee", reader)
                    // entryFee must be non-null when present but has a default when absent, which
                    // is why it has both the null check and mask bit 9.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // Unlike the later prizes, firstPrize uses the non-null adapter and has no
                    // mask bit, so it is required.
                    firstPrize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstPrize",
                            "firstPrize", reader)
                    continue
                }
                11 -> {
                    // secondPrize through tenthPrize are parameters 11 to 19, so each clears the
                    // next bit up, from 0xfffff7ff to 0xfff7ffff.
                    secondPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    thirdPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    fourthPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    fifthPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    sixthPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    seventhPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    eighthPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    ninthPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    tenthPrize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    maxParticipants = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    // Parameter 21, so its read clears bit 21 after the null check.
                    participantCount = intAdapter.fromJson(reader)
                    if (participantCount == null) throw Util.unexpectedNull("participantCount",
                            "participantCount", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    hasJoined = booleanAdapter.fromJson(reader)
                    if (hasJoined == null) throw Util.unexpectedNull("hasJoined", "hasJoined",
                            reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xff8005fb has exactly bits 2, 9 and 11 to 22 cleared, which are the 14 defaulted
        // parameters, so it matches only when all of them were read. If only hasJoined is missing,
        // bit 22 stays set, mask0 is 0xffc005fb, and the reflective branch runs.
        if (mask0 == 0xff8005fb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TournamentItemDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                gameMode = gameMode ?: throw Util.missingProperty("gameMode", "gameMode", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime",
                        reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                prizePool = prizePool ?: throw Util.missingProperty("prizePool", "prizePool",
                        reader),
                entryFee = entryFee as Int,
                firstPrize = firstPrize ?: throw Util.missingProperty("firstPrize", "firstPrize",
                        reader),
                secondPrize = secondPrize,
                thirdPrize = thirdPrize,
                fourthPrize = fourthPrize,
                fifthPrize = fifthPrize,
                sixthPrize = sixthPrize,
                seventhPrize = seventhPrize,
                eighthPrize = eighthPrize,
                ninthPrize = ninthPrize,
                tenthPrize = tenthPrize,
                maxParticipants = maxParticipants,
                participantCount = participantCount as Int,
                hasJoined = hasJoined as Boolean
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                TournamentItemDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments must follow the lookup's type list: the 23 parameters, then the int
            // mask, whose set bits tell the constructor which parameters get their defaults, then
            // null for the DefaultConstructorMarker slot. Missing required keys still throw before
            // the call.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                type ?: throw Util.missingProperty("type", "type", reader),
                gameMode ?: throw Util.missingProperty("gameMode", "gameMode", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                prizePool ?: throw Util.missingProperty("prizePool", "prizePool", reader),
                entryFee,
                firstPrize ?: throw Util.missingProperty("firstPrize", "firstPrize", reader),
                secondPrize,
                thirdPrize,
                fourthPrize,
                fifthPrize,
                sixthPrize,
                seventhPrize,
                eighthPrize,
                ninthPrize,
                tenthPrize,
                maxParticipants,
                participantCount,
                hasJoined,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, defaulted or not, so reading the output back takes the
     * direct-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: TournamentItemDto?) {
        if (value_ == null) {
            // Null values are expected to be handled by a nullSafe() wrapper around this adapter,
            // not by the adapter itself.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key order here is fixed and does not depend on options. Null fields go through the
        // nullable adapters, so whether a key with a null value appears depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("gameMode")
        stringAdapter.toJson(writer, value_.gameMode)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value_.endTime)
        writer.name("prizePool")
        intAdapter.toJson(writer, value_.prizePool)
        writer.name("entryFee")
        intAdapter.toJson(writer, value_.entryFee)
        writer.name("firstPrize")
        intAdapter.toJson(writer, value_.firstPrize)
        writer.name("secondPrize")
        nullableIntAdapter.toJson(writer, value_.secondPrize)
        writer.name("thirdPrize")
        nullableIntAdapter.toJson(writer, value_.thirdPrize)
        writer.name("fourthPrize")
        nullableIntAdapter.toJson(writer, value_.fourthPrize)
        writer.name("fifthPrize")
        nullableIntAdapter.toJson(writer, value_.fifthPrize)
        writer.name("sixthPrize")
        nullableIntAdapter.toJson(writer, value_.sixthPrize)
        writer.name("seventhPrize")
        nullableIntAdapter.toJson(writer, value_.seventhPrize)
        writer.name("eighthPrize")
        nullableIntAdapter.toJson(writer, value_.eighthPrize)
        writer.name("ninthPrize")
        nullableIntAdapter.toJson(writer, value_.ninthPrize)
        writer.name("tenthPrize")
        nullableIntAdapter.toJson(writer, value_.tenthPrize)
        writer.name("maxParticipants")
        nullableIntAdapter.toJson(writer, value_.maxParticipants)
        writer.name("participantCount")
        intAdapter.toJson(writer, value_.participantCount)
        writer.name("hasJoined")
        booleanAdapter.toJson(writer, value_.hasJoined)
        writer.endObject()
    }
}
