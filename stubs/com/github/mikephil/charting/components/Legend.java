// Stand-in for the chart library's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
