// Stand-in for the reactive library's Single execution hook under its shrunk name d.f.g (f_2 only keeps it).
package d.f;

public class g {
}
