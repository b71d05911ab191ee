package com.cyvivo.money.core.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import java.io.File

/**
 * Looks for signs that the device or the app build can't be trusted: a debuggable build, a
 * build signed with test keys, an su binary.
 */
object SecurityChecker {
    enum class RiskLevel { NONE, MEDIUM, HIGH }

    data class AuditResult(val concerns: List<String>) {
        val hasSecurityConcerns: Boolean get() = concerns.isNotEmpty()
        val riskLevel: RiskLevel
            get() = when (concerns.size) {
                0 -> RiskLevel.NONE
                1 -> RiskLevel.MEDIUM
                else -> RiskLevel.HIGH
            }
    }

    private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    fun runSecurityAudit(context: Context): AuditResult {
        val concerns = mutableListOf<String>()
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) concerns += "debuggable"
        if (Build.TAGS?.contains("test-keys") == true) concerns += "test-keys"
        if (SU_PATHS.any { File(it).exists() }) concerns += "su"
        return AuditResult(concerns)
    }
}
