// Stand-in for the chart library's obfuscated highlight class.
package v2;

import utils.Highlight;

public class d_2 extends Highlight {

    public d_2(int xIndex, int dataSetIndex) {
        super(xIndex, dataSetIndex);
    }
}
