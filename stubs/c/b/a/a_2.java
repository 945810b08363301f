// Stand-in for Retrofit's GsonConverterFactory under its shrunk name c.b.a.a_2: the real Gson, with field names taken
// from com.google.b.a.c_2.
package c.b.a;

import com.google.b.a.c_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class a_2 {

    /** The Gson c.m reads bodies with. */
    public final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                c_2 name = field.getAnnotation(c_2.class);
                return name != null ? name.a() : field.getName();
            })
            .create();

    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }
}
