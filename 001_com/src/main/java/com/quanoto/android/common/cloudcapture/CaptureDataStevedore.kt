/*
 * Turns OkHttp requests and responses into plain maps for capture logging. assembleRequest copies
 * the headers, method and URL. assembleResponse adds the status and a body string, which
 * shouldLogResponse limits to text-like types within CloudCaptureConfig's size limit.
 * getSmallResponseBodySafely reads from a clone of the source buffer, so the real response body
 * can still be consumed afterwards, and it shortens long text.
 */
package com.quanoto.android.common.cloudcapture

import java.nio.charset.StandardCharsets
import java.util.Locale
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object CaptureDataStevedore{

    fun assembleRequest(request: Request): Map<String, Any?> =
        mapOf(
            "Headers" to request.headers.toMultimap(),
            "Method" to request.method,
            "Url" to request.url.toString()
        )

    fun assembleResponse(response: Response): Map<String, Any?> {
        val headersMap = response.headers.toMultimap()

        // A null body passes shouldLogResponse, but getSmallResponseBodySafely then returns null
        // and gives "Empty body."; read failures and oversized buffers end the same way.
        val bodyDisplay = if (shouldLogResponse(response)) {
             getSmallResponseBodySafely(response.body) ?: "Empty body."
        } else {
            "Large file detected, not logged."
        }

        return mapOf(
            "Headers" to headersMap,
            "Status Code" to response.code,
            "Status Message" to response.message,
            "Body" to bodyDisplay
        )
    }

    /**
     * Matching runs on the lowercased string, so parameters don't block it: "Application/JSON;
     * charset=utf-8" hits the json rule. The loose contains checks also accept any type whose text
     * holds ini or config.
     */
    private fun isTextContentType(contentType: String): Boolean {
        val normalizedContentType = contentType.lowercase(Locale.getDefault())

        return when {
            normalizedContentType.startsWith("text/") -> true
            normalizedContentType.startsWith("application/json") -> true
            normalizedContentType.contains("json") -> true
            normalizedContentType.startsWith("application/xml") -> true
            normalizedContentType.contains("xml") -> true
            normalizedContentType.startsWith("application/x-www-form-urlencoded") -> true
            normalizedContentType.startsWith("application/x-javascript") -> true
            normalizedContentType.contains("yaml") -> true
            normalizedContentType.contains("yml") -> true
            normalizedContentType.contains("properties") -> true
            normalizedContentType.contains("ini") -> true
            normalizedContentType.contains("config") -> true
            normalizedContentType.startsWith("application/javascript") -> true
            normalizedContentType.startsWith("application/x-sh") -> true
            normalizedContentType.startsWith("application/x-python-code") -> true
            normalizedContentType.contains("graphql") -> true
            normalizedContentType.contains("api+json") -> true
            normalizedContentType.contains("soap+xml") -> true
            else -> false
        }
    }

    private fun shouldLogResponse(response: Response): Boolean {
        val responseBody = response.body
        return if (responseBody == null) {
            true
        }else{
            val mediaType = responseBody.contentType()
            // A missing content type counts as loggable. contentLength is -1 when the length is
            // unknown, so such bodies pass this size check.
            if (mediaType != null && !isTextContentType(mediaType.toString())) {
                false
            } else if (responseBody.contentLength() > CloudCaptureConfig.getMaxBodySizeForLogging()) {

                false
            } else {
                true
            }
        }
    }

    private fun getSmallResponseBodySafely(responseBody: ResponseBody?): String? {
        if (responseBody == null) return null

        try {
            val contentType = responseBody.contentType()

            if (responseBody.contentLength() > CloudCaptureConfig.getMaxBodySizeForLogging()) {
                return null
            }

            val source = responseBody.source()
            source.request(CloudCaptureConfig.getMaxBodySizeForLogging() + 1L) // Buffer at most one byte past the limit
            val buffer = source.buffer

            // Holding more than the limit means the body is too large even when contentLength was
            // -1, so it is skipped.
            if (buffer.size > CloudCaptureConfig.getMaxBodySizeForLogging()) {
                return null
            }

            // Read from a copy so the response body stays unconsumed
            val bufferCopy = buffer.clone()
            // The charset comes from the content type and falls back to UTF-8 when there is none.
            var content = bufferCopy.readString(contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8)

            // This second cap counts characters: with a max of 100, a 150-character body becomes
            // its first 100 characters plus "...".
            if (content.length > CloudCaptureConfig.getMaxBodyContentSize()) {
                content = content.substring(0, CloudCaptureConfig.getMaxBodyContentSize()) + "..."
            }

            return content
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
