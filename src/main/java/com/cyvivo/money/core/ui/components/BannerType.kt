package com.cyvivo.money.core.ui.components

/**
 * Banner type enum
 */
enum class BannerType {
    /**
     * INFO is the default type when BannerData is given none.
     */
    INFO,
    SUCCESS,
    WARNING,
    PROMO,
    UPDATE
}
