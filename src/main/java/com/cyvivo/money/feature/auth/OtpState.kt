package com.cyvivo.money.feature.auth

/**
 * UI state for the OTP verification screen.
 *
 * @property phone          raw phone number (no country code prefix)
 * @property otp            current OTP digit string being entered
 * @property isLoading      true while auth request is in flight
 * @property isVerified     true after successful verification
 * @property isNewUser      true if this is a new user
 * @property resendCountdown seconds remaining before resend is allowed
 * @property referralCode   referral code text field content
 * @property isValidatingReferral true while validating the referral code
 * @property referralValidationResult result of referral code validation
 * @property referralSectionExpanded whether the referral section is expanded
 */
data class OtpState(
    val phone: String = "",
    val otp: String = "",
    val isLoading: Boolean = false,
    val isVerified: Boolean = false,
    val isNewUser: Boolean = false,
    val resendCountdown: Int = 30,
    val referralCode: String = "",
    val isValidatingReferral: Boolean = false,
    val referralValidationResult: ReferralValidationResult? = null,
    val referralSectionExpanded: Boolean = false,
) {
    /** Masked phone display e.g. "+91 89******12" */
    val maskedPhone: String
        get() = if (phone.length >= AuthConstants.Phone.MAX_LENGTH) {
            "+91 ${phone.take(2)}******${phone.takeLast(2)}"
        } else {
            "+91 $phone"
        }
}
