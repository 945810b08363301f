// Stand-in for Retrofit's @Query under its shrunk name c.c.t: a() is the query parameter's name; read by c.m.
package c.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface t {
    String a();
}
