package com.cyvivo.money.feature.auth

import androidx.compose.ui.unit.dp

/** Limits and sizes shared by the sign-in screens. */
object AuthConstants {
    object Phone {
        /** Digits of an Indian mobile number after the fixed +91 prefix. */
        const val MAX_LENGTH = 10
    }

    object Sizes {
        val PROGRESS_INDICATOR_SIZE = 24.dp
    }

    object Spacing {
        val SMALL = 8.dp
    }
}
