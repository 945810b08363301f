// Stand-in for Retrofit's @GET under its shrunk name c.c.f: a() is the path, which may hold a query string; read by c.m.
package c.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f {
    String a();
}
