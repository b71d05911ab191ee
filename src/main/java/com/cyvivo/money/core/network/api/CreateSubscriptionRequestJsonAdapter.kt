/*
 * Reads and writes CreateSubscriptionRequest through Moshi, handling its single field planId.
 * fromJson records in bit 0 of mask0 whether planId was present. If it was, fromJson calls the
 * constructor directly; otherwise it invokes the cached defaults constructor so the declared
 * default applies. toJson always writes planId.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateSubscriptionRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateSubscriptionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("planId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "planId")

  @Volatile
  private var constructorRef: Constructor<CreateSubscriptionRequest>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CreateSubscriptionRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateSubscriptionRequest {
    var planId: String? = null
    // Bit 0 stands for planId and is cleared only after a non-null value is read.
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
          planId = stringAdapter.fromJson(reader)
          // An explicit null is treated as an error, not as a request for the default.
          if (planId == null) {
            throw Util.unexpectedNull("planId", "planId", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"planId":"x"} clears bit 0, giving 0xfffffffe and the direct path. {} leaves mask0
    // at -1 and takes the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are assigned, invoke the constructor directly
      return CreateSubscriptionRequest(
          planId = planId as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then assign parameters with defaults
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CreateSubscriptionRequest::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Three slots: planId, the mask and the null marker. planId is null here only when absent,
      // and the still-set bit 0 makes the constructor substitute the default.
      val args = arrayOfNulls<Any?>(3) 
      args[0] = planId
      args[1] = mask0
      args[2] = null
      return localConstructor.newInstance(*args)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CreateSubscriptionRequest?) {
    // Null top-level values are rejected; nullable writes need nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("planId")
    stringAdapter.toJson(writer, value_.planId)
    writer.endObject()
  }
}
