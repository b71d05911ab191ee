/*
 * Converts TournamentLeaderboardEntryDto to and from JSON objects with Moshi. fromJson reads each
 * key once through one of three delegate adapters and records in a bitmask which of the six
 * defaulted parameters were present. If all six were present, the constructor is called directly.
 * Otherwise a synthetic defaults constructor, found by reflection and cached, fills in the absent
 * ones. toJson writes all seven keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentLeaderboardEntryDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentLeaderboardEntryDto>() {
  /**
   * The key order here fixes the indices that selectName returns and that the when in fromJson
   * matches on, so any reorder must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("odId", "displayName", "avatar",
      "totalDcp", "gamesPlayed", "wins", "rank")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "odId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "displayName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "totalDcp")

  /**
   * Filled on first use by fromJson and volatile so other threads see the cached constructor; a
   * race only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TournamentLeaderboardEntryDto>? = null

  override fun fromJson(reader: JsonReader): TournamentLeaderboardEntryDto {
    var odId: String? = null
    var displayName: String? = null
    var avatar: String? = null
    // These zeros are placeholders: if a key is absent its bit stays set and the constructor's own
    // default is used instead of 0.
    var totalDcp: Int = 0
    var gamesPlayed: Int = 0
    var wins: Int = 0
    var rank: Int = 0
    // Starts with every bit set, and each optional key read clears its bit (displayName is bit 1
    // through rank is bit 6). odId has no bit because it is required.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, it is decoded twice and the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null here throws at once, while an absent odId is caught only after the loop by
        // missingProperty.
        0 -> odId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("odId", "odId",
            reader)
        1 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so null is passed on rather than replaced
          // by the default.
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          totalDcp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDcp",
              "totalDcp", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          gamesPlayed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesPlayed",
              "gamesPlayed", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          wins = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wins", "wins", reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
      }
    }
    reader.endObject()
    // -1 with bits 1 to 6 cleared is 0xFFFFFF81, so only an object carrying all six optional keys
    // takes this path; a missing wins key leaves bit 5 set and goes reflective.
    if (mask0 == 0xFFFFFF81.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TournamentLeaderboardEntryDto(
          odId = odId ?: throw Util.missingProperty("odId", "odId", reader),
          displayName = displayName,
          avatar = avatar,
          totalDcp = totalDcp,
          gamesPlayed = gamesPlayed,
          wins = wins,
          rank = rank
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TournamentLeaderboardEntryDto> =
          this.constructorRef ?:
              TournamentLeaderboardEntryDto::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it }
      // The arguments follow the defaults constructor's signature: the seven values, then the
      // mask, then a null marker.
      return localConstructor.newInstance(
          odId ?: throw Util.missingProperty("odId", "odId", reader),
          displayName,
          avatar,
          totalDcp,
          gamesPlayed,
          wins,
          rank,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TournamentLeaderboardEntryDto?) {
    // A null value is rejected rather than written as JSON null; wrapping with nullSafe() handles
    // nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, including displayName and avatar when they are null.
    writer.beginObject()
    writer.name("odId")
    stringAdapter.toJson(writer, value.odId)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.name("totalDcp")
    intAdapter.toJson(writer, value.totalDcp)
    writer.name("gamesPlayed")
    intAdapter.toJson(writer, value.gamesPlayed)
    writer.name("wins")
    intAdapter.toJson(writer, value.wins)
    writer.name("rank")
    intAdapter.toJson(writer, value.rank)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TournamentLeaderboardEntryDto").append(')') }
}
