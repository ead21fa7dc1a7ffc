/*
 * Route path constants grouped by module. Each private PREFIX is joined at compile time, for
 * example "/nature/" plus "VipActivity" gives "/nature/VipActivity".
 */
package unnamed

object Routes {
    object AppRoutes {
        private const val PREFIX = "/app/"
        /**
         * Plain concatenation and the string template below give the same kind of compile-time
         * constant.
         */
        const val detailAdapterHelperPath = PREFIX + "NatureDetailAdapterHelper"
        const val tabHelperPath = "${PREFIX}NatureTabHelper"
    }

    object NatureRoutes {
        private const val PREFIX = "/nature/"
        const val mineFragmentPath = "${PREFIX}NatureMineFragment"
        const val interactFragmentPath = "${PREFIX}NatureInteractFragment"
        const val avatarFragmentPath = "${PREFIX}NatureAvatarFragment"
        const val vipActivityPath = "${PREFIX}VipActivity"
        const val homeFragmentPath = "${PREFIX}NatureHomeFragment"
    }
}
