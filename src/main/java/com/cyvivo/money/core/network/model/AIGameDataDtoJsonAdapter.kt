/*
 * Turns a JSON object into an AIGameDataDto and back with Moshi, using one adapter per field type.
 * fromJson maps each key to an index through options, reads the value, and records which defaulted
 * fields were present in a bitmask. The mask picks between the plain constructor and a reflective
 * one that fills in defaults. That reflective constructor is looked up once and cached in
 * constructorRef, and toJson always writes all five fields.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AIGameDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AIGameDataDto>() {
  /**
   * The order of these names must match the indices 0 to 4 in fromJson's when, or values land in
   * the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("roomId", "mode", "entryFee",
      "gameType", "players")

  /**
   * This one adapter reads and writes roomId, mode and gameType.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "roomId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "entryFee")

  private val listOfAIPlayerDtoAdapter: JsonAdapter<List<AIPlayerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AIPlayerDto::class.java),
      emptySet(), "players")

  /**
   * Set lazily on first use, so two threads racing only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AIGameDataDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AIGameDataDto)"

  override fun fromJson(reader: JsonReader): AIGameDataDto? {
    var roomId: String? = null
    var mode: String? = null
    var entryFee: Int? = 0
    var gameType: String? = null
    var players: List<AIPlayerDto>? = null
    // Every bit starts set, and each field that has a default clears its own bit: mode clears bit
    // 1, entryFee bit 2, gameType bit 3 and players bit 4. For example, JSON with only roomId and
    // mode leaves 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once instead of falling back to the default.
        0 -> roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId",
            "roomId", reader)
        1 -> {
          mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          entryFee = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee", "entryFee",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          gameType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameType",
              "gameType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          players = listOfAIPlayerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("players",
              "players", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all four defaulted fields were read, so their non-null asserts cannot fail.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AIGameDataDto(
        roomId = roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
        mode = mode!!,
        entryFee = entryFee!!,
        gameType = gameType!!,
        players = players!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AIGameDataDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Still-set bits in mask0 make the constructor use the defaults in place of the null or
      // placeholder values passed here. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
        roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
        mode,
        entryFee,
        gameType,
        players,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws here; callers that may pass null need the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: AIGameDataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("roomId")
    stringAdapter.toJson(writer, value_.roomId)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("entryFee")
    intAdapter.toJson(writer, value_.entryFee)
    writer.name("gameType")
    stringAdapter.toJson(writer, value_.gameType)
    writer.name("players")
    listOfAIPlayerDtoAdapter.toJson(writer, value_.players)
    writer.endObject()
  }
}
