package com.cyvivo.money.feature.auth

import javax.inject.Inject

/**
 * The OTP screen's SMS reader. No caller asks it for anything, so it holds only the injectable
 * constructor that its Dagger factory builds it with.
 */
class SmsRetrieverHelper @Inject constructor()
