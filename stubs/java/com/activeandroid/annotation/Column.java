// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a Model field as a stored column with the given name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Name only; ActiveAndroid adds constraint options.
     */
    String name();
}
