/*
 * A method-only annotation that declares no elements, is retained at runtime so reflection can see
 * it, and is included in generated documentation.
 */
package ralsalix.loremar.lmvideodownloader.extractKit.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSONPropertyName {

}
