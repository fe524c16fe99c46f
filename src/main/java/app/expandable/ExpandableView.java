package app.expandable;

/** A view whose expanded state ExpandableHelper keeps; the implementing class must be a View. */
public interface ExpandableView {
}
