// Stand-in for BRV (com.drake.brv), not served: which sides of the items DefaultDecoration spaces.
package com.drake.brv.annotaion

enum class DividerOrientation {
    HORIZONTAL, VERTICAL, GRID
}
