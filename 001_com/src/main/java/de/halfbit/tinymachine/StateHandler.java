/*
 * Runtime-retained method annotation carrying a state number and a type that defaults to 1.
 */
package de.halfbit.tinymachine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StateHandler {

    int STATE_ANY = 0x80000000;

    int state();

    int type() default 1;
}
