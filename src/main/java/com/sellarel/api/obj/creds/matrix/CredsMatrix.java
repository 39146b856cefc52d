/*
 * Pairs a matrix result with the credentials feature that produced it, so a caller gets both from
 * one object. Both fields are plain accessors and may be null.
 */
package com.sellarel.api.obj.creds.matrix;

import com.sellarel.api.obj.creds.CredsFeature;
import com.sellarel.driver.utils.MatrixRes;

public class CredsMatrix {
    private CredsFeature credsFeature;          // matrix creds_feature
    private MatrixRes matrix;

    //----------------------------
    // GET/SET
    //----------------------------
    public CredsFeature getCredsFeature() {
        return credsFeature;
    }
    public void setCredsFeature(CredsFeature v) {
        credsFeature = v;
    }
    public MatrixRes getMatrix() {
        return matrix;
    }
    public void setMatrix(MatrixRes v) {
        matrix = v;
    }
}// end class...
