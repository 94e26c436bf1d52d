/*
 * Field annotation giving a font size and style, medium and Regular by default, which Annotator
 * wraps in a StyleDefinition and passes to the field value's stylize method.
 */
package com.drariren.annotations;

import com.drariren.platform.utils.FontManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Style {
	public FontManager.FontSize size() default FontManager.FontSize.medium;
	public FontManager.FontStyle style() default FontManager.FontStyle.Regular;
}
