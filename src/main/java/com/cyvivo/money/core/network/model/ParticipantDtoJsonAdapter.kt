/*
 * Reads and writes ParticipantDto JSON with one String adapter for the three ids and one Int
 * adapter for the three counters. While reading, a bit mask records which counters appeared. If
 * all of them did, the constructor is called directly; otherwise the Kotlin defaults constructor
 * is found by reflection, cached, and told through the mask which counters should take their
 * declared default of 0.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParticipantDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParticipantDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "tournamentId", "odId",
      "totalDcp", "gamesPlayed", "wins")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "totalDcp")

  @Volatile
  private var constructorRef: Constructor<ParticipantDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ParticipantDto").append(')') }

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): ParticipantDto {
    var id: String? = null
    var tournamentId: String? = null
    var odId: String? = null
    // Counters start at 0, so the !! below never meets null; on the reflective path the mask
    // decides whether these values or the declared defaults are used.
    var totalDcp: Int? = 0
    var gamesPlayed: Int? = 0
    var wins: Int? = 0
    reader.beginObject()
    // All 32 bits start set; reading totalDcp, gamesPlayed or wins clears bit 3, 4 or 5, matching
    // their parameter positions.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }

        1 -> {
            tournamentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tournamentId",
                "tournamentId", reader)
        }

        2 -> {
            odId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("odId", "odId", reader)
        }

        3 -> {
            totalDcp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDcp",
                "totalDcp", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
            gamesPlayed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesPlayed",
                "gamesPlayed", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
            wins = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wins", "wins", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc7 is -1 with bits 3 to 5 cleared, so equality means all three counters were read.
    // Example: JSON without wins leaves mask0 at 0xffffffe7 with bit 5 still set, so the
    // reflective path runs and wins gets its default.
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xffffffc7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ParticipantDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          tournamentId = tournamentId ?: throw Util.missingProperty("tournamentId", "tournamentId",
              reader),
          odId = odId ?: throw Util.missingProperty("odId", "odId", reader),
          totalDcp = totalDcp!!,
          gamesPlayed = gamesPlayed!!,
          wins = wins!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("RestrictedApi")
      this.constructorRef ?:
          ParticipantDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments mirror the parameter list, followed by the mask and a null marker argument;
      // a missing id, tournamentId or odId still throws before construction.
      val localConstructor = constructorRef!!
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader) ,
          tournamentId ?: throw Util.missingProperty("tournamentId", "tournamentId", reader) ,
          odId ?: throw Util.missingProperty("odId", "odId", reader) ,
          totalDcp ,
          gamesPlayed ,
          wins ,
          mask0,
          null,
          )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ParticipantDto?) {
    // Writes all six fields unconditionally, so defaulted counters appear as explicit numbers in
    // the output.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("tournamentId")
    stringAdapter.toJson(writer, value_.tournamentId)
    writer.name("odId")
    stringAdapter.toJson(writer, value_.odId)
    writer.name("totalDcp")
    intAdapter.toJson(writer, value_.totalDcp)
    writer.name("gamesPlayed")
    intAdapter.toJson(writer, value_.gamesPlayed)
    writer.name("wins")
    intAdapter.toJson(writer, value_.wins)
    writer.endObject()
  }
}
