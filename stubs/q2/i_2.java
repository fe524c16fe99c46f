// Stand-in for the chart library's obfuscated combined data class (x labels, line data, scatter data).
package q2;

import java.util.List;

import data.CombinedChartData;

public class i_2 extends CombinedChartData {

    public i_2(List<String> xValues) {
        super(xValues);
    }

    public void E(l_2 lineData) {
        this.lineData = lineData;
    }

    public void F(s_2 scatterData) {
        this.scatterData = scatterData;
    }
}
