/*
 * Reads and writes CreateSubscriptionResponse through Moshi, delegating the nested data object to
 * the adapter Moshi supplies for CreateSubscriptionData. All three parameters have defaults, so
 * every known branch in fromJson clears a mask bit. Only a body with all three keys takes the
 * direct constructor; any omission routes through the cached reflective defaults constructor.
 * toJson writes the three keys in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateSubscriptionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateSubscriptionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Resolved from the Moshi instance when this adapter is built. The nested object's rules come
   * from that adapter, and an exception thrown inside it propagates out of this fromJson.
   */
  private val nullableCreateSubscriptionDataAdapter: JsonAdapter<CreateSubscriptionData?> =
      moshi.adapter(CreateSubscriptionData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<CreateSubscriptionResponse>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CreateSubscriptionResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateSubscriptionResponse {
    // false is only a placeholder. When success is absent its mask bit stays set, and the
    // constructor's default replaces this value.
    var success: Boolean? = false
    var message: String? = null
    var data: CreateSubscriptionData? = null
    // Bits 0, 1 and 2 correspond to success, message and data.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader)
          // A null for success is rejected, while a null for message or data is accepted and kept.
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableCreateSubscriptionDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared. Example: {"success":false} gives 0xfffffffe,
    // leaving bits 1 and 2 set, so message and data take their defaults through reflection.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are assigned, invoke the constructor directly
      return CreateSubscriptionResponse(
          success = success!!,
          message = message,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then assign parameters with defaults
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CreateSubscriptionResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, CreateSubscriptionData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Five slots: three parameters, the mask and a null marker. The mask's set bits decide which
      // of the first three slots the constructor overrides with defaults.
      val args = arrayOfNulls<Any?>(5) 
      args[0] = success
      args[1] = message
      args[2] = data
      args[3] = mask0
      args[4] = null
      return localConstructor.newInstance(*args)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CreateSubscriptionResponse?) {
    // A null top-level value is rejected, so callers must wrap the adapter with nullSafe() to
    // write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    // A null data value is passed to the nested delegate rather than being skipped here.
    nullableCreateSubscriptionDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
