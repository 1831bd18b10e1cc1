/*
 * Annotation kept at run time, carrying a string array and a boolean flag that defaults to false.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AsciiValues {
       String[] value();
       boolean allowUnsafeNonAsciiValues() default false;
}
