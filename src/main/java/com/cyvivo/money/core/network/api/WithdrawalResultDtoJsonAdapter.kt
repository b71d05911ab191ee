/*
 * Converts WithdrawalResultDto to and from JSON objects with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and parses its value with a per-type
 * adapter. It records in a bit mask which of the fifteen fields were seen. When every field was
 * present it calls the primary constructor directly. Otherwise it calls the default-arguments
 * constructor through reflection, caching it between calls, so absent fields take the class
 * defaults. toJson writes all fields back in declaration order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [WithdrawalResultDto].
 * Fields missing from the JSON fall back to the data class defaults through
 * the synthetic default-arguments constructor.
 */
class WithdrawalResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawalResultDto>() {
    @Volatile
    private var constructorRef: Constructor<WithdrawalResultDto>? = null

    /**
     * selectName returns a key's position in this table, and the when branches in fromJson switch
     * on that index. The order here must match those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "requestedAmount", "fromDeposit", "fromWinning", "gatewayFee",
        "gatewayFeeRate", "showGatewayFee", "tdsAmount", "tdsRate",
        "totalDeductions", "netAmount", "status", "gatewayPayoutId",
        "payoutMethod", "processedAt"
    )
    /**
     * One adapter serves all five nullable String fields, and the Double adapter below serves all
     * nine Double fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "requestedAmount")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "showGatewayFee")

    override fun fromJson(reader: JsonReader): WithdrawalResultDto {
        // These starting values only satisfy definite assignment. An unread field is either read
        // before the direct constructor runs or replaced by the class default through its
        // still-set mask bit.
        var id: String? = null
        var requestedAmount = 0.0
        var fromDeposit = 0.0
        var fromWinning = 0.0
        var gatewayFee = 0.0
        var gatewayFeeRate = 0.0
        var showGatewayFee = false
        var tdsAmount = 0.0
        var tdsRate = 0.0
        var totalDeductions = 0.0
        var netAmount = 0.0
        var status: String? = null
        var gatewayPayoutId: String? = null
        var payoutMethod: String? = null
        var processedAt: String? = null
        // Each bit is cleared once its field has been read
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields -1 for a key not in the table, and that key is skipped together
            // with its value, so extra fields are ignored. A repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> { id = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000001.inv() }
                // Double and Boolean fields reject a JSON null. Util.unexpectedNull builds an
                // exception naming the field and reader path, which is thrown and aborts the whole
                // parse.
                1 -> { requestedAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("requestedAmount", "requestedAmount", reader)
                    mask = mask and 0x00000002.inv() }
                2 -> { fromDeposit = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fromDeposit", "fromDeposit", reader)
                    mask = mask and 0x00000004.inv() }
                3 -> { fromWinning = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fromWinning", "fromWinning", reader)
                    mask = mask and 0x00000008.inv() }
                4 -> { gatewayFee = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gatewayFee", "gatewayFee", reader)
                    mask = mask and 0x00000010.inv() }
                5 -> { gatewayFeeRate = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gatewayFeeRate", "gatewayFeeRate", reader)
                    mask = mask and 0x00000020.inv() }
                6 -> { showGatewayFee = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("showGatewayFee", "showGatewayFee", reader)
                    mask = mask and 0x00000040.inv() }
                7 -> { tdsAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tdsAmount", "tdsAmount", reader)
                    mask = mask and 0x00000080.inv() }
                8 -> { tdsRate = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tdsRate", "tdsRate", reader)
                    mask = mask and 0x00000100.inv() }
                9 -> { totalDeductions = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalDeductions", "totalDeductions", reader)
                    mask = mask and 0x00000200.inv() }
                10 -> { netAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("netAmount", "netAmount", reader)
                    mask = mask and 0x00000400.inv() }
                11 -> { status = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000800.inv() }
                12 -> { gatewayPayoutId = nullableStringAdapter.fromJson(reader); mask = mask and 0x00001000.inv() }
                13 -> { payoutMethod = nullableStringAdapter.fromJson(reader); mask = mask and 0x00002000.inv() }
                14 -> { processedAt = nullableStringAdapter.fromJson(reader); mask = mask and 0x00004000.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -0x8000 is -1 with bits 0 through 14 cleared, meaning all fifteen fields were read. For
        // example, JSON with only id and netAmount leaves mask = -1 & ~0x1 & ~0x400, which
        // differs, so the else branch runs with the other thirteen bits still set.
        return if (mask == -0x8000) {
            WithdrawalResultDto(
                id, requestedAmount, fromDeposit, fromWinning, gatewayFee,
                gatewayFeeRate, showGatewayFee, tdsAmount, tdsRate, totalDeductions,
                netAmount, status, gatewayPayoutId, payoutMethod, processedAt
            )
        } else {
            // The synthetic constructor takes the fifteen fields, then the Int mask, then a marker
            // argument passed as null. Each set mask bit tells the constructor to substitute the
            // declared default for that parameter.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: WithdrawalResultDto::class.java.getDeclaredConstructor(
                String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The constructor ignores arguments at masked positions, so placeholder locals never
            // reach the object. newInstance wraps any exception thrown by the constructor in
            // InvocationTargetException.
            constructor.newInstance(
                id, requestedAmount, fromDeposit, fromWinning, gatewayFee,
                gatewayFeeRate, showGatewayFee, tdsAmount, tdsRate, totalDeductions,
                netAmount, status, gatewayPayoutId, payoutMethod, processedAt, mask, null
            )
        }
    }

    /**
     * Every field is written in declaration order whatever its value. A null String is handed to
     * the writer, which by Moshi's default drops that name/value pair unless serializeNulls is
     * enabled.
     */
    override fun toJson(writer: JsonWriter, value: WithdrawalResultDto?) {
        // A null DTO is rejected instead of being written as JSON null. Wrapping the adapter with
        // nullSafe() is what allows null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); nullableStringAdapter.toJson(writer, value.id)
        writer.name("requestedAmount"); doubleAdapter.toJson(writer, value.requestedAmount)
        writer.name("fromDeposit"); doubleAdapter.toJson(writer, value.fromDeposit)
        writer.name("fromWinning"); doubleAdapter.toJson(writer, value.fromWinning)
        writer.name("gatewayFee"); doubleAdapter.toJson(writer, value.gatewayFee)
        writer.name("gatewayFeeRate"); doubleAdapter.toJson(writer, value.gatewayFeeRate)
        writer.name("showGatewayFee"); booleanAdapter.toJson(writer, value.showGatewayFee)
        writer.name("tdsAmount"); doubleAdapter.toJson(writer, value.tdsAmount)
        writer.name("tdsRate"); doubleAdapter.toJson(writer, value.tdsRate)
        writer.name("totalDeductions"); doubleAdapter.toJson(writer, value.totalDeductions)
        writer.name("netAmount"); doubleAdapter.toJson(writer, value.netAmount)
        writer.name("status"); nullableStringAdapter.toJson(writer, value.status)
        writer.name("gatewayPayoutId"); nullableStringAdapter.toJson(writer, value.gatewayPayoutId)
        writer.name("payoutMethod"); nullableStringAdapter.toJson(writer, value.payoutMethod)
        writer.name("processedAt"); nullableStringAdapter.toJson(writer, value.processedAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WithdrawalResultDto)"
}
