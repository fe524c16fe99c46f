// Stand-in for the chart library's obfuscated x-range block: a coloured band over x indices with a label.
package p2;

public class c_2 {
    private final int from;
    private final int to;
    private int color;
    private String label;
    private int labelColor;

    public c_2(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void e(int color) {
        this.color = color;
    }

    public void f(String label) {
        this.label = label;
    }

    public void g(int labelColor) {
        this.labelColor = labelColor;
    }
}
