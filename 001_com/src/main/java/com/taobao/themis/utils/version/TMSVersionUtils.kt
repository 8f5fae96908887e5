package com.taobao.themis.utils.version

object TMSVersionUtils {

    /**
     * Compares two semantic versions.
     *
     * @param version1 The first version string.
     * @param version2 The second version string.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    @JvmStatic
    fun compare(version1: String, version2: String): Int {
        val v1 = Version.fromString(version1)
        val v2 = Version.fromString(version2)
        return v1.compareTo(v2)
    }
}
