// Stand-in for BRV (com.drake:brv), which the registry does not serve: the divider's direction.
package com.drake.brv.annotaion

enum class DividerOrientation { VERTICAL, HORIZONTAL, GRID }
