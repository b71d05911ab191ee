/*
 * Converts between GameHistoryListDto and JSON objects with the keys games, total, hasMore and
 * pagination, passing each value to an adapter taken from the given Moshi. fromJson reads the keys
 * in any order and records in a bit mask which of the four were present. If all four were present
 * it calls the constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor
 * through reflection, which it looks up once and caches in constructorRef. toJson writes all four
 * keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameHistoryListDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameHistoryListDto>() {
  /**
   * The index of each name is what selectName returns and which case fromJson takes, so reordering
   * these strings means renumbering those cases and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("games", "total", "hasMore",
      "pagination")

  private val listOfGameHistoryItemDtoAdapter: JsonAdapter<List<GameHistoryItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GameHistoryItemDto::class.java),
      emptySet(), "games")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasMore")

  private val nullableHistoryPaginationDtoAdapter: JsonAdapter<HistoryPaginationDto?> =
      moshi.adapter(HistoryPaginationDto::class.java, emptySet(), "pagination")

  @Volatile
  private var constructorRef: Constructor<GameHistoryListDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GameHistoryListDto").append(')') }

  override fun fromJson(reader: JsonReader): GameHistoryListDto {
    var games: List<GameHistoryItemDto>? = null
    // These are placeholders for the primitive int and boolean parameters: when the key is absent
    // they are still passed to the reflective constructor, which cannot take null for a primitive,
    // and the set mask bit makes it use the default instead.
    var total: Int? = 0
    var hasMore: Boolean? = false
    var pagination: HistoryPaginationDto? = null
    // Reading the key at options index n clears bit n; a repeated key clears the same bit again
    // and its last value wins.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          games = listOfGameHistoryItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games",
              "games", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "hasMore", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          pagination = nullableHistoryPaginationDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff0 only when bits 0 to 3 were all cleared; with only games and total
    // present it is 0xfffffffc, so the reflective path runs with bits 2 and 3 set and hasMore and
    // pagination take their defaults.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      GameHistoryListDto(
        games = games as List<GameHistoryItemDto>,
        total = total!!,
        hasMore = hasMore!!,
        pagination = pagination
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GameHistoryListDto> = this.constructorRef ?: GameHistoryListDto::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          HistoryPaginationDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      localConstructor.newInstance(
          games,
          total,
          hasMore,
          pagination,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GameHistoryListDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("games")
    listOfGameHistoryItemDtoAdapter.toJson(writer, value_.games)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("hasMore")
    booleanAdapter.toJson(writer, value_.hasMore)
    writer.name("pagination")
    nullableHistoryPaginationDtoAdapter.toJson(writer, value_.pagination)
    writer.endObject()
  }
}
