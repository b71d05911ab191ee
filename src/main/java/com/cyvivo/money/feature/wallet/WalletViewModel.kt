package com.cyvivo.money.feature.wallet
