/*
 * Converts TournamentDto to and from JSON through Moshi. fromJson reads keys in any order into
 * nullable locals and hands each value to a per-type adapter. A JSON null in a required field
 * throws unexpectedNull, and a missing required key throws missingProperty after the object
 * closes. mask0 records whether rules, the only defaulted parameter, was seen, and that choice
 * picks between a direct constructor call and a cached reflective call to the defaults
 * constructor. toJson writes all fourteen fields in a fixed order and uses the key "_id" for id.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TournamentDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentDto>() {
  /**
   * The position of each key here is the index selectName returns, so reordering this list means
   * renumbering every branch in fromJson; the JSON key "_id" feeds the property id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "name", "description",
      "entryFee", "prizePool", "maxParticipants", "currentParticipants", "status", "mode",
      "startTime", "endTime", "registrationDeadline", "prizes", "rules")

  /**
   * One adapter serves every non-null String field; the trailing name is only a label, not a
   * binding to id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "entryFee")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "maxParticipants")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startTime")

  private val listOfTournamentPrizeDtoAdapter: JsonAdapter<List<TournamentPrizeDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TournamentPrizeDto::class.java),
      emptySet(), "prizes")

  /**
   * rules is the only field read and written through a nullable adapter, so a JSON null is kept as
   * null rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rules")

  @Volatile
  private var constructorRef: Constructor<TournamentDto>? = null

  /**
   * Capacity 35 is exactly the length of "GeneratedJsonAdapter(TournamentDto)": 21 + 13 + 1
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TournamentDto").append(')') }

  override fun fromJson(reader: JsonReader): TournamentDto {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var entryFee: Double? = null
    var prizePool: Double? = null
    var maxParticipants: Int? = null
    var currentParticipants: Int? = null
    var status: String? = null
    var mode: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var registrationDeadline: Long? = null
    var prizes: List<TournamentPrizeDto>? = null
    var rules: String? = null
    // Each set bit asks the defaults constructor to use that parameter's default; bit 13 (0x2000)
    // is rules, parameter index 13, and starting at -1 leaves every bit set.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier local, so the last occurrence wins.
      when (reader.selectName(options)) {
        // The elvis throw fires only on an explicit JSON null; an absent key leaves id null and is
        // reported later as missingProperty instead.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        3 -> entryFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee",
            "entryFee", reader)
        4 -> prizePool = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prizePool",
            "prizePool", reader)
        5 -> maxParticipants = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "maxParticipants", "maxParticipants", reader)
        6 -> currentParticipants = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "currentParticipants", "currentParticipants", reader)
        7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        8 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
            reader)
        9 -> startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
            "startTime", reader)
        10 -> endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
            "endTime", reader)
        11 -> registrationDeadline = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "registrationDeadline", "registrationDeadline", reader)
        12 -> prizes = listOfTournamentPrizeDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("prizes", "prizes", reader)
        13 -> {
          rules = nullableStringAdapter.fromJson(reader)
          // null is allowed, so no exception is thrown; mark rules as present
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the closing brace, so a key may appear anywhere in
    // the object.
    reader.endObject()
    // If "rules" was read, even as null, mask0 is 0xffffdfff and the plain constructor runs; if
    // the key never appeared, mask0 is still -1, and the reflective path below lets rules take its
    // declared default.
    if (mask0 == 0xffffdfff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TournamentDto(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        entryFee = entryFee ?: throw Util.missingProperty("entryFee", "entryFee", reader),
        prizePool = prizePool ?: throw Util.missingProperty("prizePool", "prizePool", reader),
        maxParticipants = maxParticipants ?: throw Util.missingProperty("maxParticipants",
            "maxParticipants", reader),
        currentParticipants = currentParticipants ?: throw
            Util.missingProperty("currentParticipants", "currentParticipants", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
        registrationDeadline = registrationDeadline ?: throw
            Util.missingProperty("registrationDeadline", "registrationDeadline", reader),
        prizes = prizes ?: throw Util.missingProperty("prizes", "prizes", reader),
        rules = rules
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<TournamentDto> = this.constructorRef ?: TournamentDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Stores the looked-up constructor so later decodes that lack rules skip the
          // getDeclaredConstructor search.
          this.constructorRef = it
      }
      // The arguments follow the constructor's declared order and then mask0 and a null
      // DefaultConstructorMarker. Each required argument is still checked, so a missing key throws
      // before any instance is created.
      return localConstructor.newInstance(
        /* id = */ id ?: throw Util.missingProperty("id", "_id", reader),
        /* name = */ name ?: throw Util.missingProperty("name", "name", reader),
        /* description = */ description ?: throw Util.missingProperty("description",
            "description", reader),
        /* entryFee = */ entryFee ?: throw Util.missingProperty("entryFee", "entryFee", reader),
        /* prizePool = */ prizePool ?: throw Util.missingProperty("prizePool", "prizePool",
            reader),
        /* maxParticipants = */ maxParticipants ?: throw Util.missingProperty("maxParticipants",
            "maxParticipants", reader),
        /* currentParticipants = */ currentParticipants ?: throw
            Util.missingProperty("currentParticipants", "currentParticipants", reader),
        /* status = */ status ?: throw Util.missingProperty("status", "status", reader),
        /* mode = */ mode ?: throw Util.missingProperty("mode", "mode", reader),
        /* startTime = */ startTime ?: throw Util.missingProperty("startTime", "startTime",
            reader),
        /* endTime = */ endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
        /* registrationDeadline = */ registrationDeadline ?: throw
            Util.missingProperty("registrationDeadline", "registrationDeadline", reader),
        /* prizes = */ prizes ?: throw Util.missingProperty("prizes", "prizes", reader),
        /* rules = */ rules,
        /* mask0 = */ mask0,
        /* marker = */ null
      )
    }
  }

  /**
   * A null value is rejected here; callers needing null support wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TournamentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key "_id" mirrors the read side, so a value written here decodes back through index 0 of
    // options.
    writer.name("_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("entryFee")
    doubleAdapter.toJson(writer, value_.entryFee)
    writer.name("prizePool")
    doubleAdapter.toJson(writer, value_.prizePool)
    writer.name("maxParticipants")
    intAdapter.toJson(writer, value_.maxParticipants)
    writer.name("currentParticipants")
    intAdapter.toJson(writer, value_.currentParticipants)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("registrationDeadline")
    longAdapter.toJson(writer, value_.registrationDeadline)
    writer.name("prizes")
    // The list goes through the parameterized adapter, which delegates each element to whatever
    // adapter Moshi holds for TournamentPrizeDto.
    listOfTournamentPrizeDtoAdapter.toJson(writer, value_.prizes)
    writer.name("rules")
    // Whether a null rules appears as an explicit null or has its name dropped depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.rules)
    // Every field is written on each call, so the output always carries the thirteen required keys
    // and decodes back without missingProperty.
    writer.endObject()
  }
}
