/*
 * RUNTIME retention keeps the annotation readable by reflection, and it applies only to fields. An
 * empty click, the default, means no click handler is bound.
 */
package com.sylanor.phone.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be bound to the view with the given id by Injector. When click is
 * set, a click on the view calls the activity's method of that name (with the View, or without
 * arguments).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int id();

    String click() default "";
}
