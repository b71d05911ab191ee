/*
 * Converts PaginatedResponse<T> to and from JSON for a single element type T, which Moshi passes
 * in the types array. The list adapter is resolved from that type, so items are decoded by
 * whatever adapter Moshi has for T. The three integer fields share one Int adapter. Reading
 * accepts fields in any order, skips unknown names, and requires all five before building the
 * result. Writing emits the fields in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

public class PaginatedResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<PaginatedResponse<T>>() {
  /**
   * Only types[0] is read below, so an empty array would fail there, and extra entries would be
   * silently ignored.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * Indices 0 to 4 follow this order and select the matching branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "page", "limit", "total",
      "hasMore")

  /**
   * If T is String, for example, this resolves an adapter for List<String>.
   */
  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "items")

  /**
   * The field name passed is page, but limit and total reuse this same adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasMore")

  public override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("PaginatedResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PaginatedResponse<T> {
    var items: List<T>? = null
    var page: Int? = null
    var limit: Int? = null
    var total: Int? = null
    var hasMore: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws unexpectedNull at once, while a missing key is caught by
        // missingProperty after the loop.
        0 -> items = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        1 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        2 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        4 -> hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore",
            "hasMore", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field has a default, so a body that lacks only hasMore still throws missingProperty for
    // hasMore.
    return PaginatedResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        hasMore = hasMore ?: throw Util.missingProperty("hasMore", "hasMore", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: PaginatedResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfTNullableAnyAdapter.toJson(writer, value.items)
    writer.name("page")
    intAdapter.toJson(writer, value.page)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.name("total")
    intAdapter.toJson(writer, value.total)
    writer.name("hasMore")
    booleanAdapter.toJson(writer, value.hasMore)
    writer.endObject()
  }
}
