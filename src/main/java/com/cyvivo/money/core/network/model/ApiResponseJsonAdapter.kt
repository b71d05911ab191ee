/*
 * Converts ApiResponse to and from JSON for one concrete payload type T, which is given as the
 * single type argument. fromJson reads keys in any order into locals and records in a bit mask
 * which defaulted fields appeared. It then builds the object with the normal constructor or with
 * the synthetic defaults constructor, which it looks up once and caches. toJson writes the four
 * fields in a fixed order using the same per-field adapters.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

public class ApiResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>,
) : JsonAdapter<ApiResponse<T>>() {
  init {
    // The data adapter reads types[0], so exactly one type argument must be supplied, matching
    // ApiResponse's single parameter T.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
          "but received ${types.size}"
    }
  }

  /**
   * The order of these names fixes the indexes that selectName returns: 0 is success, 1 message, 2
   * data and 3 error, and an unknown name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data",
      "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableDataAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

  private val nullableApiErrorAdapter: JsonAdapter<ApiError?> =
      moshi.adapter(ApiError::class.java, emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<ApiResponse<T>>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiResponse)"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): ApiResponse<T> {
    var success: Boolean? = null
    var message: String? = null
    var data: T? = null
    var error: ApiError? = null
    // Every bit starts set, and each defaulted field that appears clears its own bit (message bit
    // 1, data bit 2, error bit 3). success has no default, so it clears no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for success is rejected here, while a missing success key is caught only
        // after the loop, by missingProperty.
        0 -> {
          // success
          val _value = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("success", "success", reader)
          success = _value
        }
        1 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // data
          data = nullableDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // error
          error = nullableApiErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 means bits 1 to 3 are all cleared. For example, {"success":true,"data":{}} leaves
    // mask0 at 0xfffffff9, so decoding takes the else path.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiResponse<T>(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          message = message,
          data = data,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION", "UNCHECKED_CAST")
      val localConstructor: Constructor<ApiResponse<T>> = this.constructorRef ?:
          (ApiResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Object::class.java, ApiError::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ApiResponse<T>>).also { this.constructorRef = it }
      // Bits still set in mask0 tell the synthetic constructor to use the declared null defaults
      // for those fields, and the trailing null fills its marker parameter.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          message,
          data,
          error,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiResponse<T>?) {
    // A null value is refused rather than written, so callers must wrap the adapter with
    // nullSafe() to allow null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableDataAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableApiErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
