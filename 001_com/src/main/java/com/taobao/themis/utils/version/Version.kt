/*
 * Parses dotted version strings into four integers and orders them field by field, so the first
 * differing field, major first, decides the comparison.
 */
package com.taobao.themis.utils.version

data class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val build: Int
) : Comparable<Version> {
    override fun compareTo(other: Version): Int {
        return when {
            major != other.major -> major - other.major
            minor != other.minor -> minor - other.minor
            patch != other.patch -> patch - other.patch
            else -> build - other.build
        }
    }

    companion object {
        fun fromString(versionString: String): Version {
            val parts = versionString.split(".").map { it.toIntOrNull() ?: 0 }
            return Version(
                major = parts.getOrNull(0) ?: 0,
                minor = parts.getOrNull(1) ?: 0,
                patch = parts.getOrNull(2) ?: 0,
                build = parts.getOrNull(3) ?: 0
            )
        }
    }
}
