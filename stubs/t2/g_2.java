// Stand-in for the chart library's obfuscated limit-line callback.
package t2;

public interface g_2 {
    void a();
}
