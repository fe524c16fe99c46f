// Stand-in for the chart library's obfuscated scatter data class.
package q2;

import data.ChartData;

public class s_2 extends ChartData<t_2> {
}
