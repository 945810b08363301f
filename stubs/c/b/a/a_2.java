// Stand-in for Retrofit's GsonConverterFactory under its shrunk name c.b.a.a_2: the real Gson, which takes field
// names from @SerializedName.
package c.b.a;

import com.google.gson.Gson;

public class a_2 {

    /** The Gson c.m reads bodies with. */
    public final Gson gson = new Gson();

    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }
}
