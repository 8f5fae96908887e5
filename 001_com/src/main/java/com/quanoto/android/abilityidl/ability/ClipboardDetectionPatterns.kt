package com.quanoto.android.abilityidl.ability

@Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE
)
/**
 * SOURCE retention: this only marks String parameters for readers. The compiler drops it and
 * nothing checks values at runtime.
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public annotation class ClipboardDetectionPatterns {
    public companion object {
        /**
         * A class of clipboard data detection pattern that matches email addresses.
         */
        public const val EMAIL_ADDRESS: String = "EMAIL_ADDRESS"

        /**
         * A generic number.
         */
        public const val NUMBER: String = "NUMBER"

        /**
         * A class of clipboard data detection pattern that matches flight number
         */
        public const val FLIGHT_NUMBER: String = "FLIGHT_NUMBER"

        /**
         * A class of clipboard data detection pattern that matches money amount
         */
        public const val MONEY_AMOUNT: String = "MONEY_AMOUNT"

        /**
         * A class of clipboard data detection pattern that matches calendar event
         */
        public const val CALENDAR_EVENT: String = "CALENDAR_EVENT"

        /**
         * A class of clipboard data detection pattern that matches shipment tracking number
         */
        public const val SHIPMENT_TRACKING_NUMBER: String = "SHIPMENT_TRACKING_NUMBER"

        /**
         * A class of clipboard data detection pattern that matches general link
         */
        public const val LINK: String = "LINK"

        /**
         * A class of clipboard data detection pattern that matches phone numbers.
         */
        public const val PHONE_NUMBER: String = "PHONE_NUMBER"

        /**
         * A class of clipboard data detection pattern that matches postal/street addresses.
         */
        public const val POSTAL_ADDRESS: String = "POSTAL_ADDRESS"

        /**
         * A class of clipboard data detection pattern that matches generic urls.
         */
        public const val PROBABLE_WEB_URL: String = "PROBABLE_WEB_URL"

        /**
         * A class of clipboard data detection pattern that matches search queries.
         */
        public const val PROBABLE_WEB_SEARCH: String = "PROBABLE_WEB_SEARCH"

        /**
         * Returns the input only when it exactly equals one of the constants, so matching is
         * case-sensitive. Anything else, including null, gives null. Example: "LINK" gives "LINK"
         * and "link" gives null. Callers treat null as a rejected value.
         */
        public fun cast2Enum(value: String?): String? = when(value) {
            EMAIL_ADDRESS,
            NUMBER,
            FLIGHT_NUMBER,
            MONEY_AMOUNT,
            CALENDAR_EVENT,
            SHIPMENT_TRACKING_NUMBER,
            LINK,
            PHONE_NUMBER,
            POSTAL_ADDRESS,
            PROBABLE_WEB_URL,
            PROBABLE_WEB_SEARCH -> value
            else -> null
        }
    }
}
