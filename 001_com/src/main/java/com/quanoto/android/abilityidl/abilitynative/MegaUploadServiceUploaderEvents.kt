/*
 * Fallback upload callback, relying entirely on the interface's default members.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaUploadServiceUploaderEvents : IMegaUploadServiceUploaderEvents
