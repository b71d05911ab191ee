package com.cyvivo.money.feature.wallet.legal

import com.cyvivo.money.core.network.api.LegalPageDto

/**
 * Load state for a single legal HTML page. Three states:
 *  - `loading=true, error=null` — first paint.
 *  - `loading=false, page!=null` — success.
 *  - `loading=false, error!=null` — page missing, or network failed.
 */
data class LegalPageState(
    val loading: Boolean = true,
    val page: LegalPageDto? = null,
    val error: String? = null,
)
