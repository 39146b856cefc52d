// Stands in for Compose ui-tooling-preview's @Preview: a plain annotation marking a composable shown in an IDE preview.
package androidx.compose.ui.tooling.preview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface Preview {

    String name() default "";

    boolean showBackground() default false;

    boolean showSystemUi() default false;
}
