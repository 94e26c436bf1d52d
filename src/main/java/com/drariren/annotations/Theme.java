/*
 * Class annotation whose int Annotator hands to screen.setTheme; being @Inherited, subclasses of
 * an annotated screen get the same theme.
 */
package com.drariren.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets the theme for a screen.
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Theme {
	int value();
}
