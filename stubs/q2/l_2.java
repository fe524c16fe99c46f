// Stand-in for the chart library's obfuscated line data class.
package q2;

import data.LineDataModel;

public class l_2 extends LineDataModel {
}
