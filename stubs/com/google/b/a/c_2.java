// Stand-in for Gson's @SerializedName under its shrunk name com.google.b.a.c_2: a() is the JSON name, read by c.b.a.a_2.
package com.google.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c_2 {
    String a();
}
