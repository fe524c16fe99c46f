/*
 * Keeps an expanded flag and an integer id hint for a view that implements ExpandableView, and
 * writes both to and reads them from a Bundle under fixed keys. When a restore finds the flag set,
 * it calls notifyParentLayout so a CoordinatorLayout parent is told about the view.
 */
package app.expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {

    private final View view;
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    public ExpandableHelper(ExpandableView expandableView) {
        // The cast throws ClassCastException if the ExpandableView is not also a View.
        this.view = (View) expandableView;
    }

    private void notifyParentLayout() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    public void onRestoreState(Bundle bundle) {
        // Missing keys fall back to false and 0.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyParentLayout();
        }
    }

    public Bundle onSaveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
