// Stand-in for the chart library's measured text size.
package utils;

public class TextBounds {
    public float width;
    public float height;
}
