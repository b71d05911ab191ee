/*
 * Reads and writes LeaderboardEntryDto JSON with Moshi, matching the seven keys by their position
 * in a name table and passing each value to a shared per-type adapter. While reading, a bit mask
 * records which defaulted fields appeared. When all four did, the data class constructor is called
 * directly; otherwise a reflected defaults constructor fills the gaps. Writing emits every key in
 * a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeaderboardEntryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LeaderboardEntryDto>() {

  /**
   * The order of these names fixes the index that selectName returns below, so 0 is rank and 6 is
   * winRate; reordering them breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "rank",
      "userId",
      "displayName",
      "avatar",
      "dcp",
      "gamesWon",
      "winRate",
  )

  /**
   * Shared by rank, dcp and gamesWon.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "rank")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "avatar")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "winRate")

  /**
   * Cached after the first reflective lookup; concurrent first calls may each perform the lookup,
   * and any of their results serves.
   */
  @Volatile
  private var constructorRef: Constructor<LeaderboardEntryDto>? = null

  /**
   * 41 is the exact length of the 21 + 19 + 1 characters appended.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LeaderboardEntryDto").append(')')
  }

  override fun fromJson(reader: JsonReader): LeaderboardEntryDto {
    var rank: Int? = null
    var userId: String? = null
    var displayName: String? = null
    var avatar: String? = null
    // Defaulted fields start at the data class defaults, so the direct-constructor path can unwrap
    // them with !!.
    var dcp: Int? = 0
    var gamesWon: Int? = 0
    var winRate: Double? = 0.0
    // Each defaulted parameter owns one bit (avatar bit 3, dcp 4, gamesWon 5, winRate 6); a
    // cleared bit means that key was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
        }
        1 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
        }
        2 -> {
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
        }
        3 -> {
          // An explicit JSON null is kept and still clears the bit, unlike the non-null fields,
          // which throw on null.
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          dcp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcp", "dcp", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          gamesWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamesWon",
              "gamesWon", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          winRate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("winRate",
              "winRate", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff87 is all ones with bits 3 to 6 (0x78) cleared, so every defaulted key was present;
    // with only avatar missing, mask0 is 0xffffff8f and the reflective branch runs.
    if (mask0 == 0xffffff87.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LeaderboardEntryDto(
        rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        avatar = avatar,
        dcp = dcp!!,
        gamesWon = gamesWon!!,
        winRate = winRate!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LeaderboardEntryDto> =
          this.constructorRef ?:
          LeaderboardEntryDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with their defaults,
      // so the starting values passed for unread fields are ignored; a missing required key still
      // throws first.
      return localConstructor.newInstance(
          rank ?: throw Util.missingProperty("rank", "rank", reader),
          userId ?: throw Util.missingProperty("userId", "userId", reader),
          displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          avatar,
          dcp,
          gamesWon,
          winRate,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LeaderboardEntryDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the options-table order, whether or not they were defaulted when read.
    writer.beginObject()
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("dcp")
    intAdapter.toJson(writer, value_.dcp)
    writer.name("gamesWon")
    intAdapter.toJson(writer, value_.gamesWon)
    writer.name("winRate")
    doubleAdapter.toJson(writer, value_.winRate)
    writer.endObject()
  }
}
