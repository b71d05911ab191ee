/*
 * Converts a JSON object with integer page, limit, total and totalPages fields to and from
 * PaginationDto, using one shared Int adapter for all four fields. Reading fills nullable locals
 * and builds the object only after the whole JSON object has been consumed.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaginationDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaginationDto>() {
  /**
   * The index order here is what selectName returns below, so 0 is page and 3 is totalPages;
   * reordering the names would shift values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page", "limit", "total",
      "totalPages")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaginationDto").append(')') }

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): PaginationDto {
    // Each local stays null until its key is seen; a repeated key overwrites the earlier value, so
    // the last occurrence wins.
    var page: Int? = null
    var limit: Int? = null
    var total: Int? = null
    var totalPages: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        }

        1 -> {
            limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
        }

        2 -> {
            total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
        }

        3 -> {
            totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
                "totalPages", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the four keys absent from the object throws here, after endObject, while an explicit
    // JSON null has already thrown inside the loop.
    return PaginationDto(
        page = page ?: throw Util.missingProperty("page", "page", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        totalPages = totalPages ?: throw Util.missingProperty("totalPages", "totalPages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaginationDto?) {
    // Every field is always written, including zeros; a null value is rejected instead of being
    // emitted as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("totalPages")
    intAdapter.toJson(writer, value_.totalPages)
    writer.endObject()
  }
}
