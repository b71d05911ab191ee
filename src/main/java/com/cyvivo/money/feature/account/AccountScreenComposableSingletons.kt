/*
 * Holds each account-screen composable lambda as a single instance, built once when the object is
 * first accessed and then reused by every caller rather than rebuilt on each composition. Each
 * field passes a body object's INSTANCE to composableLambdaInstance with a fixed integer key and
 * tracking turned off, then casts the result to the function shape its call site expects. RowScope
 * fields serve as row content, ColumnScope fields as column content, and the two-argument fields
 * as slots with no receiver scope. No field reads another, so the order they are set up in carries
 * no dependency.
 */
package com.cyvivo.money.feature.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas of the account screen; each body lives in its numbered lambda class.
object `ComposableSingletons$AccountScreenKt` {
    /**
     * The Composer and Int in every field type are the composer and change flags that Compose
     * passes to each composable call; RowScope is the receiver, so this lambda fits only slots
     * that run it inside a Row.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(281543911, false, `ComposableSingletons$AccountScreenKt$1`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Field numbers and body class suffixes do not run in step: this field points at suffix 12,
     * while lambda_10 points at suffix 2, so find a body by the class named in the call, not by
     * the field's number.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(667406313, false, `ComposableSingletons$AccountScreenKt$12`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Two-argument shape with no receiver, so it fits any content slot that takes a plain
     * composable.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1105426414, false, `ComposableSingletons$AccountScreenKt$16`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1298357615, false, `ComposableSingletons$AccountScreenKt$17`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-349568478, false, `ComposableSingletons$AccountScreenKt$18`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2018653297, false, `ComposableSingletons$AccountScreenKt$19`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(2049175350, false, `ComposableSingletons$AccountScreenKt$20`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1640448592, false, `ComposableSingletons$AccountScreenKt$21`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1765217350, false, `ComposableSingletons$AccountScreenKt$22`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * ColumnScope receiver, so the body can use column-only modifiers such as weight along the
     * vertical axis.
     */
    internal val lambda_10: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(992447132, false, `ComposableSingletons$AccountScreenKt$2`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-57013828, false, `ComposableSingletons$AccountScreenKt$3`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1433782043, false, `ComposableSingletons$AccountScreenKt$4`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_13: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1811813252, false, `ComposableSingletons$AccountScreenKt$5`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_14: Function2<Composer, Int, Unit> =
        composableLambdaInstance(762441251, false, `ComposableSingletons$AccountScreenKt$6`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_15: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(161793498, false, `ComposableSingletons$AccountScreenKt$7`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

    internal val lambda_16: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-283415092, false, `ComposableSingletons$AccountScreenKt$8`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_17: Function2<Composer, Int, Unit> =
        composableLambdaInstance(50391260, false, `ComposableSingletons$AccountScreenKt$9`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_18: Function2<Composer, Int, Unit> =
        composableLambdaInstance(22372248, false, `ComposableSingletons$AccountScreenKt$10`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_19: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-991346805, false, `ComposableSingletons$AccountScreenKt$11`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_20: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2130205281, false, `ComposableSingletons$AccountScreenKt$13`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_21: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(240694336, false, `ComposableSingletons$AccountScreenKt$14`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Every key in this object differs from the others; give a new field a distinct key as well,
     * since the key names the lambda's group to the composer.
     */
    internal val lambda_22: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1453630181, false, `ComposableSingletons$AccountScreenKt$15`.INSTANCE) as Function2<Composer, Int, Unit>
}
