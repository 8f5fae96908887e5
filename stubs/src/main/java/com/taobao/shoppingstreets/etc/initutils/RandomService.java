/* Stand-in for the app's random-key helper (com.taobao.shoppingstreets.etc.initutils), which the first commit does not hold: written from the log-start task that uses it. */
package com.taobao.shoppingstreets.etc.initutils;

import java.security.SecureRandom;

/** Makes random keys, such as the key the remote log is secured with. */
public class RandomService {

    private static final int DIGITS = 16;

    private final SecureRandom random = new SecureRandom();

    /** A new random key of {@value #DIGITS} decimal digits. */
    public String getRandomNum() {
        StringBuilder key = new StringBuilder(DIGITS);
        for (int i = 0; i < DIGITS; i++) {
            key.append(random.nextInt(10));
        }
        return key.toString();
    }
}
