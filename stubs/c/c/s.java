// Stand-in for Retrofit's @Path under its shrunk name c.c.s: a() is the {name} it replaces; read by c.m.
package c.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface s {
    String a();
}
